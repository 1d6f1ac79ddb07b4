package com.dorsaza.jiebaotong.structure;

/**
 * A named item with an id: a sector from category.xml, or a related search word.
 */
public class BaseObj {
	private int id;
	private String name = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
