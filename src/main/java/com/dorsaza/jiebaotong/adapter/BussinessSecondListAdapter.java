/*
 * Fills one row per BussinessService with its title and name, reusing recycled row views. The
 * Vector is kept by reference, so changes to it show once the list is refreshed.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.BussinessService;

import java.util.Vector;

/**
 * 商务服务列表适配器: title and company of each service.
 */
public class BussinessSecondListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Vector<BussinessService> data;

	public BussinessSecondListAdapter(Context context, Vector<BussinessService> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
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
		// Inflates only when the list offers no recycled row. A recycled row is simply
		// overwritten, since both text views are set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_bussines, null);
		}
		BussinessService buss = data.get(position);
		((TextView) convertView.findViewById(R.id.buss_seclist_title)).setText(buss.bussinessTitle);
		((TextView) convertView.findViewById(R.id.buss_seclist_name)).setText(buss.bussinessName);
		return convertView;
	}
}
