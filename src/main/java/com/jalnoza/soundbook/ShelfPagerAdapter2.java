/*
 * Feeds the shelf pager from the activity's pre-built pageViews list. A page's view is added to
 * the container when the page is instantiated and removed when it is destroyed. Each view also
 * serves as its page's key object, which is why isViewFromObject compares by identity.
 */
package com.jalnoza.soundbook;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ShelfPagerAdapter2 extends PagerAdapter {
	final SongShelfActivity activity;
	ShelfPagerAdapter2(SongShelfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));

	} 

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default result reports every page as unchanged, so a data change never rebuilds
		// existing pages; after a deletion the shelf recreates the whole activity instead.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));

		return activity.pageViews.get(position);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
