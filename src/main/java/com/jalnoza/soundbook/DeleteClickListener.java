/*
 * When clicked, builds a custom confirmation dialog from layout_dialog. The dialog asks whether to
 * delete the selected download tasks and notes that finished files are kept. The left button
 * confirms through ConfirmDeleteListener and the right one cancels through CancelClickListener.
 * Both listeners get the dialog so they can dismiss it, and the confirm side reaches the activity
 * through this listener.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class DeleteClickListener implements View.OnClickListener {
    final BookDownloadActivity activity;

    DeleteClickListener(BookDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // show confirm dialog
        final AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
        View basicView = this.activity.getLayoutInflater().inflate(R.layout.layout_dialog, null);
        dialog.setView(basicView);
        Button okButton = (Button) basicView.findViewById(R.id.button_left);
        Button cancelButton = (Button) basicView.findViewById(R.id.button_right);
        Button centerButton = (Button) basicView.findViewById(R.id.button_center);
        TextView titleView = (TextView) basicView.findViewById(R.id.textView_title);
        titleView.setText("删除");
        // The layout's size and price text views are reused to hold the question and its note.
        TextView sizeView = (TextView) basicView.findViewById(R.id.textView_size);
        sizeView.setText("确定删除所选的下载任务?");
        TextView priceView = (TextView) basicView.findViewById(R.id.textView_price);
        priceView.setText("(已下载完的文件不会删除)");
        okButton.setText("确认");
        cancelButton.setText("取消");
        // GONE rather than INVISIBLE, so the hidden button takes no space between the two others.
        centerButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new ConfirmDeleteListener(this, dialog));
        cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }
}
