/*
 * Feeds a ListView with two row kinds: header rows, whose image URL contains "category", show only
 * text, and book rows show a cover, a title and a downloaded mark. A book row's cover comes from
 * the app image cache, else from a local file for entries without text, else from a default image
 * while ImageLoader fetches it. The mark comes from finding the cover URL in the app's category
 * groups, then that book's id or name in the display list.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.List;

public class BookListAdapter extends ArrayAdapter {

	BookApp app;
	private List<BookInfo> books;
	ListView listView;
	private List<BookInfo>[] bookGroups;

	public BookListAdapter(Activity activity, List<BookListItem> imageAndTexts,
			ListView listView, BookApp app) {
		super(activity, 0, imageAndTexts);
		items = imageAndTexts;
		this.listView = listView;
		this.app = app;
		bookGroups = app.getBooksByCategories();
		books = app.getSearchResults();
	}

	private List<BookListItem> items;

	public BookListItem getBookItem(int position) {
		return items.get(position);
	}

	public void addItem(BookListItem item) {
		items.add(item);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getBookItem(position);
	}

	@Override
	public int getItemViewType(int position) {

		// Returns 0 or 1, which must stay below getViewTypeCount() of 2 so ListView recycles each
		// row only into a view of the same kind.
		return getBookItem(position).getImageUrl().contains("category") ? BookListAdapter.LIST_TYPE_TAG
				: BookListAdapter.LIST_TYPE;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder;
		TagViewHolder tagHolder;

		BookListItem entry = getBookItem(position);

		String coverUrl = entry.getImageUrl();
		int type = getItemViewType(position);
		Activity activity = (Activity) getContext();
		LayoutInflater inflater = activity.getLayoutInflater();

		boolean isInStore = false;
		int groupIndex = 0;
		int itemIndex = 0;

		Log.e("ImageAndText", "getView here type:" + type);
		switch (type) {
		case LIST_TYPE:
			Log.e("ImageAndText", "getView LIST_TYPE convertView:" + convertView);
			// A recycled view already carries its holder as tag; a new one gets its holder stored
			// at the end of this case.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new BookViewHolder();
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.book_image);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.titleTextView);
			} else {
				holder = (BookViewHolder) convertView.getTag();
			}

			holder.coverView.setTag(coverUrl);
			Drawable image = app.getCachedImage(coverUrl);
			if (image != null) {
				holder.coverView.setImageDrawable(image);
			} else {
				// Entries without text are local books: position must also index the search
				// results, whose first picture path is decoded.
				if (entry.getText() == null) {
					Bitmap b;
					BitmapFactory.Options o = new BitmapFactory.Options();
					// Sample size 2 halves width and height, so an 800x600 cover decodes as
					// 400x300, and RGB_565 uses two bytes per pixel.
					o.inSampleSize = 2;
					o.inPurgeable = true;
					o.inInputShareable = true;
					o.inPreferredConfig = Bitmap.Config.RGB_565;
					b = BitmapFactory.decodeFile(
							this.books.get(position).getPicPaths()[0], o);
					if (b != null) {
						BitmapDrawable bd = new BitmapDrawable(app
								.getResources(), b);
						if (bd != null) {
							holder.coverView.setImageDrawable(bd);
						} else
							holder.coverView
									.setImageResource(R.drawable.default_bookimage);
					} else
						holder.coverView
								.setImageResource(R.drawable.default_bookimage);
				} else {
					Log.e("ImageAndText", "getView here 111111:"
							+ holder.coverView);
					// The default image is set first; ImageLoader then loads coverUrl and reports
					// to a BookImageCallback bound to this adapter.
					holder.coverView
							.setImageResource(R.drawable.default_bookimage);
					ImageLoader loader = new ImageLoader(app, coverUrl);
					Log.e("ImageAndText", "getView here 3333");
					loader.loadDrawable(new BookImageCallback(this));
				}
			}
			Log.e("ImageAndText", "getView here 44444");
			// Without text the image URL field is shown as the title.
			if (entry.getText() == null)
				holder.titleView.setText(entry.getImageUrl());
			else
				holder.titleView.setText(entry.getText());

			// find the group and position of the book whose cover matches this row
			if (entry.getText() != null && bookGroups != null) {
				// The first match wins; a cover equal to the fourth book of group 1 gives
				// groupIndex 1 and itemIndex 3, while no match leaves isInStore false and both
				// indexes at 0.
				boolean saved = false;
				for (int bookIndex = 0; bookIndex < bookGroups.length; bookIndex++) {
					if (bookGroups[bookIndex] == null)
						continue;
					for (int image_index = 0; image_index < bookGroups[bookIndex]
							.size(); image_index++) {
						if (coverUrl.equals(bookGroups[bookIndex]
								.get(image_index).getPicurl())) {
							groupIndex = bookIndex;
							itemIndex = image_index;
							saved = true;
							break;
						}
					}
					if (saved)
						break;
				}
				isInStore = saved;
			}

			// Falls back to readyBooks so the downloaded check below has a list to scan.
			if(app.displayBooks==null){
				app.displayBooks=app.readyBooks;
			}
			// the matched book counts as downloaded when any display book has its id or name
			if (entry.getText() != null && bookGroups != null && isInStore) {
				isInStore = false;
				for (int index = 0; index < app.displayBooks.size(); index++) {
					if (bookGroups[groupIndex].get(itemIndex).getId()
							.equals(app.displayBooks.get(index).getId())
							|| bookGroups[groupIndex].get(itemIndex).getName()
									.equals(app.displayBooks.get(index).getName())) {
						isInStore = true;
						break;
					}
				}

			}

			if (isInStore) {
				// The status view is looked up on every bind rather than at holder creation.
				holder.statusView = (TextView) convertView
						.findViewById(R.id.text_status);
				holder.statusView.setText("已下载");
			} else {

				holder.statusView = (TextView) convertView
						.findViewById(R.id.text_status);
				holder.statusView.setText("");
			}
			convertView.setTag(holder);
			break;
		case LIST_TYPE_TAG:
			Log.e("ImageAndText", "getView LIST_TYPE_TAG convertView:"
					+ convertView);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_tag, null);
				tagHolder = new TagViewHolder();
				tagHolder.tagTextView = (TextView) convertView
						.findViewById(R.id.list_item_text);
			} else {
				tagHolder = (TagViewHolder) convertView.getTag();
			}

			tagHolder.tagTextView.setText(entry.getText());

			convertView.setTag(tagHolder);
			break;

		}
		return convertView;
	}

	public final static int LIST_TYPE = 0;
	public final static int LIST_TYPE_TAG = 1;

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
