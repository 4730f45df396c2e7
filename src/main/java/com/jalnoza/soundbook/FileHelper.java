/*
 * Provides external-storage helpers for creating a file in the app's external files directory,
 * writing a stream into it, deleting file trees, checking the mount state and building a path
 * under the storage root. writeStreamToFile depends on getOrCreateExternalFile to create the
 * target and the .nomedia marker first.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {

	/**
	 * 获取和创建外部私有存储文件路径
	 * 
	 * @param context
	 *            Android应用程序上下文对象
	 * @return 返回文件路径对象
	 */
	public File getOrCreateExternalFile(Context context, String fileName)
			throws IOException {
		File file = null;
		// getExternalFilesDir returns null when shared storage is unavailable. Both branches are
		// then skipped and the method returns null.
		File folder = context.getApplicationContext().getExternalFilesDir(null);
		if (folder != null && !folder.exists()) {
			// 创建文件夹
			if (!folder.mkdirs()) {
				throw new FileNotFoundException("Cannot create folder: "
						+ folder.getAbsolutePath());
			}
			file = new File(folder, fileName);
			if (!file.exists()) {
				// 创建新的文件
				if (!file.createNewFile()) {
					throw new FileNotFoundException("Cannot create new file");
				}
			}
			// 隐藏的媒体文件名
			File noMedia = new File(folder, ".nomedia");
			if (!noMedia.exists()) {
				// 创建新的文件
				if (!noMedia.createNewFile()) {
					throw new FileNotFoundException("Cannot create file .nomedia");
				}
			}
		} else if (folder != null) {
			file = new File(folder, fileName);
			if (!file.exists()) {
				// 创建新的文件
				if (!file.createNewFile()) {
					throw new FileNotFoundException("Cannot create new file");
				}
			}
			// 隐藏的媒体文件名
			File noMedia = new File(folder, ".nomedia");
			if (!noMedia.exists()) {
				// 创建新的文件
				if (!noMedia.createNewFile()) {
					throw new FileNotFoundException("Cannot create file .nomedia");
				}
			}
		}
		return file;
	}

	public File writeStreamToFile(Context context, String filename,
			InputStream in, int size) {
		File out = null;
		FileOutputStream fout = null;
		try {
			out = getOrCreateExternalFile(context, filename);
			// Null here means there was no external folder, and the caller gets null.
			if (out == null) {
				return null;
			}

			fout = new FileOutputStream(out);
			byte[] buffer = new byte[4096];
			int read;
			// Copies in 4096-byte chunks until read returns -1. The input stream is not closed
			// here, so the caller still owns it.
			while ((read = in.read(buffer)) != -1) {
				fout.write(buffer, 0, read);
			}
			fout.flush();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
			// A partly written file is deleted and null is returned, so a truncated copy is not
			// handed back.
			if (out != null) {
				out.delete();
			}
			out = null;
		} finally {
			try {
				// Closed in finally so the output stream is released on every path.
				if (fout != null) {
					fout.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return out;
	}

	/**
	 * Deletes a file or directory. directory will be deleted with its contents.
	 * 
	 * @param file
	 *            File or directory.
	 */
	public void deleteRecursive(File file) {
		// Paths that are neither a file nor a directory, such as ones that do not exist, are
		// ignored.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File children[] = file.listFiles();
			// listFiles gives null on an I/O error. An empty or unlistable directory is deleted at
			// once.
			if ((children == null) || (children.length == 0)) {
				// 直接删除文件夹
				file.delete();
				return;
			}
			// Children go first because File.delete fails on a non-empty directory.
			for (File child : children) {
				deleteRecursive(child);
			}
			// 最后删除文件夹
			file.delete();
		}
	}

	public boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public String getAppStoragePath() {
		String filePath = null;
		// Returns null when storage is not mounted. With a root of /mnt/sdcard the result is
		// /mnt/sdcard/qsoundbook, and the folder is not created here.
		if (isExternalStorageMounted()) {
			File externalStorage = Environment.getExternalStorageDirectory();
			filePath = externalStorage.getAbsolutePath() + "/"
					+ "qsoundbook";
		}
		return filePath;
	}

}
