/*
 * Holds a contact's name, phone and mobile number, set once in the constructor and only read
 * afterwards. None has a default, so any of them may be null.
 */
package com.dorsaza.jiebaotong.structure;

/**
 * The contact of an offer or a business service.
 */
public class MyContacts {
	private String name;
	private String phoneNum;
	private String mobileNum;

	public MyContacts(String name, String phoneNum, String mobileNum) {
		this.name = name;
		this.phoneNum = phoneNum;
		this.mobileNum = mobileNum;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getMobileNum() {
		return mobileNum;
	}
}
