package com.dorsaza.jiebaotong.structure;

import java.util.Vector;

/**
 * A province of area.xml with its cities; a province without cities stands for a city itself.
 */
public class Province {
	private String provinceName = "";
	private int provinceCode;
	private Vector<City> provinceCity = new Vector<City>();

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(int provinceCode) {
		this.provinceCode = provinceCode;
	}

	public Vector<City> getProvinceCity() {
		return provinceCity;
	}
}
