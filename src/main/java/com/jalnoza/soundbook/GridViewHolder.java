/*
 * Holds the cover image view and title text view of one grid cell.
 */
package com.jalnoza.soundbook;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder { 
    ImageView cover; 
    TextView title; 
 }
