/*
 * Holds search criteria: a target city and a user type byte.
 */
package com.dorsaza.jiebaotong.structure;

public class Finder {
	public City searchCity;
	public byte userType;

	public City getSearchCity() {
		return searchCity;
	}

	public void setSearchCity(City searchCity) {
		this.searchCity = searchCity;
	}

	public byte getUserType() {
		return userType;
	}

	public void setUserType(byte userType) {
		this.userType = userType;
	}

	/**
	 * searchCity must be set before calling, since its code is read directly; a city code of 0
	 * counts as empty.
	 */
	public boolean IsEmpty() {
		return this.searchCity.getCityCode()==0;
	}
}
