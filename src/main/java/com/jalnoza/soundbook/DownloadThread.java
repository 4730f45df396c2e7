/*
 * Worker thread that registers a DownloadTask bound to the activity's handler with the app, then
 * runs that task's fetchFile on this thread.
 */
package com.jalnoza.soundbook;

class DownloadThread extends Thread {
	final BookShowActivity activity;
	private final int index;
	private final String path;
	private final long showId;
	
	DownloadThread(BookShowActivity activity, String path,
			int index, long showId) {
		this.activity = activity;
		this.path = path;
		this.index = index;
		this.showId = showId;
	}

	public void run() {
		// The name passed to fetchFile is the text after the last '/', and a path with no slash
		// keeps its whole text because lastIndexOf returns -1.
		String compoundName = path.substring(path.lastIndexOf("/") + 1);
		DownloadTask task = new DownloadTask(activity.handler, path);
		activity.app.addPictureDownload(task);
		task.fetchFile(activity.app, path,
				compoundName, index, showId);
	}
}
