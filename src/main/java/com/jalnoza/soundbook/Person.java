/*
 * Holds a user record keyed by device id as a BmobObject, with credit, a name, a VIP flag and
 * lists of downloaded and scored book ids.
 */
package com.jalnoza.soundbook;

import cn.bmob.v3.BmobObject;

import java.util.List;

public class Person extends BmobObject {
	private String dev_id;
	private int credit;
	private List<String> dloaded_book_ids;
	private List<String> scored_book_ids;
	private String name;
	private Boolean vip;
	public String getDeviceId(){
		return dev_id;
	}
	public int getCredit(){
		return credit;
	}
	public String getName(){
		return name;
	}
	/**
	 * The list starts null, so setDloadbookids must run first or add throws a
	 * NullPointerException. Null ids are skipped.
	 */
	public void addDloadbookid(String id){
		if(id!=null){
			dloaded_book_ids.add(id);
		}		
	}
	/**
	 * Needs setScoredbookids first, like addDloadbookid does.
	 */
	public void addScoredbookid(String id){
		if(id!=null){
			scored_book_ids.add(id);
		}		
	}		
	/**
	 * Returns the held list itself, so a caller's changes alter this record.
	 */
	public List<String> getDloadbookids(){
		return dloaded_book_ids;
	}
	public List<String> getScoredbookids(){
		return scored_book_ids;
	}
	/**
	 * Null until setVip or another source sets it, so unboxing the result to boolean can throw.
	 */
	public Boolean isVip(){
		return vip;
	}
	public void setDeviceId(String id){
		dev_id=id;
	}
	public void setCredit(int val){
		credit=val;
	}
	public void setName(String value){
		name=value;
	}
	public void setDloadbookids(List<String> bookids){
		this.dloaded_book_ids=bookids;
	}
	public void setScoredbookids(List<String> bookids){
		this.scored_book_ids=bookids;
	}
	public void setVip(Boolean value){
		vip=value;
	}
}
