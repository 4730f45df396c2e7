package com.jalnoza.soundbook;

class BannerScrollTask implements Runnable{
	
	public void run()
	{
		outer.viewPager.setCurrentItem(BookServerActivity.tabIndex);
		BookServerActivity.tabIndex++;
		if(BookServerActivity.tabIndex == outer.serverBooks.size())
			BookServerActivity.tabIndex = 0;
		outer.autoScrollHandler.postDelayed(outer.autoScrollRunnable, 5000);
	}
	
	BannerScrollTask(BookServerActivity outer)
	{
		this.outer = outer;
	}
	final BookServerActivity outer;
}
