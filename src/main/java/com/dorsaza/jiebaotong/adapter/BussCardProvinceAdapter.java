/*
 * Shows each Province by its province name in the shared dialog list, so a province can be picked
 * and the current one is marked.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;

import com.dorsaza.jiebaotong.structure.Province;

import java.util.Vector;

/**
 * 名片省份列表适配器
 */
public class BussCardProvinceAdapter extends DialogListAdapter {

	public BussCardProvinceAdapter(Context context, Vector<Province> data, String selected) {
		super(context, data, selected);
	}

	@Override
	protected String getName(Object item) {
		return ((Province) item).getProvinceName();
	}
}
