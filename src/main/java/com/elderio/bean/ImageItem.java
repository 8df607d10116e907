/*
 * Plain holder pairing an image string with a title, both null until set.
 */
package com.elderio.bean;

public class ImageItem {
	private String image;
	private String title;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
