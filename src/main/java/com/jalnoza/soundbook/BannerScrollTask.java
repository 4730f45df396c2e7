/*
 * Same banner tick as BannerAutoScrollRunnable, but it reads the activity directly. It shows the
 * page at bannerIndex, advances the index with a wrap to 0, and reposts autoScrollRunnable after
 * 5000 ms.
 */
package com.jalnoza.soundbook;

class BannerScrollTask implements Runnable{
	
	public void run()
	{
		outer.viewPager.setCurrentItem(BookServerActivity.bannerIndex);
		BookServerActivity.bannerIndex++;
		if(BookServerActivity.bannerIndex == outer.serverBooks.size())
			BookServerActivity.bannerIndex = 0;
		outer.autoScrollHandler.postDelayed(outer.autoScrollRunnable, 5000);
	}
	
	BannerScrollTask(BookServerActivity outer)
	{
		this.outer = outer;
	}
	final BookServerActivity outer;
}
