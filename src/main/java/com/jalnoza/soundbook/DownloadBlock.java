/*
 * Holds one download thread's progress record together with the book data kept in the same row:
 * name, length, cover bytes, count, price and download id. Only done can change after
 * construction, through setDone. getCover turns the stored cover bytes into a drawable anew on
 * each call, with no caching.
 */
package com.jalnoza.soundbook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One row of the table info in download.db: the progress of one download thread of a book.
 */
public class DownloadBlock {
	private String path;
	private int threadId;
	private int done;
	private String name;
	private int length;
	private byte[] image;
	private int count;
	private int price;
	private String downloadId;

	public DownloadBlock(String path, int threadId, int done, String name, int length, byte[] image, int count,
			int price, String downloadId) {
		this.path = path;
		this.threadId = threadId;
		this.done = done;
		this.name = name;
		this.length = length;
		// The array is kept as given, not copied, so later changes to it by the caller show
		// through getImage and getCover.
		this.image = image;
		this.count = count;
		this.price = price;
		this.downloadId = downloadId;
	}

	public String getPath() {
		return path;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	public byte[] getImage() {
		return image;
	}

	public int getCount() {
		return count;
	}

	public int getPrice() {
		return price;
	}

	public String getDownloadId() {
		return downloadId;
	}

	/**
	 * 封面: 保存的PNG图片, 没有则为null
	 */
	public Drawable getCover() {
		if (image == null) {
			return null;
		}
		// decodeByteArray gives null for bytes it cannot decode, so a damaged cover reads the same
		// as a missing one.
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
