/*
 * Swaps the owning activity's trash and back buttons when a row checkbox in the download list is
 * toggled. Checking any box shows trash at once. Unchecking brings back the back button only when
 * no row is still checked.
 */
package com.jalnoza.soundbook;

import android.view.View;
import android.widget.CompoundButton;

class CheckAllListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final BookDownloadActivity activity;

    CheckAllListener(BookDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No scan is needed here, because at least the box that fired is checked.
        if (isChecked) {
            this.activity.trashButton.setVisibility(View.VISIBLE);
            this.activity.backButton.setVisibility(View.GONE);
        } else {
            // With an empty row list the buttons stay as they are; otherwise clear stays true only
            // if every row is unchecked, and the loop keeps going after a checked row is found.
            if (this.activity.rowHolders.size() > 0) {
                boolean clear = true;
                for (int i = 0; i < this.activity.rowHolders.size(); i++) {
                    if (this.activity.rowHolders.get(i).isChecked()) {
                        clear  = false;
                    }
                }
                if (clear) {
                    this.activity.trashButton.setVisibility(View.GONE);
                    this.activity.backButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
