/*
 * Each click builds a new DropDownWindow from the activity's itemClickListener and 3. It shows the
 * window centred at the top of the list view, 65dp down.
 */
package com.jalnoza.soundbook;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class MenuClickListener implements OnClickListener{
	final BookServerActivity outer;
	MenuClickListener(BookServerActivity outer)
	{
		this.outer = outer;
	}
	
	public void onClick(View v)
	{
		outer.dropDownWindow = new DropDownWindow(outer,outer.itemClickListener,3);
		// The density converts 65dp to pixels, rounding to nearest; for example, at density 1.5
		// the offset is (int)(97.5+0.5) = 98 px.
		float scale = outer.getResources().getDisplayMetrics().density;
		outer.dropDownWindow.showAtLocation((View) this.outer.findViewById(R.id.mylistview), 
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 
        		0, (int)(65*scale + 0.5f));	
	}
}
