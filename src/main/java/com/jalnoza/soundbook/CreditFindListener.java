/*
 * Handles the result of a Bmob query for Person records. It stores the list on the app and takes
 * the first match as the current person. It then deducts the given amount from that person's
 * credit and saves it, with CreditUpdateListener logging the outcome.
 */
package com.jalnoza.soundbook;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

class CreditFindListener implements FindListener<Person> {
	private final int amount;
	final BookApp app;
	CreditFindListener(BookApp app, int amount) {
		this.app = app;
		this.amount = amount;
	}
	
	@Override
	public void onError(int arg0, String arg1) {

	}
	@Override
	public void onSuccess(List<Person> arg0) {
		app.persons = arg0;
		if(app.persons.size() != 0) {
			app.currentPerson = app.persons.get(0);
		}
		
		// If the query returned an empty list, a current person set earlier is still the one
		// charged.
		if(app.currentPerson != null) {
			app.currentPerson.setCredit(app.currentPerson.getCredit()-amount);
			app.currentPerson.update(app.getApplicationContext(), new CreditUpdateListener(this));			
		}

	}
}
