/*
 * Keeps the page dots and the auto-scroll position in step with the page the user lands on.
 */
package com.jalnoza.soundbook;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ServerPageChangeListener implements OnPageChangeListener{
	final BookServerActivity outer;
	ServerPageChangeListener(BookServerActivity outer)
	{
		this.outer = outer;
	}
    
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int arg0) 
	{
		// Skips the dots when no indicator array has been assigned. For example, with three dots
		// and arg0 = 1, dot 1 gets the focused drawable and dots 0 and 2 get the plain one.
		if(outer.focusIndicators != null)
        {
        	for(int i = 0 ; i < this.outer.focusIndicators.length ; i++)
        	{
        		if(i == arg0)
        		{
        			outer.focusIndicators[i]
                         .setBackgroundResource(R.drawable.page_indicator_focused);
        		}
        		else
            		outer.focusIndicators[i].setBackgroundResource(R.drawable.page_indicator);
        	}
        }
		// Storing the selected page makes the next auto-scroll tick continue from where the user
		// swiped.
		BookServerActivity.bannerIndex = arg0;
	}
}
