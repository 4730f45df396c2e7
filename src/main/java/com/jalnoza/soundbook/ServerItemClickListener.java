/*
 * On a click on any item, whatever its position, it finishes the current screen and opens
 * SongServerActivity with a zoom-in animation. It then dismisses the drop-down window if one was
 * created.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ServerItemClickListener implements OnItemClickListener {
	final BookServerActivity outer;
	ServerItemClickListener(BookServerActivity outer)
	{
		this.outer = outer;
	}
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		Intent intent = new Intent(outer,SongServerActivity.class);
		outer.finish();
		outer.startActivity(intent);
		outer.overridePendingTransition(R.anim.zoomin, 0);
		if(outer.dropDownWindow != null)
			outer.dropDownWindow.dismiss();
	}
}
