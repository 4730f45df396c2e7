package com.jalnoza.soundbook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Decodes images fetched over HTTP into Drawables. The static fetchDrawable does the blocking
 * fetch, and loadDrawable hands work to a background thread.
 */
public class ImageLoader {

    private HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
    String cacheKey;
    /**
     * Each constructor overwrites this static field, and fetchDrawable reads it to build the
     * BitmapDrawable. An instance must therefore be constructed before fetchDrawable is called.
     */
    static BookApp app;
    public ImageLoader(BookApp app, String cacheKey) {
    	this.app = app;
    	this.cacheKey = cacheKey;
    }
    
    public static Drawable fetchDrawable(String urlString) {
		Drawable drawable;
		InputStream is = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the read timeout is set, in milliseconds, so a read that stalls longer than 5
			// seconds throws an IOException.
			conn.setReadTimeout(5000);
			is = conn.getInputStream();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		BitmapFactory.Options option = new BitmapFactory.Options();
		// A sample size of 2 halves each dimension. A 400x300 image decodes to 200x150, a quarter
		// of the pixels.
		option.inSampleSize = 2; // 粗糙程度因子,
		option.inPurgeable = true;
		option.inInputShareable = true;
		// RGB_565 uses 2 bytes per pixel with no alpha channel, which halves memory compared with
		// ARGB_8888.
		option.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitMap = BitmapFactory.decodeStream(is, null, option);
		// When decoding yields no bitmap, the method returns null, and callers must handle that.
		if (bitMap != null) {
			drawable = new BitmapDrawable(app.getResources(), bitMap);
		} else {
			drawable = null;
		}
		return drawable;
	}

    /**
     * Nothing is returned here; the method always returns null. The callback goes to an
     * ImageHandler, which is passed to a new ImageLoadThread that is started immediately.
     */
    public Drawable loadDrawable(final ImageLoadCallback callback) {
    	final ImageHandler handler = new ImageHandler(this, callback);
    	ImageLoadThread thread = new ImageLoadThread(this, handler);
    	thread.start();
    	return null;
    }


}
