/*
 * Supplies one page of a paged book grid, with a trailing tile for adding a new story after the
 * last book. The list is treated as books plus one extra slot and sliced by pageIndex and
 * pageSize. Each position maps to the absolute index pageIndex * pageSize + position. Views are
 * recycled through a GridViewHolder2 tag and sized so three columns and three rows fit the screen.
 * Built-in books show a resource image, while other covers are decoded from disk once and then
 * kept in the app's cover cache.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.List;

class BookGridAdapter2 extends BaseAdapter {
    private Context context;
    private int pageSize;
    private int pageIndex;
    private List<BookInfo> books;
    private int itemCount;
    final SongShelfActivity activity;

    public BookGridAdapter2(SongShelfActivity activity, Context context, List mainBooks,
	    int pageIndex, int pageSize) {
	this.activity = activity;
	this.context = context;
	this.pageIndex = pageIndex;
	this.pageSize = pageSize;
	books = mainBooks;
	// The extra slot is the add tile, so an empty book list still yields one item.
	itemCount = books.size() + 1;
    }

    /**
     * Full pages return pageSize, and the page whose index equals itemCount / pageSize gets the
     * remainder. With 10 books and pageSize 9, itemCount is 11, so page 0 shows 9 items and page 1
     * shows 2.
     */
    public int getCount() {
	int pageCount = itemCount / pageSize;
	return pageIndex == pageCount ? (itemCount - pageSize * pageIndex)
		: pageSize;
    }

    public Object getItem(int position) {
	return position;
    }

    public long getItemId(int position) {
	return position;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
	View view = contentView;
	GridViewHolder2 holder = null;
	if (view == null) {
	    view = activity.inflater.inflate(R.layout.grid_item, null);
	    holder = new GridViewHolder2();
	    holder.titleView = (TextView) view.findViewById(R.id.ItemText);
	    holder.coverView = (ImageView) view.findViewById(R.id.ItemImage);
	    WindowManager wm = (WindowManager) activity
		    .getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
	    int height = wm.getDefaultDisplay().getHeight();
	    float density = activity.getResources().getDisplayMetrics().density;
	    // Width is the screen minus four roughly 10dp gaps, split into three columns. Height also
	    // removes about 40dp plus four 20dp gaps before dividing by three.
	    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
		    ((int) (width - (0.5f + 10 * density) * 4)) / 3,
		    ((int) (height - (0.5f + 40 * density) - (0.5f + 20
			    * density) * 4)) / 3);
	    view.setLayoutParams(params);

	    view.setTag(holder);
	} else {
	    holder = (GridViewHolder2) view.getTag();
	}

	// The last absolute slot is always the add tile, never a book.
	if (pageIndex * pageSize + position == itemCount - 1) {
	    holder.coverView.setImageResource(R.drawable.add_icon_main_grid);
	    holder.titleView.setText(R.string.add_new_story);
	} else {
	    BookInfo book = books.get(pageIndex * pageSize + position);
	    if(book.getPrebook() != 0) {
			holder.coverView.setImageResource(book.getSIndexes()[0]);
			holder.titleView.setText(book.getName());  		
	    } else {
	    
			Drawable drawable = activity.app.getCachedImage(book.getName());
			if (drawable == null) {
			    BitmapFactory.Options options = new BitmapFactory.Options();
			    // Half-resolution RGB_565 decoding cuts cover memory, and the result is cached by
			    // book name so later bindings skip the file read.
			    options.inSampleSize = 2;
			    options.inPurgeable = true;
			    options.inInputShareable = true;
			    options.inPreferredConfig = Bitmap.Config.RGB_565;
			    Bitmap bm = BitmapFactory.decodeFile(book.getPicPaths()[0],
				    options);
			    if (bm != null) {
				drawable = new BitmapDrawable(activity.app.getResources(), bm);
	
			    }
	
			    if (drawable != null) {
				BookCover cover = new BookCover(book.getName(),
					drawable);
				activity.app.addCover(cover);
				holder.coverView.setImageDrawable(drawable);
			    } else {
				holder.coverView
					.setImageResource(R.drawable.default_bookimage);
			    }
				holder.titleView.setText(book.getName());  
			} else {
			    holder.coverView.setImageDrawable(drawable);
				holder.titleView.setText(book.getName());  
			}
	    }
	}
    
	return view;
    }
}
