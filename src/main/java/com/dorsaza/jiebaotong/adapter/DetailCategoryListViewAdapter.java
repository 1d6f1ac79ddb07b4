/*
 * Shows second-level categories as single-text rows and highlights at most one of them. The
 * highlighted row is chosen by index through setSelected, and -1 means no row. setSelected does
 * not refresh the list itself, so the new highlight appears when rows are next drawn.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Category;

import java.util.Vector;

/**
 * 二级分类列表适配器
 * 
 */
public class DetailCategoryListViewAdapter extends BaseAdapter {
	public Vector<Category> category;
	public Context context;
	public LayoutInflater inflater;
	public ViewHolder holder;
	private Intent intent;

	private ListView myListView;

	/**
	 * A row index compared directly with getView's position, for example 2 highlights the third
	 * row.
	 */
	private int selected = -1;

	public DetailCategoryListViewAdapter(Context context,
			Vector<Category> category, ListView listView) {

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.category = category;
		// Kept only as a reference; getView does not read it.
		this.myListView = listView;

	}

	public void setSelected(int position) {

		selected = position;
	}

	@Override
	public int getCount() {
		return category.size();
	}

	@Override
	public Object getItem(int position) {
		return category.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = new ViewHolder();

		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.detailcategory_listview_detail, null);
			holder.detailcategoryName = (TextView) convertView
					.findViewById(R.id.detailcategory_tv);
			// 关联、绑定
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Every row takes one branch or the other, so a recycled view never carries a stale
		// highlight.
		if (selected == position) {
			holder.detailcategoryName
					.setBackgroundResource(R.drawable.clist_choose);
			holder.detailcategoryName.setTextColor(0xFFF18101);
		} else {
			holder.detailcategoryName
					.setBackgroundResource(R.drawable.clist_unchoose);
			holder.detailcategoryName.setTextColor(0xFF444444);
		}
		holder.detailcategoryName.setText((category.get(position))
				.getCategoryName());

		return convertView;
	}

	static class ViewHolder {

		public TextView detailcategoryName;
	}

}
