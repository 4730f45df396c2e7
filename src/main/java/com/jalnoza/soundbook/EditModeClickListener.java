/*
 * Each click moves the download list through the three states kept in activity.editMode. State 0
 * shows the checkboxes and state 1 checks them all. Any other state unchecks and hides them, shows
 * back, hides trash and returns to 0. With no rows a click changes nothing, not even the state.
 */
package com.jalnoza.soundbook;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final BookDownloadActivity activity;

    EditModeClickListener(BookDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.editMode == 0) {
            if (this.activity.rowHolders.size() > 0) {
                for (int i = 0; i < this.activity.rowHolders.size(); i++) {
                    this.activity.rowHolders.get(i).setCheckBoxVisible(true);
                }
                this.activity.editMode = 1;
            }
        } else if (this.activity.editMode == 1) {
            if (this.activity.rowHolders.size() > 0) {
                for (int i = 0; i < this.activity.rowHolders.size(); i++) {
                    this.activity.rowHolders.get(i).setChecked(true);
                }
                this.activity.editMode = 2;
            }
        } else {
            // Also covers any editMode value other than 0 or 1.
            if (this.activity.rowHolders.size() > 0) {
                for (int i = 0; i < this.activity.rowHolders.size(); i++) {
                    this.activity.rowHolders.get(i).setChecked(false);
                    this.activity.rowHolders.get(i).setCheckBoxVisible(false);
                }
                // Leaving edit mode always ends with back shown and trash hidden, whatever the
                // checkboxes held.
                this.activity.trashButton.setVisibility(View.GONE);
                this.activity.backButton.setVisibility(View.VISIBLE);
                this.activity.editMode = 0;
            }
        }
    }
}
