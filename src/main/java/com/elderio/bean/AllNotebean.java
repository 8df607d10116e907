/*
 * Holds one diary note as a serializable bean. DatabaseManager fills one per row of the Diary or
 * TrashMemory table, copying each column into the matching field, and returns lists of them to its
 * callers.
 */
package com.elderio.bean;

import java.io.Serializable;

public class AllNotebean implements Serializable {
	private int id=0;
	private String date=null;
	private String title=null;
	private String description=null;
	/**
	 * Receives the whole note_all_image column, which may hold several image paths separated by
	 * single spaces.
	 */
	private String image_path=null;
	private String time=null;
	private String tag=null;
	private String music=null;

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getImage_path() {
		return image_path;
	}

	public String getMusic() {
		return music;
	}

	public String getTag() {
		return tag;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
