/*
 * Holds one book's metadata: title, author, description, type, count, playback position, and
 * arrays of resource ids, paths and audio paths. The array setters copy the incoming array element
 * by element, so later changes to the caller's array do not reach the book. The array getters
 * return the stored array itself, so callers share it.
 */
package com.jalnoza.soundbook;

public class BookInfo2 {
	/**
	 * Throws if setResourceIds has never been called, since resourceIds starts as null, or if the
	 * index falls outside the stored array.
	 */
	public int getResourceId(int index) {
		return resourceIds[index];
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Replaces any previous ids with a fresh copy of the given array.
	 */
	public void setResourceIds(int[] resourceId) {
		this.resourceIds = new int[resourceId.length];
		for(int i=0; i< resourceId.length; i++) {
			this.resourceIds[i] = resourceId[i];
		}
	}
	/**
	 * A null array leaves the previously stored paths in place rather than clearing them;
	 * setAudioPaths behaves the same way.
	 */
	public void setPaths(String[] paths) {
		if (paths != null) {
			this.paths = new String[paths.length];
			for (int i=0; i < paths.length; i++) {
				this.paths[i] = paths[i];
			} 
		}
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}   

	public void setAudioPaths(String[] paths) {
		if (paths != null) {
			audioPaths = new String[paths.length];
			for (int i=0; i < paths.length; i++) {
				audioPaths[i] = paths[i];
			}
		}
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public String[] getPaths() {
		return paths;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String[] getAudioPaths() {
		return audioPaths;
	}
	private String title;
	private int[] resourceIds;
	private String[] paths;
	private int type;
	private String[] audioPaths; 
	private int position;
	private String author;
	private String description;
	private int count;
	
}
