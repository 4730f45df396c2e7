/*
 * Each run shows the banner page at the shared bannerIndex and advances the index, wrapping to 0
 * after the last book. It then reposts the activity's autoScrollRunnable five seconds later, which
 * forms a loop.
 */
package com.jalnoza.soundbook;

class BannerAutoScrollRunnable implements Runnable{
	
	public void run()
	{
		outer.outer.viewPager.setCurrentItem(BookServerActivity.bannerIndex);
		BookServerActivity.bannerIndex++;
		if(BookServerActivity.bannerIndex == outer.outer.serverBooks.size())
			BookServerActivity.bannerIndex = 0;
		outer.outer.autoScrollHandler.postDelayed(outer.outer.autoScrollRunnable, 5000);
	}

	BannerAutoScrollRunnable(ServerDataLoader outer)
	{
		this.outer = outer;
	}
	final ServerDataLoader outer;
}
