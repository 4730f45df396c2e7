package com.jalnoza.soundbook;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public class DownloadItem {
    final BookDownloadActivity activity;
    public String url;
    public int downloadId;
    public RelativeLayout row;

    public DownloadItem(BookDownloadActivity activity, String url, int id, RelativeLayout row) {
        this.activity = activity;
        this.url = url;
        this.downloadId = id;
        this.row = row;
    }

    public void setCheckBoxVisible(boolean clear) {
        CheckBox checkBox = (CheckBox) this.row.getChildAt(0);
        if (clear) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public boolean isChecked2() {
        CheckBox checkBox = (CheckBox) this.row.getChildAt(0);
        return checkBox.isChecked();
    }

    public void setChecked2(boolean clear) {
        CheckBox checkBox = (CheckBox) this.row.getChildAt(0);
        checkBox.setChecked(clear);
    }
}
