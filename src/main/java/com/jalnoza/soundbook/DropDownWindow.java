/*
 * Popup holding a one-item list chosen by type, with item clicks passed to the caller's listener.
 * It inflates layout_dropdown and fills its drop_list through an ArrayAdapter. The window wraps
 * its content and takes focus.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

public class DropDownWindow extends PopupWindow {
	/**
	 * Single-label arrays; noneItems holds one empty label, so an unknown type still shows one
	 * blank row.
	 */
	public final static String[] noneItems = new String [] {""};
    public final static String[] firstItems = new String [] {"儿歌"};
    public final static String[] secondItems = new String [] {"故事"};
    public final static String[] thirdItems = new String [] {"儿歌馆"};
    public final static String[] fourthItems = new String [] {"故事城"};
    
    private View contentView;
    
    public DropDownWindow(final Activity context, AdapterView.OnItemClickListener listener, final int type) {
        super(context);
        
        contentView = context.getLayoutInflater().inflate(R.layout.layout_dropdown, null);
        
        ListView listView=(ListView) contentView.findViewById(R.id.drop_list);
	    ArrayAdapter<String> adapter;
	    
        // Type 0 uses secondItems, 1 uses firstItems, 2 uses fourthItems and 3 uses thirdItems;
        // any other value falls through to noneItems.
        if (type == 0) {
        	adapter=new ArrayAdapter<String>(context, R.layout.drop_item, secondItems);
        } else if (type == 1) {
        	adapter=new ArrayAdapter<String>(context, R.layout.drop_item, firstItems);
        } else if (type == 2) {
        	adapter=new ArrayAdapter<String>(context, R.layout.drop_item, fourthItems);
        	Resources resources = context.getResources();
        	// Converts 100 dp to pixels, with +0.5f rounding to nearest. Density 2.0 gives 200 px
        	// and 1.5 gives (int)150.5 = 150. Only types 2 and 3 fix the list width this way.
        	final float scale = resources.getDisplayMetrics().density;
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (100 * scale + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
	        listView.setLayoutParams(layoutParams);
        } else if (type == 3) {
        	adapter=new ArrayAdapter<String>(context, R.layout.drop_item, thirdItems);
        	Resources resources = context.getResources();
        	final float scale = resources.getDisplayMetrics().density;
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (100 * scale + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
	        listView.setLayoutParams(layoutParams);
        } else {
            adapter=new ArrayAdapter<String>(context, R.layout.drop_item, noneItems);
	    }
	    listView.setAdapter(adapter);
	    
	    // A transparent selector hides the list's default pressed highlight.
	    listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    listView.setOnItemClickListener(listener);
	    
        this.setContentView(contentView);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key events, such as Back, while it is shown.
        this.setFocusable(true);
    }
}
