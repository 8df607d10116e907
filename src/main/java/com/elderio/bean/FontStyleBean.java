/*
 * Serializable pair of a font size and a font name, with no checks on either value.
 */
package com.elderio.bean;

import java.io.Serializable;

/**
 * size starts at 0 and name at null.
 */
public class FontStyleBean implements Serializable {
	private int size = 0;
	private String name = null;

	public int getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

}
