/*
 * Shows each City by its city name in the shared dialog list, where the row whose name equals the
 * selected string is marked.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;

import com.dorsaza.jiebaotong.structure.City;

import java.util.Vector;

/**
 * 名片城市列表适配器
 */
public class BussCardCityAdapter extends DialogListAdapter {

	public BussCardCityAdapter(Context context, Vector<City> data, String selected) {
		super(context, data, selected);
	}

	@Override
	protected String getName(Object item) {
		return ((City) item).getCityName();
	}
}
