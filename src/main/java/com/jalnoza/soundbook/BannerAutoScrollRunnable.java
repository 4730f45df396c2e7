package com.jalnoza.soundbook;

class BannerAutoScrollRunnable implements Runnable{
	
	public void run()
	{
		outer.outer.viewPager.setCurrentItem(BookServerActivity.tabIndex);
		BookServerActivity.tabIndex++;
		if(BookServerActivity.tabIndex == outer.outer.serverBooks.size())
			BookServerActivity.tabIndex = 0;
		outer.outer.autoScrollHandler.postDelayed(outer.outer.autoScrollRunnable, 5000);
	}

	BannerAutoScrollRunnable(ServerDataLoader outer)
	{
		this.outer = outer;
	}
	final ServerDataLoader outer;
}
