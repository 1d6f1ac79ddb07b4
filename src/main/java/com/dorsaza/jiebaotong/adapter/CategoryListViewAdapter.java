/*
 * Passes its categories and list view straight to DetailCategoryListViewAdapter, so first-level
 * category rows are built exactly as that adapter builds them.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.widget.ListView;

import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

/**
 * 一级分类列表适配器: the same rows as the second level.
 */
public class CategoryListViewAdapter extends DetailCategoryListViewAdapter {

	public CategoryListViewAdapter(Context context, Vector<Category> category, ListView listView) {
		super(context, category, listView);
	}
}
