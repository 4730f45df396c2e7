/*
 * Downloads one fixed-size byte range of a remote file into the same offsets of a local file,
 * resuming from progress stored through the DAO. Several instances run at once for one
 * DownloadTask, each with its own index. They all add to the owner's downloadedBytes and
 * retryCount and read its paused flag, so pausing the task stops each thread after its next read.
 */
package com.jalnoza.soundbook;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class ChunkDownloadThread extends Thread {
    final DownloadTask owner;
    private URL url;
    /**
     * Zero-based block number; together with blockSize it fixes this thread's byte range.
     */
    private int index;
    private File file;
    private int blockSize;
    private String bookTitle;
    private int totalLength;
    private String bookKey;
    private int price;

    public ChunkDownloadThread(
            final DownloadTask owner,
            final URL url,
            final int price,
            final String bookKey,
            final File file,
            final int blockSize,
            final int index,
            final String bookTitle,
            final int totalLength
    ) {
        this.owner = owner;
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.index = index;
        this.bookTitle = bookTitle;
        this.totalLength = totalLength;
        this.price = price;
        this.bookKey = bookKey;
    }

    @Override
    public void run() {
        // A stored record for this URL and index means an earlier run already wrote part of the
        // block, so its done count is credited to the owner's total before resuming.
        DownloadBlock block = this.owner.dao.queryRecord(this.url.toString(), this.index);
        if (block != null) {
            this.owner.downloadedBytes += block.getDone();
        } else {
            // On a first run a record with zero bytes done is stored; the count passed is one more
            // than the app's current downloadCount.
            block = new DownloadBlock(
                this.url.toString(), 
                this.index, 
                0, 
                this.bookTitle, 
                this.totalLength, 
                this.owner.iconBytes, 
                ((BookApp) this.owner.context).downloadCount + 1, 
                this.price, 
                this.bookKey
            );
            this.owner.dao.insertRecord(block);
        }
        // Example: totalLength 100 and three threads give blockSize 34, so index 1 with 10 bytes
        // done gives startPos 44 and endPos 67. For index 2, endPos is 101, past the file's last
        // byte 99.
        final int startPos = (this.index * this.blockSize) + block.getDone();
        final int endPos = ((this.index + 1) * this.blockSize) - 1;
        // download this thread's block of the file
        if (endPos > startPos) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) this.url.openConnection();
                conn.setReadTimeout(5 * 1000);
                // The Range header requests only the block's remaining bytes, and "rws" mode
                // writes each change through to storage.
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                RandomAccessFile randomFile = new RandomAccessFile(this.file, "rws");
                // Seeking puts bytes at the same offset they hold remotely, and since blocks do
                // not overlap, each thread writes a separate region.
                randomFile.seek(startPos);
                InputStream is = conn.getInputStream();
                byte[] buff = new byte[1024 * 10];
                int len = 0;
                while ((len = is.read(buff)) != -1) {
                    // Bytes just read when a pause is seen are dropped uncounted, so a later run
                    // requests them again from the saved done count.
                    if (this.owner.paused) {
                        break;
                    } else {
                        randomFile.write(buff, 0, len);
                        this.owner.downloadedBytes += len;
                        block.setDone(block.getDone() + len);
                        // update downloaded bytes
                        this.owner.dao.updateDone(block);
                        // Reading stops once the shared total across all threads reaches the file
                        // length.
                        if (this.owner.downloadedBytes >= this.totalLength) {
                            break;
                        }
                    }
                }
                is.close();
                randomFile.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                // I/O failures count toward retryCount, which wraps back to zero when it reaches
                // 3.
                this.owner.retryCount++;
                if (this.owner.retryCount == 3) {
                    this.owner.retryCount = 0;
                }
            } finally {
                conn.disconnect();
            }
        } else {
            this.owner.retryCount++;
        }
    }
}
