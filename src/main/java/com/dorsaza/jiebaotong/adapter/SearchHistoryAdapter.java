/*
 * Shows saved searches, one row per History entry. Each row carries a short label built from the
 * entry's keywords, ad keywords and city name, plus its date. One row is drawn in the highlight
 * colour, chosen by position through setSelectItem. Because select is an int field it starts at 0,
 * so the first row is highlighted until another position is set.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.History;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	/**
	 * Used as the separator between the three parts of a row's label.
	 */
	private final String TAG = "+";
	private LayoutInflater inflater;

	private List<History> data;
	private Context context;
    private int select;
	public int count;

	public SearchHistoryAdapter(Context context, List<History> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;

	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged; the caller refreshes the
	 * view.
	 */
	public void setData(List<History> data) {
		this.data = data;
	}
	
	/**
	 * Stores the position that getView colours as selected; a value outside the list's range
	 * highlights nothing.
	 */
	public void setSelectItem(int select) {
	    this.select = select;   
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.history_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 关键词截取前4个字，城市名截取前2个字
		String keywords = data.get(position).getKeywords().length() > 4 ? data.get(position).getKeywords().substring(0, 4) : data.get(position).getKeywords();
		String adKeywords = data.get(position).getAdKeywords().length() > 4 ? data.get(position).getAdKeywords().substring(0, 4) : data.get(position).getAdKeywords();
		// Every History needs a non-null city with a non-null name, along with non-null keywords
		// and ad keywords, or these lines throw.
		String cityName =  data.get(position).getCity().getCityName().length() > 2 ? data.get(position).getCity().getCityName().substring(0, 2) : data.get(position).getCity().getCityName();
		// For example, keywords "ABCDEF", ad keywords "XY" and city "Shanghai" give the label
		// "ABCD+XY+Sh".
		String name = keywords + TAG + adKeywords + TAG + cityName;
		
		// Both branches set a colour so that a recycled row loses a highlight from its earlier
		// position.
		if(position == select) {
			holder.name.setTextColor(context.getResources().getColor(R.color._f18101));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color._444444));
		}

		holder.name.setText(name);
		holder.date.setText(data.get(position).getDate());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView date;
	}
}
