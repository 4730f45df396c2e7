/*
 * Opens the detail screen for a tapped list row, passing the row's position and a fixed source
 * code, then plays a slide-in enter animation.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookItemClickListener2 implements AdapterView.OnItemClickListener{
	final BookNewActivity activity;
	
	BookItemClickListener2(BookNewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(activity, BookDetailActivity.class);
		
		// The adapter position is sent unchanged as the book index.
		intent.putExtra("bookindex", position);
		intent.putExtra("bookdetailfrom", 4);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,  
                0);
		
	}

}
