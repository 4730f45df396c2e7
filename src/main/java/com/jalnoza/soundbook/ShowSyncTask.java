/*
 * Synchronizes the pictures for the show books. When the app has no book list yet, it asks the
 * activity to load one and may repost its delayedTask. Otherwise, for each book whose id is newer
 * than the one recorded for its slot, the old files that scanPictures finds for that slot are
 * deleted and a new picture download starts.
 */
package com.jalnoza.soundbook;

import java.io.File;
import java.util.ArrayList;

class ShowSyncTask implements Runnable {
	final BookShowActivity activity;

	ShowSyncTask(BookShowActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.books = activity.app.getShowBooks();
		if (activity.books == null) {
			activity.loadBooks();
			// pageIndex counts retries: each run below 5 increments it and posts delayedTask after
			// 2000 ms, and at 5 it resets to 0 with no further post.
			if (activity.pageIndex == 5)
				activity.pageIndex = 0;
			else {
				activity.pageIndex++;
				activity.handler.postDelayed(activity.delayedTask, 2000);
			}
		} else {
			for (int i = 0; i < activity.books.size(); i++) {
				// The id is parsed as an int and compared with the long stored under "show_id"
				// plus the slot index, which defaults to 0, so any positive id counts as new for
				// an unseen slot.
				long id = Integer.parseInt(activity.books
						.get(i).getId());
				if (id > activity.prefs.getLong("show_id" + i, 0)) {
					ArrayList<File> list = new ArrayList<File>();
					File storagePath = activity.app
							.getExternalFilesDir(null);
					if (storagePath != null) {
						activity.scanPictures(list,
								storagePath, i);
					}

					// 删除旧版本文件
					if (list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							if (list.get(j) != null) {
								list.get(j).delete();
							}
						}
					}
                    // When the book's city matches the app's city, the city name is inserted
                    // before the last '.' of the picture URL, so "pic/a.jpg" with city "X" becomes
                    // "pic/aX.jpg"; a URL without '.' starts no download.
                    if (activity.app.getCity() != null
                            && activity.app.getCity().equals(
                            activity.books.get(i)
                                    .getCity())) {
                        String path = activity.books.get(i)
                                .getPicurl();
                        if (path != null && path.length() > 0) {
                            int idx = path.lastIndexOf(".");
                            if (idx > -1 && idx < path.length()) {
                                String path1 = path.substring(0, idx);
                                String path2 = path.substring(idx);
                                String res = path1 + activity.app.getCity() + path2;
                                activity.startDownload(res, i, id);
                            }
                        }
					} else {
                        activity.startDownload(activity.books
                                .get(i).getPicurl(), i, id);
					}
				}
			}

		}
	}
}
