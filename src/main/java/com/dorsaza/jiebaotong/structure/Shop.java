/*
 * Holds a shop's id, name and info, fixed at construction, and sends them through a Parcel as an
 * int followed by two strings.
 */
package com.dorsaza.jiebaotong.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class Shop implements Parcelable {
	private int id;
	private String name;
	private String info;

	public Shop(int id, String name, String info) {
		this.id = id;
		this.name = name;
		this.info = info;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(info);
	}

	/**
	 * Reads in the order writeToParcel writes: id, name, info.
	 */
	public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {

		@Override
		public Shop createFromParcel(Parcel in) {
			// This works only because Java evaluates arguments left to right. Splitting the reads
			// into locals would have to keep the same order.
			return new Shop(in.readInt(), in.readString(), in.readString());
		}

		@Override
		public Shop[] newArray(int size) {
			return new Shop[size];
		}
	};
}
