/*
 * Keeps a book's download count and a running total of ratings, from which getScore works out the
 * average.
 */
package com.jalnoza.soundbook;

import cn.bmob.v3.BmobObject;

public class BookWebInfo extends BmobObject{
	private String bookname;
	private String name;
	private int score;
	private int score_cnt;
	private int dload_cnt;
	public String getBookName(){
		return bookname;
	}
	public String getName(){
		return name;
	}
	public void addDloadCnt(){
		dload_cnt+=1;
	}	
	/**
	 * Adds one rating to the total instead of replacing it.
	 */
	public void setScore(int score_in){
		score+=score_in;
		score_cnt+=1;
	}
	public int getDloadCnt(){
		return dload_cnt;
	}	
	public double getScore(){
		if(score_cnt!=0){
			float avgscore=(float)score/score_cnt;
			// A total of 14 over 3 ratings gives 4.666…, then 46.67, which rounds to 47, so the
			// result is 4.7.
			return Math.round(avgscore*10)/10.0;
		}else{
			return 0.0;
		}
	}
	public void setBookName(String value){
		bookname=value;
	}
	public void setName(String value){
		name=value;
	}
}
