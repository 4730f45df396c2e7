/*
 * Routes a tap in the server book grid. An item whose picture url contains "category" opens the
 * book list for that category. Any other item opens the detail screen for the book with the same
 * picture url in outer.books.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookServerItemClickListener implements OnItemClickListener{
	final BookServerActivity outer;
	BookServerItemClickListener(BookServerActivity outer)
	{
		this.outer = outer;
	}
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		// find the book whose picture url matches the clicked item
		int bookposition = position;
		// The first equal url wins. If nothing matches, bookposition stays the adapter position.
		for(int i = 0 ; i < outer.books.size() ; i++)
		{
			if(outer.adapter.getBookItem(position).getPicurl().
					equals(outer.books.get(i).getPicurl()))
			{
				bookposition = i;
				break;
			}
		}

		if(outer.adapter.getBookItem(position).getPicurl().contains("category"))
		{
			Intent intent = new Intent(outer,BookListActivity.class);
			intent.putExtra("booklistfrom", 0);
			// Integer division by 4 gives the category index. Positions 0 to 3 give 0, 4 to 7 give
			// 1, and position 9 gives 2.
			intent.putExtra("bookcatindex",position/4);
			outer.startActivity(intent);
			outer.overridePendingTransition(R.anim.push_right_in, 0);
		}
		else
		{
			Intent intent = new Intent(outer ,BookDetailActivity.class);	
			intent.putExtra("bookindex", bookposition);	
			// The detail screen receives source code 7 together with the index into outer.books
			// found above.
			intent.putExtra("bookdetailfrom",7);
			outer.startActivity(intent);
			outer.overridePendingTransition(R.anim.push_right_in, 0);
		}
	}
}
