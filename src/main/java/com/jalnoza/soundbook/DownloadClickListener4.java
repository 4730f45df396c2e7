/*
 * Dialog button handler that queues an APK download with the system DownloadManager. The URL and
 * file name come from the activity's config. The returned download id is stored in the "settings"
 * preferences under dl_id.
 */
package com.jalnoza.soundbook;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

class DownloadClickListener4 implements DialogInterface.OnClickListener {

    final BookShelfActivity activity;

    DownloadClickListener4(BookShelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = activity.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        // 记录下载id,和文件名
        if (!prefs.getBoolean("wifi_dload", false)
                || activity.app.isWifiConnected()) {

            // Reached when the wifi-only setting is off, which is its default, or when wifi is
            // connected; otherwise only a toast is shown and nothing is queued.
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(activity.config.getAuthor()));
            // 允许移动网络和wifi环境
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            // The file is saved in the public Downloads directory as "qsoundbook" + title +
            // ".apk".
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, "qsoundbook"
                            + activity.config.getTitle() + ".apk");
            request.setTitle("儿童有声故事绘本");
            // 提交请求到下载管理器
            long downloadId = activity.downloadManager.enqueue(request);
            // Only the latest id is kept; a later download overwrites the earlier one.
            prefs.edit().putLong("dl_id", downloadId).commit();
        } else {
            Toast.makeText(activity.app, "WIFI未连接到网络", Toast.LENGTH_SHORT)
                    .show();
        }
    }// end onClick

}// end class
