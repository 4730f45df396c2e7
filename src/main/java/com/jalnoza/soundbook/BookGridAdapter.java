/*
 * Builds the cells for one page of a paged book grid. Each adapter covers the part of the shared
 * book list that falls on its page, and the whole list ends with one extra "add new story" cell.
 * getCount works out how many cells the given page holds. getView maps each cell to a list index
 * as page * columns + position and sizes new cells from the activity's screen size. It fills
 * covers from a bundled drawable, from the application's cover cache, or from a downsampled file
 * decode that is then cached.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.List;

class BookGridAdapter extends BaseAdapter {

    final BookShelfActivity activity;

    private Context context;

    private int page, columns, itemCount;

    private List<BookInfo> books;

    public BookGridAdapter(BookShelfActivity activity, Context context,
                           List books, int page, int columns) {
        this.activity = activity;
        this.context = context;
        this.page = page;
        this.columns = columns;
        this.books = books;
        // The extra slot means an empty book list still gives a count of 1, so the add cell always
        // shows.
        this.itemCount = books.size() + 1;// 最后一个是“添加按钮”
    }

    public int getCount() {
        // Example: 10 books give itemCount 11; with 9 columns rows is 1, so page 0 shows 9 cells
        // and page 1 shows 11 - 9 = 2. If itemCount is an exact multiple, say 9, page 1 would get
        // 0 cells. columns must not be zero or the division throws.
        int rows = itemCount / columns;
        return (page == rows) ? (itemCount - columns * page) : columns;
    }

    /**
     * Returns the cell position itself, not a BookInfo, and ignores the page offset.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.layoutInflater.inflate(R.layout.grid_item, null);
            viewHolder = new GridViewHolder();
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.ItemText);
            viewHolder.cover = (ImageView) convertView
                    .findViewById(R.id.ItemImage);

            // 设置layout参数
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Turns 10 dp, 40 dp and 20 dp into pixels, rounded to nearest by the + 0.5f.
            float px = 10 * (dm.density) + 0.5f;

            float top_ = 40 * (dm.density) + 0.5f;
            float px_ = 20 * (dm.density) + 0.5f;
            int h = activity.screenHeight;
            int w = activity.screenWidth;

            // The cast binds before the division, so this is integer division. Example: height
            // 1280 at density 2 gives top_ 80.5 and px_ 40.5, so (int)(1280 - 80.5 - 162) = 1037
            // and 1037 / 3 = 345 px. Width 720 gives (720 - 82) / 3 = 212 px.
            int height_ = (int) (h - top_ - px_ * 4) / 3;
            int width_ = (int) (w - px * 4) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(width_,
                    height_));

            // Recycled views reuse this holder and the size set above, so they skip the
            // findViewById calls.
            convertView.setTag(viewHolder);
        } else
            viewHolder = (GridViewHolder) convertView.getTag();

        // 根据当前页的位置定位到列表中的元素
        int currentPosition = page * columns + position;
        // 处理最后一个元素，即添加按钮
        if (currentPosition == itemCount - 1) {
            viewHolder.cover.setImageResource(R.drawable.add_icon_main_grid);
            viewHolder.title.setText(R.string.add_new_story);
            return convertView;
        }// end if
        // Positions before the add cell always index an existing book in the list.
        BookInfo book = books.get(currentPosition);
        // Books with a non-zero prebook show a bundled drawable from their first index entry
        // instead of a cover file.
        if (book.getPrebook() != 0) {
            viewHolder.cover.setImageResource(book.getSIndexes()[0]);
            viewHolder.title.setText(book.getName());
        } else {

            // 设置显示位图
            Drawable cover = activity.app.getCachedImage(book.getName());// 从Application中读取图片
            if (cover != null)
                viewHolder.cover.setImageDrawable(cover);
            else {// 从文件中读取
                BitmapFactory.Options opts;
                opts = new BitmapFactory.Options();
                // Screens up to 1280 px tall decode at half width and height, which is a quarter
                // of the pixels; taller screens decode at full size.
                if (activity.screenHeight <= 1280)
                    opts.inSampleSize = 2;// 480X800:2
                else
                    opts.inSampleSize = 1;// 720X1280:1
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                // RGB_565 takes 2 bytes per pixel, half of ARGB_8888, and drops alpha.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeFile returns null if the file is missing or can't be decoded, and that
                // case falls through to the default image.
                Bitmap bmp = BitmapFactory.decodeFile(book.getPicPaths()[0],
                        opts);
                if (bmp != null)
                    cover = new BitmapDrawable(activity.app.getResources(), bmp);
                // Only a decoded cover is cached, so a failed decode is tried again the next time
                // the cell is bound.
                if (cover != null) {// 增加图片到Application中
                    BookCover c = new BookCover(book.getName(), cover);
                    activity.app.addCover(c);
                    viewHolder.cover.setImageDrawable(cover);
                } else
                    // 增加默认图
                    viewHolder.cover.setImageResource(R.drawable.default_bookimage);

            }
            viewHolder.title.setText(book.getName());
        }
        return convertView;
    }// end getView

}
