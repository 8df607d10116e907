package com.elderio.bean;

import java.io.Serializable;

/**
 * size starts at 0 and name at null; getI and setI read and write size.
 */
public class FontStyleBean implements Serializable {
	private int size = 0;
	private String name = null;

	public int getI() {
		return size;
	}

	public String getName() {
		return name;
	}

	public void setI(int size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

}
