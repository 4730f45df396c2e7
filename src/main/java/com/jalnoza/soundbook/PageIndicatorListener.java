/*
 * Keeps the shelf's page dots and the activity's currentPage in step with the ViewPager. On each
 * page selection the dot at that index gets the focused background and every other dot the plain
 * one. Scroll callbacks do nothing.
 */
package com.jalnoza.soundbook;

import android.support.v4.view.ViewPager;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    final BookShelfActivity activity;

    PageIndicatorListener(BookShelfActivity activity) {
        this.activity = activity;

    }

    // grid切换时显示相应的圆点提示
    public void onPageSelected(int position) {
        int i = 0;
        if (activity.pageIndicators != null) {
            for (; i < activity.pageIndicators.length; i++) {
                if (i == position)
                    activity.pageIndicators[i]
                            .setBackgroundResource(R.drawable.page_indicator_focused);
                else
                    activity.pageIndicators[i]
                            .setBackgroundResource(R.drawable.page_indicator);
            }// end for
        }
        // currentPage is set even when there are no indicators; the delete path uses it to turn a
        // grid position into a list index.
        activity.currentPage = position;
    }// end onPageSelected

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageScrollStateChanged(int state) {

    }

}
