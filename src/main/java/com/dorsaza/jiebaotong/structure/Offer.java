/*
 * Holds one offer's fields and moves it between Android components as a Parcel. writeToParcel
 * writes the fields in a fixed order, and CREATOR reads them back in that same order into a new
 * Offer.
 */
package com.dorsaza.jiebaotong.structure;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supply (type 1) or purchase (type 2) offer. Purchase offers have no area, company or icon.
 */
public class Offer implements Parcelable {
	private int id;
	private String name = "";
	private String area = "";
	private String company = "";
	private String date = "";
	private String price = "";
	private int type;
	private Bitmap icon;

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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(area);
		dest.writeString(company);
		dest.writeString(date);
		dest.writeString(price);
		dest.writeInt(type);
		// Written last as a Parcelable; a null icon is written as a null marker and reads back as
		// null.
		dest.writeParcelable(icon, flags);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {

		@Override
		public Offer createFromParcel(Parcel in) {
			// Fields are assigned directly rather than through setters, and each read must match
			// the write order field for field. Swapping two reads of the same kind, say area and
			// company, would silently exchange their values.
			Offer offer = new Offer();
			offer.id = in.readInt();
			offer.name = in.readString();
			offer.area = in.readString();
			offer.company = in.readString();
			offer.date = in.readString();
			offer.price = in.readString();
			offer.type = in.readInt();
			// Bitmap's class loader lets the bitmap be rebuilt on the reading side.
			offer.icon = in.readParcelable(Bitmap.class.getClassLoader());
			return offer;
		}

		@Override
		public Offer[] newArray(int size) {
			return new Offer[size];
		}
	};
}
