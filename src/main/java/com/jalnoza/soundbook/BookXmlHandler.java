/*
 * Parses book-catalog XML with SAX into a BookInfo for each resource element, added to a supplied
 * list, or into a BookInfo2 holding version, category and text data. startElement records the
 * current element name and opens a new BookInfo at each resource. characters routes text to
 * setters by that name. endElement blanks the name, advances the index for some repeated elements,
 * and at each resource end hands the collected arrays to the book and to the version object. A
 * single index counter is shared by all repeated elements; it wraps back to zero after a full run,
 * and some count elements reset it.
 */
package com.jalnoza.soundbook;

import android.util.Log;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BookXmlHandler extends DefaultHandler {
	private List<BookInfo> books;
	private String elementName;
	private BookInfo currentBook;
	/**
	 * Slot position for whichever repeated element is being read. It advances as text arrives for
	 * picpath, pictime and texttime, and at the element's end for textplay, version_desc,
	 * search_text and booknumber.
	 */
	private int index = 0;
	private String[] picPaths;
	private int[] picTimes;
	private int[] textTimes;
	private String[] textPlays;

	/**
	 * Non-null only when built with the BookInfo2 constructor; the version, versioncode, apk_url
	 * and other version elements write straight into it.
	 */
	private BookInfo2 version;
	private String[] descriptions;
	private int[] bookNumbers;
	private String[] searchTexts;

	public BookXmlHandler() {

	}

	public BookXmlHandler(List<BookInfo> books) {
		this.books = books;
	}

	public BookXmlHandler(BookInfo2 version) {
		this.version = version;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver one element's text in several calls, so bookcontent, textplay,
		// version_desc and search_text append to what they already hold instead of overwriting it.
		String content = new String(ch, start, length);
		if (elementName.equals("id")) {
			currentBook.setId(content);
			Log.i("id--------->", content);
		} else if (elementName.equals("prebook")) {
			currentBook.setPrebook(Integer.parseInt(content));
		} else if (elementName.equals("isbook")) {
			currentBook.setIsbook(Integer.parseInt(content));
		} else if (elementName.equals("name")) {
			currentBook.setName(content);
		} else if (elementName.equals("url")) {
			currentBook.setUrl(content);
		} else if (this.elementName.equals("picurl")) {
			currentBook.setPicurl(content);
			Log.i("picurl--------->", content);
		} else if (elementName.equals("bookdesc")) {
			currentBook.setBookdesc(content);
		} else if (elementName.equals("bookcontent")) {
			if (currentBook.getBookcontent() != null) {
				String temp = currentBook.getBookcontent();
				temp += content;
				currentBook.setBookcontent(temp);
			} else {
				currentBook.setBookcontent(content);
			}
		} else if (elementName.equals("bookprice")) {
			currentBook.setBookprice(Integer.parseInt(content));
		} else if (elementName.equals("booksize")) {
			currentBook.setBooksize(content);
		} else if (elementName.equals("buyurl")) {
			currentBook.setBuyurl(content);
			Log.i("buyurl--------->", content);
		} else if (elementName.equals("soundpath")) {
			currentBook.setSoundpath(content);
		} else if (elementName.equals("picnumber")) {
			int picCount = Integer.parseInt(content);
			currentBook.setPicCount(picCount);
			// Pictures get picCount paths but one fewer time; for example, picnumber 4 gives four
			// paths and three times. Math.max stops a negative count from throwing when the array
			// is created.
			picPaths = new String[Math.max(0, picCount)];
			picTimes = new int[Math.max(0, picCount - 1)];
		} else if (elementName.equals("picpath")) {
			if (picPaths != null && inBounds(index, picPaths.length)) {
				picPaths[index] = content;
			}
			// With picCount 4, index wraps from 4 back to 0 after the fourth path, so the pictime
			// entries that follow start at slot 0.
			index++;
			if (index == currentBook.getPicCount()) {
				index = 0;
			}
		} else if (elementName.equals("pictime")) {
			int picTime = Integer.parseInt(content);
			if (picTimes != null && inBounds(index, picTimes.length)) {
				picTimes[index] = picTime;
			}
			index++;
			// Wraps one step earlier than picpath because there are only picCount minus one times;
			// with 4 pictures the index runs 0, 1, 2 and then returns to 0.
			if (index == currentBook.getPicCount() - 1) {
				index = 0;
			}
		} else if (elementName.equals("textnumber")) {
			int textCount = Integer.parseInt(content);
			currentBook.setTextCount(textCount);
			textPlays = new String[Math.max(0, textCount)];
			textTimes = new int[Math.max(0, textCount)];
		} else if (elementName.equals("textplay")) {
			if (textPlays == null || !inBounds(index, textPlays.length)) {
				// 超出范围的内容忽略
			} else if (textPlays[index] != null) {
				String temp = textPlays[index];
				temp += content;
				textPlays[index] = temp;
			} else {
				textPlays[index] = content;
			}
		} else if (elementName.equals("texttime")) {
			int textTime = Integer.parseInt(content);
			if (textTimes != null && inBounds(index, textTimes.length)) {
				textTimes[index] = textTime;
			}
			index++;
			if (index == currentBook.getTextCount()) {
				index = 0;
			}
		} else if (elementName.equals("version")) {
			version.setTitle(content);
		} else if (elementName.equals("versioncode")) {
			version.setType(Integer.parseInt(content));
		} else if (elementName.equals("apk_url")) {
			version.setAuthor(content);
		} else if (elementName.equals("help_url")) {
			version.setDescription(content);
		} else if (elementName.equals("catnumber")) {
			version.setCount(Integer.parseInt(content));
			// Resets the shared index so the booknumber entries that follow fill from slot 0.
			index = 0;
			bookNumbers = new int[Math.max(0, Integer.parseInt(content))];
		} else if (elementName.equals("ad_pop")) {
			version.setPosition(Integer.parseInt(content));
		} else if (elementName.equals("booknumber")) {
			int bookNumber = Integer.parseInt(content);
			if (bookNumbers != null && inBounds(index, bookNumbers.length)) {
				bookNumbers[index] = bookNumber;
			}
		} else if (elementName.equals("desc_number")) {
			index = 0;
			descriptions = new String[Math.max(0, Integer.parseInt(content))];
		} else if (elementName.equals("version_desc")) {
			if (descriptions == null || !inBounds(index, descriptions.length)) {
				// 超出范围的内容忽略
			} else if (descriptions[index] != null) {
				String temp = descriptions[index];
				temp += content;
				descriptions[index] = temp;
			} else {
				descriptions[index] = content;
			}
		} else if (elementName.equals("search_number")) {
			index = 0;
			searchTexts = new String[Math.max(0, Integer.parseInt(content))];
		} else if (elementName.equals("search_text")) {
			if (searchTexts == null || !inBounds(index, searchTexts.length)) {
				// 超出范围的内容忽略
			} else if (searchTexts[index] != null) {
				String temp = searchTexts[index];
				temp += content;
				searchTexts[index] = temp;
			} else {
				searchTexts[index] = content;
			}
		} else if (elementName.equals("city")) {
			currentBook.setCity(content);
		} else if (elementName.equals("landscape")) {
			currentBook.setLandscape(Integer.parseInt(content));
		} else if (elementName.equals("serverxml")) {
			currentBook.setServerXml(content);
		}
		super.characters(ch, start, length);
	}

	/**
	 * True only for 0 <= i < length; index 3 against a 3-slot array is rejected, and the caller
	 * skips the write while still advancing the index.
	 */
	private static boolean inBounds(int i, int length) {
		return i >= 0 && i < length;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// A single space rather than null, so whitespace between elements matches no branch in
		// characters.
		elementName = " ";
		if (localName.equals("search_text")) {
			index++;
		}
		if (localName.equals("version_desc")) {
			index++;
		}
		if (localName.equals("booknumber")) {
			index++;
		}
		if (localName.equals("textplay")) {
			index++;
			// With textnumber 3, the index returns to 0 after the third textplay, so the texttime
			// entries that follow start at slot 0.
			if (index == currentBook.getTextCount()) {
				index = 0;
			}
		}
		if (localName.equals("resource")) {
			// Attaches the arrays gathered so far; they are replaced only when a later count
			// element allocates new ones.
			currentBook.setPicPaths(picPaths);
			currentBook.setPicTimes(picTimes);
			currentBook.setTextTimes(textTimes);
			currentBook.setTextPlay(textPlays);
			if (books != null) {
				books.add(currentBook);
			}
			// The version object is given these arrays at every resource end, so the last resource
			// closed decides what it holds.
			if (version != null) {
				version.setPaths(descriptions);
				version.setAudioPaths(searchTexts);
				version.setResourceIds(bookNumbers);
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		elementName = localName;
		if (elementName.equals("resource")) {
			currentBook = new BookInfo();
		}

		super.startElement(uri, localName, qName, attributes);
	}
}
