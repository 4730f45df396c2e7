package com.jalnoza.soundbook;

/**
 * One row of a book list: its cover url (a url holding "category" marks a header row) and its text.
 */
public class BookListItem {
	private String imageUrl;
	private String text;

	public BookListItem(String imageUrl, String text) {
		this.imageUrl = imageUrl;
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPicurl() {
		return imageUrl;
	}

	public String getText() {
		return text;
	}
}
