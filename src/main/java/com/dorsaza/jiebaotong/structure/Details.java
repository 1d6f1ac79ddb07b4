/*
 * Holds one contact entry for display: a MyContacts reference, an info text and a bitmap, all set
 * through the constructor and replaceable by setters. The bitmap is kept by reference as passed.
 */
package com.dorsaza.jiebaotong.structure;

import android.graphics.Bitmap;

public class Details {
	private MyContacts myContacts;
	private String info;
	private Bitmap image;
	public Bitmap getImage() {
		return image;
	}

	public Details(MyContacts myContacts, String info, Bitmap image) {
		super();
		this.myContacts = myContacts;
		this.info = info;
		this.image = image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	public MyContacts getMyContacts() {
		return myContacts;
	}
	public void setMyContacts(MyContacts myContacts) {
		this.myContacts = myContacts;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}

}
