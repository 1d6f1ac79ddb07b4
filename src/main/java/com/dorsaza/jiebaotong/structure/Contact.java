/*
 * Holds a shop contact's name, phone, cellphone, mail box and address as plain strings with
 * getters and setters.
 */
package com.dorsaza.jiebaotong.structure;

/**
 * The contact of a shop.
 */
public class Contact {
	/**
	 * Every field starts as an empty string, so a contact whose details were never set shows
	 * blanks rather than causing a null error.
	 */
	private String contactName = "";
	private String phoneNumber = "";
	private String cellphoneNumber = "";
	private String mialBox = "";
	private String address = "";

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCellphoneNumber() {
		return cellphoneNumber;
	}

	public void setCellphoneNumber(String cellphoneNumber) {
		this.cellphoneNumber = cellphoneNumber;
	}

	public String getMialBox() {
		return mialBox;
	}

	public void setMialBox(String mialBox) {
		this.mialBox = mialBox;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
