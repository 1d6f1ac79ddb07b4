/*
 * Lists shops by name and info, each with a star button that saves the shop through
 * EnshrineManager. The star's look is read from EnshrineManager every time a row is drawn.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorsaza.jiebaotong.EnshrineManager;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Shop;

import java.util.List;

/**
 * 店铺列表适配器
 */
public class MyShopListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Shop> data;
	/**
	 * Fixed for the adapter's life, so hiding the star once per inflated row also covers every
	 * later reuse of that row.
	 */
	private boolean hideEnshrine = false;

	public MyShopListAdapter(Context context, List<Shop> data, boolean hideEnshrine) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.hideEnshrine = hideEnshrine;
	}

	public List<Shop> getData() {
		return data;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_search_list, null);
			if (hideEnshrine)
				convertView.findViewById(R.id.enshrine).setVisibility(View.GONE);
		}
		final Shop shop = data.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(shop.getName());
		((TextView) convertView.findViewById(R.id.info)).setText(shop.getInfo());
		Button enshrine = (Button) convertView.findViewById(R.id.enshrine);
		// Set on each bind, because a recycled row may still show the previous shop's star state.
		enshrine.setBackgroundResource(EnshrineManager.checkEnshrine(shop) ? R.drawable.star_choose
				: R.drawable.star_unchoose);
		// A fresh listener per bind captures this row's shop; keeping the old listener would save
		// whichever shop the row showed before.
		enshrine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 收藏按钮的点击事件，保存结果不为2时刷新列表
				if (EnshrineManager.saveEnshrine(shop) != EnshrineManager.RESULT_EXIST) {
					// Redraws all rows so the star reflects the newly saved state.
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}
