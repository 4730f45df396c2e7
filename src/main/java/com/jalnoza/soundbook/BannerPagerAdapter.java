/*
 * Supplies one full-size ImageView per server book to the banner ViewPager. The views are stored
 * in the activity's bannerViews array so that destroyItem can remove the same view it added.
 */
package com.jalnoza.soundbook;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BannerPagerAdapter extends PagerAdapter  
{
	/**
	 * Returning null means no pager state is kept across recreation.
	 */
	public Parcelable saveState()
    {
        return null;
    }
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }
	public void finishUpdate(View v)
	{
		
	}
	public void startUpdate(View v)
	{
		
	}
	public int getCount()
	{
		return outer.serverBooks.size();
	}
	public int getItemPosition(Object object) 
	{
		
		return super.getItemPosition(object);
	}
	public void destroyItem(View container, int position, Object object) 
	{		
		((ViewPager) container).removeView(outer.bannerViews[position]);
	}
	/**
	 * Reuses a cached drawable for the picture URL when one exists. Otherwise it shows the default
	 * book image and has ImageLoader fetch the picture asynchronously, and BannerImageCallback
	 * then fills in the view.
	 */
	public Object instantiateItem(View container, int position) 
	{		
		String url = outer.serverBooks.get(position).getPicurl();
	    final String buy = outer.serverBooks.get(position).getBuyurl();
	    final String title = outer.serverBooks.get(position).getName();
		ImageView imageView = new ImageView(outer);
	    imageView.setLayoutParams(new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT));
	    imageView.setScaleType(ScaleType.FIT_XY);
	    if(outer.app.getCachedImage(url) != null)
	    	imageView.setImageDrawable(outer.app.getCachedImage(url));
	    else
	    {
	    	imageView.setImageResource(R.drawable.default_bookimage);
	    ImageLoader imageLoader = new ImageLoader(outer.app,url) ;
	    imageLoader.loadDrawable(new BannerImageCallback(this,imageView));
	    }
	    // The click listener captures this book's buy URL and name.
	    imageView.setOnClickListener(new BannerItemClickListener(this,buy,title));
	    // The returned key is the view itself, so isViewFromObject can use a plain identity check.
	    outer.bannerViews[position] = imageView;
	    ((ViewPager) container).addView(outer.bannerViews[position]);
	    return outer.bannerViews[position];
	}
	public boolean isViewFromObject(View arg0, Object arg1) 
	{
		return arg0 == arg1;
	}

	BannerPagerAdapter(BookServerActivity outer)
	{
		this.outer = outer;
	}
	final BookServerActivity outer;
}
