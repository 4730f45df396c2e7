/*
 * Opens the player screen for the book shown in the detail activity. It passes the book's index
 * and a category flag derived from the book's isbook value.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

class DetailPlayClickListener implements View.OnClickListener {

	final BookDetailActivity activity;

	DetailPlayClickListener(BookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    Intent startPlay = new Intent(activity, BookPlayActivity.class);
	    startPlay.putExtra("bookindex", activity.bookIndex);
	    // The mapping is inverted: isbook 1 gives bookcat 0, and any other value, such as 0 or 2,
	    // gives bookcat 1.
	    if(activity.currentBook.getIsbook()==1){
	    	startPlay.putExtra("bookcat", 0);
	    }
	    else{
	    	startPlay.putExtra("bookcat", 1);
	    }
	    activity.startActivity(startPlay);
	    
	}
}
