/*
 * Deletes one book off the main thread. It finds the book from the current page and the
 * context-menu position, removes its zip archive and its unpacked directory, and deletes its
 * database row by name. Then it sends an empty message so the handler can update the screen.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.widget.AdapterView;

import java.io.File;

class DeleteBookRunnable implements Runnable {

    final DeleteConfirmListener deleteClick;

    private final AdapterView.AdapterContextMenuInfo menuInfo;

    private final Handler handler;

    DeleteBookRunnable(DeleteConfirmListener deleteClick,
                       AdapterView.AdapterContextMenuInfo menuInfo, Handler handler) {
        this.deleteClick = deleteClick;
        this.menuInfo = menuInfo;
        this.handler = handler;
    }

    public void run() {
        // 删除书本
        deleteClick.activity.dao = new BookInfoDao(deleteClick.activity);

        // Assumes 9 books per page: page 2 with menu position 4 gives list index 22.
        BookInfo bookinfo = deleteClick.activity.app.books
                .get(deleteClick.activity.currentPage * 9
                        + menuInfo.position);
        String src_path = bookinfo.getExtraInfo();

        File file = new File(src_path);
        // 删除zip包
        File zipFile = new File(src_path + ".zip");
        // delete() just returns false when there is no zip, so a book without an archive is still
        // removed.
        zipFile.delete();
        // 删除目录
        new FileHelper().deleteRecursive(file);
        // 从数据库删除
        deleteClick.activity.dao.deleteByName(bookinfo.getName());

        handler.sendEmptyMessage(0);
    }// end run

}
