/*
 * Deletes the book picked from a shelf context menu: its zip archive, its extracted folder under
 * the app's external files directory and its database row by name. When that is done it sends
 * message 0 to the handler.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.widget.AdapterView.AdapterContextMenuInfo;

import java.io.File;

class DeleteBookRunnable2 implements Runnable {
    private final AdapterContextMenuInfo info;
    private final Handler handler;
    final DeleteBookClickListener owner;
    DeleteBookRunnable2(DeleteBookClickListener owner, AdapterContextMenuInfo info,
	    Handler handler) {
	this.owner = owner;
	this.info = info;
	this.handler = handler;
    }

    @Override
    public void run() {
	owner.activity.dao = new BookInfoDao(owner.activity);
	// The absolute index assumes nine books per page, so page 1, position 2 is book 11.
	BookInfo b = owner.activity.books.get(owner.activity.page * 9
		+ info.position);
	String bookcode = b.getId();
	File dir = owner.activity.getExternalFilesDir(null);
	String cachePath = dir.getAbsolutePath() + "/" + bookcode;
	File book = new File(cachePath);
	File zip = new File(cachePath + ".zip");
	zip.delete();
	FileHelper helper = new FileHelper();
	helper.deleteRecursive(book);
	owner.activity.dao.deleteByName(b.getName());
	handler.sendEmptyMessage(0);
    }

}
