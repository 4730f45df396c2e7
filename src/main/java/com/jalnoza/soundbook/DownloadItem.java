/*
 * Pairs a download's URL and price with its row view in the list. Every checkbox method casts the
 * row's first child to CheckBox, so a row built with any other first child throws
 * ClassCastException.
 */
package com.jalnoza.soundbook;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public class DownloadItem {
    final BookDownloadActivity activity;
    /**
     * Key used to find the download in the app and in the DAO when the row is deleted.
     */
    public String url;
    public int price;
    public RelativeLayout row;

    public DownloadItem(BookDownloadActivity activity, String url, int price, RelativeLayout row) {
        this.activity = activity;
        this.url = url;
        this.price = price;
        this.row = row;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden box takes no room in the row.
     */
    public void setCheckBoxVisible(boolean visible) {
        CheckBox checkBox = (CheckBox) this.row.getChildAt(0);
        if (visible) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public boolean isChecked() {
        CheckBox checkBox = (CheckBox) this.row.getChildAt(0);
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        CheckBox checkBox = (CheckBox) this.row.getChildAt(0);
        checkBox.setChecked(checked);
    }
}
