/*
 * Serves the activity's prebuilt page views to the ViewPager. A position's view is added to the
 * pager when it is instantiated and removed when it is destroyed, and the view itself is the key
 * object. Saving and restoring state do nothing.
 */
package com.jalnoza.soundbook;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ShelfPagerAdapter extends PagerAdapter {

    final BookShelfActivity activity;

    ShelfPagerAdapter(BookShelfActivity activity) {
        this.activity = activity;

    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        // The count reads pageViews live, so changes to that list must be followed by notifying
        // the adapter.
        return activity.pageViews.size();
    }

    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so existing pages are kept as they are when the
        // adapter is notified.
        return super.getItemPosition(object);
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == (object);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View container) {
    }

}
