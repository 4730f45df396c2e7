/*
 * Drives a three-slide showcase by horizontal flings, keeping the current slide in the static
 * BookShowActivity.slideIndex so every instance shares it. A left fling advances the index and a
 * right fling steps it back. Each slide's picture comes from the file the activity finds, or from
 * the bundled resource at that index when there is no file or it cannot be decoded. A buy button
 * is shown and wired to open the saved URL for that slide when preferences hold one, and is hidden
 * otherwise. Advancing past the last slide resets the index and closes the activity.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.io.File;

/**
 * 手势监听器
 *
 */
class BookShowFlingListener extends GestureDetector.SimpleOnGestureListener {

    final BookShowActivity activity;

    BookShowFlingListener(BookShowActivity activity) {
        this.activity = activity;

    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        // A fling only counts once the finger has moved more than 120 pixels horizontally; shorter
        // moves fall through to return false.
        if (x < -120) {// 向左滚动
            BookShowActivity.slideIndex += 1;
            // Slides run from 0 to 2; reaching 3 resets the static index to 0 before finishing, so
            // it is not left out of range for showPicIds.
            if (BookShowActivity.slideIndex == 3) {
                BookShowActivity.slideIndex = 0;
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_left_out);
                return true;
            } else {
                File file = activity.findPicture(BookShowActivity.slideIndex);
                Log.e("bookshow", "pic:" + file);
                if (file != null) {
                    // createFromPath yields null when the file cannot be decoded, and the check
                    // below then falls back to the bundled picture at the same index.
                    Drawable drawable = Drawable.createFromPath(file
                            .getAbsolutePath());
                    if (drawable != null) {
                        activity.bookImage.setImageDrawable(drawable);
                    } else
                        activity.bookImage.setImageResource(BookShowActivity.showPicIds[BookShowActivity.slideIndex]);
                    // Keys are per slide, e.g. "buyurl1" for slide 1; the default "empty" marks no
                    // URL, so a stored value equal to "empty" is also treated as none.
                    final String buyUrl = activity.prefs.getString("buyurl" + BookShowActivity.slideIndex,
                            "empty");
                    if (!buyUrl.equals("empty")) {
                        activity.showButton.setVisibility(View.VISIBLE);
                        // This touch listener only recolors the text and returns false, so the
                        // click listener set next still fires.
                        activity.showButton
                                .setOnTouchListener(new BuyButtonTouchListener(this));
                        activity.showButton.setOnClickListener(new View.OnClickListener() {// 监听按钮被触发的动作

                            public void onClick(View v) {
                                // buyUrl is captured as final, so a click opens the URL that was
                                // read during this fling.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(buyUrl));
                                activity.startActivity(intent);
                            }
                        });
                    } else
                        activity.showButton.setVisibility(View.GONE);
                } else {
                    activity.bookImage.setImageResource(BookShowActivity.showPicIds[BookShowActivity.slideIndex]);
                    activity.showButton.setVisibility(View.GONE);
                }
            }// end else
        } else if (x > 120) {// 向右滚动
            // The index is clamped at 0, so a right fling on the first slide reloads slide 0 and
            // does not leave the screen.
            BookShowActivity.slideIndex -= 1;
            if (BookShowActivity.slideIndex < 0)
                BookShowActivity.slideIndex = 0;
            File file = activity.findPicture(BookShowActivity.slideIndex);
            if (file != null) {
                Drawable drawable = Drawable.createFromPath(file
                        .getAbsolutePath());
                if (drawable != null) {
                    activity.bookImage.setImageDrawable(drawable);
                } else
                    activity.bookImage.setImageResource(BookShowActivity.showPicIds[BookShowActivity.slideIndex]);
                final String buyUrl = activity.prefs.getString("buyurl" + BookShowActivity.slideIndex,
                        "empty");
                if (!buyUrl.equals("empty")) {
                    activity.showButton.setVisibility(View.VISIBLE);
                    // Right flings attach PrevBuyButtonTouchListener; left flings attach
                    // BuyButtonTouchListener.
                    activity.showButton
                            .setOnTouchListener(new PrevBuyButtonTouchListener(
                                    this));
                    activity.showButton.setOnClickListener(new View.OnClickListener() {// 监听按钮被触发的动作

                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(buyUrl));
                            activity.startActivity(intent);
                        }
                    });
                } else
                    activity.showButton.setVisibility(View.GONE);
            } else {
                activity.bookImage.setImageResource(BookShowActivity.showPicIds[BookShowActivity.slideIndex]);
                activity.showButton.setVisibility(View.GONE);
            }
        }// end if
        // Slide changes return false even though they were handled; only the closing path returns
        // true.
        return false;
    }// end onFling

}// end class
