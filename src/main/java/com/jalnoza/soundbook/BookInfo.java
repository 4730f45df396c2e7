/*
 * Holds the data for one book: text fields, price and flag integers, and picture and text timing
 * arrays with their paths and play strings. Setters for id, name, url, picurl, bookdesc, booksize
 * and buyurl append to any value already stored instead of replacing it, so repeated calls build
 * one string. The other string and int setters overwrite. Array setters copy what they are given,
 * but the getters hand back the stored arrays themselves.
 */
package com.jalnoza.soundbook;

public class BookInfo {
	private String id;
	private String url;
	private String picurl;
	private int bookprice;
	private String bookdesc;
	private String buyurl;
	private String name;
	private int isbook;
	private String soundpath;
	/**
	 * The lengths of the three int arrays come from whatever arrays are passed in; picCount and
	 * textCount are set separately and are not checked against them.
	 */
	private int[] picTimes;
	private int[] textTimes;
	private int[] sIndexes;
	private String bookcontent;
	private int prebook;

	private String serverXml;
	/**
	 * Stays 0 until setLandscape is called.
	 */
	private int landscape = 0;
	private int status;
	private String booksize;
	private String city;
	private int picCount;
	private int textCount;
	private String[] picPaths;
	private String[] textPlay;
	private String extraInfo;

	public String getId() {
		return id;
	}

	public void setPrebook(int prebook) {
		this.prebook = prebook;
	}

	/**
	 * 添加数据采用Append方式
	 */
	public void setId(String id) {
		// The first call stores the value and later calls concatenate: setId("12") then
		// setId("34") leaves "1234". A null argument after a value appends the text "null", so
		// callers reuse an object only when appending is intended.
		if (this.id != null) {
			this.id += id;
		} else {
			this.id = id;
		}
	}

	public void setPicTimes(int[] times) {
		// A null argument is ignored and keeps any earlier array. Otherwise the elements are
		// copied into a new array, so later edits to the caller's array do not reach this object.
		if (times != null) {
			this.picTimes = new int[times.length];
			for (int i = 0; i < times.length; i++) {
				this.picTimes[i] = times[i];
			}
		}
	}

	public void setPicPaths(String[] paths) {
		if (paths != null) {
			picPaths = new String[paths.length];
			for (int i = 0; i < paths.length; i++) {
				picPaths[i] = paths[i];
			}
		}
	}

	public int getPrebook() {
		return prebook;
	}

	public void setIsbook(int isbook) {
		this.isbook = isbook;
	}

	/**
	 * 添加Name时采用Append的方式
	 */
	public void setName(String name) {
		// Same append rule as setId: a second call adds to the stored name rather than replacing
		// it.
		if (this.name != null) {
			this.name += name;
		} else {
			this.name = name;
		}
	}

	public void setTextTimes(int[] times) {
		if (times != null) {
			this.textTimes = new int[times.length];
			for (int i = 0; i < times.length; i++) {
				this.textTimes[i] = times[i];
			}
		}
	}

	public void setTextPlay(String[] textplays) {
		if (textplays != null) {
			textPlay = new String[textplays.length];
			for (int i = 0; i < textplays.length; i++) {
				textPlay[i] = textplays[i];
			}
		}
	}

	public int getIsbook() {
		return isbook;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public void setUrl(String url) {
		if (this.url != null) {
			this.url += url;
		} else {
			this.url = url;
		}
	}

	public void setSIndexes(int[] index) {
		if (index != null) {
			sIndexes = new int[index.length];
			for (int i = 0; i < index.length; i++) {
				sIndexes[i] = index[i];
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setTextCount(int textCount) {
		this.textCount = textCount;
	}

	/**
	 * 添加url时采用Append数据方式
	 */
	public void setPicurl(String picurl) {
		if (this.picurl != null) {
			this.picurl += picurl;
		} else {
			this.picurl = picurl;
		}
	}

	public String getUrl() {
		return url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSoundpath(String soundpath) {
		this.soundpath = soundpath;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setBookprice(int bookprice) {
		this.bookprice = bookprice;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getSoundpath() {
		return soundpath;
	}

	public void setBookdesc(String bookdesc) {
		if (this.bookdesc != null) {
			this.bookdesc += bookdesc;
		} else {
			this.bookdesc = bookdesc;
		}
	}

	public void setLandscape(int lands) {
		this.landscape = lands;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setBookcontent(String bookcontent) {
		this.bookcontent = bookcontent;
	}

	public int getTextCount() {
		return textCount;
	}

	public void setBooksize(String booksize) {
		if (this.booksize != null) {
			this.booksize += booksize;
		} else {
			this.booksize = booksize;
		}
	}

	/**
	 * Returns the stored array itself, so a caller that edits it changes this object's data.
	 */
	public String[] getPicPaths() {
		return picPaths;
	}

	public void setBuyurl(String buyurl) {
		if (this.buyurl != null) {
			this.buyurl += buyurl;
		} else {
			this.buyurl = buyurl;
		}
	}

	public int[] getPicTimes() {
		return picTimes;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int[] getSIndexes() {
		return sIndexes;
	}

	public void setServerXml(String serverXml) {
		this.serverXml = serverXml;
	}

	public int[] getTextTimes() {
		return textTimes;
	}

	public String[] getTextPlay() {
		return textPlay;
	}

	public int getStatus() {
		return status;
	}

	public String getBookdesc() {
		return bookdesc;
	}

	public String getBookcontent() {
		return bookcontent;
	}

	public int getBookprice() {
		return bookprice;
	}

	public String getBooksize() {
		return booksize;
	}

	public String getBuyurl() {
		return buyurl;
	}

	public String getCity() {
		return city;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getLandscape() {
		return landscape;
	}

}
