/*
 * Closes the given alert dialog when the attached view is clicked, and does nothing else.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {

    final BookShelfActivity activity;

    private final AlertDialog dialog;

    DismissDialogListener2(BookShelfActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }// end onClick

}// end class
