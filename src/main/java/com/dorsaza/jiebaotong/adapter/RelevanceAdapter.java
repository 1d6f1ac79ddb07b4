/*
 * Shows each related-search string exactly as it is, marking the one equal to the selected string.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;

import java.util.List;

/**
 * 相关搜索列表适配器
 */
public class RelevanceAdapter extends DialogListAdapter {

	public RelevanceAdapter(Context context, List<String> data, String selected) {
		super(context, data, selected);
	}

	@Override
	protected String getName(Object item) {
		return (String) item;
	}
}
