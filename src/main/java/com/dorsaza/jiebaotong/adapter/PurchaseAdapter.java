/*
 * Reuses SearchListAdapter's rows for offers, then hides the icon and company views on every call.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Offer;

import java.util.List;

/**
 * 采购列表适配器: the search rows without icon and company, which purchase offers do not have.
 */
public class PurchaseAdapter extends SearchListAdapter {

	public PurchaseAdapter(Context context, List<Offer> data, boolean hideEnshrine) {
		super(context, data, hideEnshrine);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// Hidden after the base row is filled on each call, so whatever the base adapter sets on
		// these views is never shown.
		convertView.findViewById(R.id.imgSelect).setVisibility(View.GONE);
		convertView.findViewById(R.id.company).setVisibility(View.GONE);
		return convertView;
	}
}
