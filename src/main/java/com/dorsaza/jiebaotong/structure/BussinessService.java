/*
 * Carries a business id, title and name between Android components as a Parcelable.
 */
package com.dorsaza.jiebaotong.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class BussinessService implements Parcelable {
	public int bussinessId ;
	public String bussinessTitle ;
	public String bussinessName ;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bussinessId) ;
		dest.writeString(bussinessTitle) ;
		dest.writeString(bussinessName) ;
	}
	
	/**
	 * createFromParcel must read int, string, string in the same order writeToParcel writes them;
	 * changing one side without the other shifts every field that follows.
	 */
	public static final Parcelable.Creator<BussinessService> CREATOR = new Parcelable.Creator<BussinessService>() {

		@Override
		public BussinessService createFromParcel(Parcel in) {
			BussinessService buss = new BussinessService() ;
			buss.bussinessId = in.readInt() ;
			buss.bussinessTitle = in.readString() ;
			buss.bussinessName = in.readString() ;
			return buss ;
		}

		@Override
		public BussinessService[] newArray(int size) {
			return new BussinessService[size];
		}
	};
}
