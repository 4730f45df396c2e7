/*
 * Keeps the shelf in step with the selected pager page. It highlights the matching indicator dot,
 * resets every other dot, and records the page number that the grid click listener uses to compute
 * book indices.
 */
package com.jalnoza.soundbook;

import android.support.v4.view.ViewPager;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ShelfPageChangeListener implements ViewPager.OnPageChangeListener {
	final SongShelfActivity activity;
	ShelfPageChangeListener(SongShelfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}

	@Override
	public void onPageSelected(int arg0) {

		if(activity.indicators != null) {
			for (int i=0; i<activity.indicators.length; i++) {
		        if(i == arg0) {
		        	activity.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
		        } else {
		        	activity.indicators[i].setBackgroundResource(R.drawable.page_indicator);
		        }
		    }
		}
		// The page is recorded even when there are no indicators, so grid index math still follows
		// the visible page.
		activity.page = arg0;
	}
}
