/*
 * Holds one grid cell's title text view and cover image view.
 */
package com.jalnoza.soundbook;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder2 {
    TextView titleView;
    ImageView coverView;
}
