/*
 * Fills one row per Product with its image, name and specification, falling back to the zwtp_cp
 * drawable when the product has no bitmap.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Product;

import java.util.Vector;

/**
 * 商品列表适配器; a product without image shows the placeholder.
 */
public class ProductListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Vector<Product> data;

	public ProductListAdapter(Context context, Vector<Product> data) {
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
		// Inflation happens only for new rows; everything below is written on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_listviewdetial, null);
		}
		Product product = data.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.product_image);
		// Both branches set the image, because a recycled row would otherwise keep the previous
		// product's bitmap. For example, a row reused from a product with a picture for one whose
		// image is null shows the placeholder, not the old picture.
		if (product.getProductImage() != null)
			image.setImageBitmap(product.getProductImage());
		else
			image.setImageResource(R.drawable.zwtp_cp);
		((TextView) convertView.findViewById(R.id.product_name_tv)).setText(product.getProductName());
		((TextView) convertView.findViewById(R.id.product_specification_content_tv))
				.setText(product.getProductSpecification());
		return convertView;
	}
}
