/*
 * Holds the state of one book download and drives it. startDownload reads the length, preallocates
 * the local file, sends the length to the handler, then starts ChunkDownloadThreads that share
 * this object's counters and paused flag. extractInBackground then runs ExtractTask, which unzips
 * the file and sets finished or failed. fetchFile and openStream separately fetch a single file
 * and report through a handler message.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadTask {
    private int totalLength;

	private Handler handler;
	/**
	 * Sum of bytes written by all chunk threads plus progress credited from saved records; each
	 * thread adds to it directly.
	 */
	int	 downloadedBytes;
	 File file;
	/**
	 * Read by every chunk thread after each buffer; resume clears it.
	 */
	boolean paused = false;
	boolean finished = false;
	boolean failed = false;
	 /**
	  * Incremented by chunk threads on I/O errors and on already finished blocks.
	  */
	 int retryCount = 0;
	/**
	 * Set by openStream from the response header, which HttpURLConnection reports as -1 when the
	 * length is unknown.
	 */
	private int contentLength = 0;
	/**
	 * PNG bytes of the icon stored with each chunk record; null when no icon is given.
	 */
	byte[] iconBytes;
	 Context context;

	 String url;
	 String bookKey;
	private int price;

	private String bookTitle;
	private Drawable icon;
	BookInfoDao dao;
	
	public DownloadTask() {
		
	}
	
	public DownloadTask(
			final Context context, 
			final Handler handler, 
			final BookInfoDao dao, 
			final Drawable icon, 
			final String url,
			final int price,
			final String bookKey, 
			final String bookTitle
	) {
		this.dao = dao;
		this.handler = handler;
		this.context = context;
		this.icon = icon;
		this.url = url;
		this.price = price;
		this.bookKey = bookKey;
		this.bookTitle = bookTitle;
		// get a byte[] from a Drawable
		if (icon != null) {
			Bitmap bitmap = ((BitmapDrawable)this.icon).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			this.iconBytes = stream.toByteArray();
		}
	}
	
	/**
	 * Leaves dao, context and icon unset; fetchFile takes its context as an argument instead.
	 */
	public DownloadTask(final Handler handler, final String url){
		this.handler = handler;
		this.url = url;
	}
	
	/**
	 * Writes every file entry of the zip under strPath, creating parent directories as needed. It
	 * returns 0 on success and -1 at the first error, leaving files already written in place.
	 */
	static int unzip(String strZipPath, String strPath) {

		try {

			File fileZIP = new File(strZipPath);
			// The canonical base ends with a separator, so the prefix check matches whole
			// directory names: /a/b/ does not match /a/bc/x.
			String basePath = new File(strPath).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			FileInputStream isZIP = new FileInputStream(fileZIP);
			ZipInputStream is = new ZipInputStream(new BufferedInputStream(isZIP));

			ZipEntry zipentry;
			while ((zipentry = is.getNextEntry()) != null) {

				try {
					byte[] buffer = new byte[4096];
					if (!zipentry.isDirectory())	{
						// get file-path
						final String entryName = zipentry.getName();
						// Plain concatenation means strPath must already end with a separator;
						// ExtractTask passes a path ending in "/".
						String strFilePath = strPath+entryName;
						File fileTemp = new File(strFilePath);
						// An entry resolving outside the base, such as "../x", throws here and is
						// caught below, so unzip returns -1.
						if (!fileTemp.getCanonicalPath().startsWith(basePath)) {
							throw new IOException("Zip entry is outside of the target dir: " + entryName);
						}
						File parentDir = new File(fileTemp.getParent());
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}

						// open output-stream
						FileOutputStream fos = new FileOutputStream(strFilePath);
						BufferedOutputStream os = new BufferedOutputStream(fos, 4096);

						// read zip-entry to output-stream
						for (;;) {
					         // Read a chunk of bytes from the .zip file
					         int nBytesRead = is.read(buffer, 0, buffer.length);
		
					         // ZipInputStream returns -1 at the end of the current entry, not of
					         // the whole archive.
					         if (nBytesRead == -1)
					            break;
					         os.write(buffer, 0, nBytesRead);
					      }
						os.flush();
						os.close();
					} // end if not is directory
				} 
				catch (Exception e) {
					e.printStackTrace();
					return -1;
				}

			}
			is.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}
	
	/**
	 * Streams path into fileName through FileHelper and closes the stream in every case. If a
	 * handler exists and the file was written, it sends msgId carrying newCategoryId under
	 * "new_id". Otherwise it asks the app to drop the picture download for path. Returns the file,
	 * or null.
	 */
	public File fetchFile(final Context context, final String path, final String fileName, final int msgId, final long newCategoryId) {
		InputStream is = null;
		File file = null;
		FileHelper helper = new FileHelper();
		try {
			is = openStream(path);
			// contentLength is already set here, because openStream ran on the line before.
			file = helper.writeStreamToFile(context, fileName, is, contentLength);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if ((this.handler != null) && (file != null)) {
			Message msg = new Message();
			msg.what = msgId;
			Bundle data = new Bundle();
			data.putLong("new_id", newCategoryId);
			msg.setData(data);
			this.handler.sendMessage(msg);
		} else {
			((BookApp) context).removePictureDownload(path);
		}
		return file;
	}

	/**
	 * Reading the content length opens the connection before the stream is returned; the caller
	 * must close the stream.
	 */
	public InputStream openStream(String filePath) throws IOException {
		URL url = new URL(filePath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(5000);
		this.contentLength = conn.getContentLength();
		return conn.getInputStream();
	}
	
	public void pause() {
		this.paused = true;
	}

	/**
	 * Blocks on the network. Any response code other than 200 only sets failed and starts no
	 * threads.
	 */
	public void startDownload(int threadCount) throws IOException {
		final URL url = new URL(this.url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
            this.totalLength = conn.getContentLength();
            final String suffix = this.url.substring(this.url.lastIndexOf("/") + 1);
            this.file = new FileHelper().getOrCreateExternalFile(this.context, suffix);
            RandomAccessFile raf = new RandomAccessFile(this.file, "rws");
            // Sizing the file to its full length first lets each thread seek to its own offset and
            // write on its own.
            raf.setLength(this.totalLength);
            raf.close();

            Message msg = new Message();
            msg.what = 0;
            // Message 0 with "fileLen" reaches the handler before any thread starts.
            msg.getData().putInt("fileLen", totalLength);
            this.handler.sendMessage(msg);
            
            // Rounds up: 100 bytes over 3 threads gives 34 per block, covering 0-33, 34-67 and
            // 68-101, while 99 over 3 gives exactly 33. A threadCount of zero throws
            // ArithmeticException.
            int blockSize = totalLength % threadCount == 0 ? 
            		totalLength / threadCount : 
            		(totalLength / threadCount) + 1;
            // Reset before the threads start; each thread then adds its saved progress.
            this.downloadedBytes = 0;
            
            for (int i = 0; i < threadCount; i++) {
            	new ChunkDownloadThread(
            			this, url, this.price, this.bookKey,
            			this.file, blockSize, i, this.bookTitle, this.totalLength
            	).start();
            }
		} else {
			this.failed = true;
		}
	}

	public boolean isPaused() {
		return this.paused;
	}

	public Handler getHandler() {
		return this.handler;
	}

	public File getFile() {
		return this.file;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public boolean isFailed() {
		return this.failed;
	}

	public String getUrl() {
		return this.url;
	}

	public void resume() {
		this.paused = false;
	}

	/**
	 * Returns at once; callers learn the result from isFinished and isFailed, which ExtractTask
	 * clears when it starts.
	 */
	public void extractInBackground() {
		ExtractTask extractTask = new ExtractTask(this);
		new Thread(extractTask).start();
	}
}
