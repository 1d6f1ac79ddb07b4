/*
 * Passes its categories and list view straight to DetailCategoryListViewAdapter, so the user's own
 * first-level categories are built exactly as that adapter builds them.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.widget.ListView;

import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

/**
 * 我的类别一级列表适配器: the same rows as the category lists.
 */
public class MyCategoryListViewAdapter extends DetailCategoryListViewAdapter {

	public MyCategoryListViewAdapter(Context context, Vector<Category> category, ListView listView) {
		super(context, category, listView);
	}
}
