/*
 * Keeps the banner's dot indicators in step with the pager: the selected page's dot gets the
 * focused background and every other dot gets the plain one.
 */
package com.jalnoza.soundbook;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BannerPageChangeListener implements OnPageChangeListener{

	/**
	 * Only a completed page selection updates the dots, so the scroll callbacks are left empty.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// When no indicator array exists, a page change has nothing to update.
		if(outer.outer.focusIndicators != null)
        {
        	// arg0 is the selected page. For example, with 4 dots and page 2 selected, dot 2
        	// becomes focused and dots 0, 1 and 3 become plain.
        	for(int i = 0 ; i < outer.outer.focusIndicators.length ; i++)
        	{
        		if(i == arg0)
        		{
        			outer.outer.focusIndicators[i]
                         .setBackgroundResource(R.drawable.page_indicator_focused);
        		}
        		else
            		outer.outer.focusIndicators[i].setBackgroundResource(R.drawable.page_indicator);
        	}
        }
	}
	
	BannerPageChangeListener(ServerDataLoader outer)
	{
		this.outer = outer;
	}
	
	final ServerDataLoader outer;
}
