/*
 * Shows the given array of search kind strings, one TextView per row, in the home page search box
 * list. Views are inflated once and reused through a ViewHolder kept in the view tag.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;

/**
 * 用于首页搜索框中列表适配器
 * 
 */
public class SearchKindsAlterListViewAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public ViewHolder holder;

	public String[] searchKindsList;

	public SearchKindsAlterListViewAdapter(Context context,
			String[] searchKindsList) {

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.searchKindsList = searchKindsList;

	}

	@Override
	public int getCount() {
		// The array's length fixes the row count, and an empty array shows no rows.
		return searchKindsList.length;
	}

	@Override
	public Object getItem(int position) {
		return searchKindsList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is made on every call, but for a recycled view it is replaced right away by
		// the one stored in the tag.
		holder = new ViewHolder();
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.search_kinds_alter_listview_detail, null);
			holder.searchKinds_tv = (TextView) convertView
					.findViewById(R.id.search_kinds_alter_tv);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The text is set on every call because a recycled view still shows the string from its
		// previous row.
		holder.searchKinds_tv.setText(searchKindsList[position]);
		return convertView;
	}

	static class ViewHolder {

		public TextView searchKinds_tv;
	}
}
