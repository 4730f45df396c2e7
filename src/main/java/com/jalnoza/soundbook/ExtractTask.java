/*
 * Unzips a downloaded book next to its archive and records the result on the DownloadTask. It
 * clears finished and failed first, then finds the file and unzips it. On success it refreshes the
 * app's book lists, records and counts the book key, then sets finished. On an unzip error it sets
 * failed.
 */
package com.jalnoza.soundbook;

import java.io.File;

class ExtractTask implements Runnable {
    final DownloadTask download;

    ExtractTask(DownloadTask download) {
        this.download = download;
    }

    @Override
    public void run() {
        this.download.finished = false;
        this.download.failed = false;
        // Without a usable file reference, the path is rebuilt from the URL's last segment under
        // the external files directory, named the same way startDownload names it.
        if ((this.download.file == null) || !this.download.file.exists()) {
            // rebuild the expected path under the external files dir
            final File filesDir = this.download.context.getExternalFilesDir(null);
            final String fileName = this.download.url.substring(this.download.url.lastIndexOf("/") + 1);
            final String filePath = filesDir.getAbsolutePath() + "/" + fileName;
            this.download.file = new File(filePath);
        }
        // If the file is still missing, neither flag is set, so the task reads as neither finished
        // nor failed.
        if ((this.download.file != null) && this.download.file.exists()) { 
            final String filePath = this.download.file.getAbsolutePath();
            // Keeps the trailing "/" that unzip appends entry names to.
            final String exPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
            final int ret = DownloadTask.unzip(filePath, exPath);
            if (ret != -1) {
                ((BookApp)this.download.context).refreshBookLists();
                ((BookApp)this.download.context).addDownloadedBookId(this.download.bookKey);
                ((BookApp)this.download.context).countDownload(this.download.bookKey);
                // Set only after the app updates, so a caller seeing finished also sees the
                // refreshed lists.
                this.download.finished = true;
            } else {
                this.download.failed = true;
            }
        }
    }
}
