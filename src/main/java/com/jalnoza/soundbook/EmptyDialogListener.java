/*
 * A dialog button listener whose click does nothing, so pressing the button only lets the dialog
 * close as it does by default.
 */
package com.jalnoza.soundbook;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final BookShelfActivity activity;

    EmptyDialogListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
