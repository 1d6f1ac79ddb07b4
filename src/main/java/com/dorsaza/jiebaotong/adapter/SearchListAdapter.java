/*
 * Lists offers with an icon, name, company, date and price, plus a star button for adding the
 * offer to the favourites that EnshrineManager keeps. Each time a row is bound, its star
 * background is read from EnshrineManager.checkEnshrine. A tap on the star saves through
 * saveEnshrine and redraws the list unless the result is RESULT_EXIST. When hideEnshrine is set,
 * the star is hidden on every row.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.EnshrineManager;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.Offer;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<Offer> data;
	private Context context;
	private boolean hideEnshrine = false;
	/**
	 * Decoded once in the constructor and reused for every offer that has no icon of its own.
	 */
	private Bitmap tempImage;

	public SearchListAdapter(Context context, List<Offer> data,
			boolean hideEnshrine) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		this.hideEnshrine = hideEnshrine;
		tempImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.listicon);
	}

	public List<Offer> getData() {
		return data;
	}

	/**
	 * Takes a raw List, so the compiler does not check its element type; getView casts each item
	 * to Offer, and the method does not refresh the list.
	 */
	public void setData(List data) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_list, null);

			holder = new ViewHolder();

			holder.selectImage = (ImageView) convertView
					.findViewById(R.id.imgSelect);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.enshrine = (Button) convertView.findViewById(R.id.enshrine);

			// Visibility is set only at inflation, which is enough because every view from this
			// adapter shares the same flag.
			if (hideEnshrine)
				holder.enshrine.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Offer offer = data.get(position);

		// Null entries are skipped, and a non-null offer sets all five fields and the star.
		if (offer != null) {
			holder.name.setText(offer.getName());
			holder.company.setText(offer.getCompany());
			holder.date.setText(offer.getDate());
			holder.price.setText(offer.getPrice());
			// The fallback image is needed because a recycled ImageView would otherwise keep the
			// previous offer's icon.
			if (offer.getIcon() != null)
				holder.selectImage.setImageBitmap(offer.getIcon());
			else
				holder.selectImage.setImageBitmap(tempImage);

			// 当数据被收藏时的处理
			if (EnshrineManager.checkEnshrine(offer))
				holder.enshrine.setBackgroundResource(R.drawable.star_choose);
			else
				holder.enshrine.setBackgroundResource(R.drawable.star_unchoose);

			// A new listener is made on every bind so it captures this row's offer;
			// setOnClickListener replaces whatever a recycled button held before.
			holder.enshrine.setOnClickListener(new myOnClickListener(position,
					offer));
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView selectImage;
		public TextView name;
		public TextView company;
		public TextView date;
		public TextView price;
		public Button enshrine;
	}

	/**
	 * Inner rather than static, so onClick can call the enclosing adapter's notifyDataSetChanged.
	 */
	private class myOnClickListener implements android.view.View.OnClickListener {
		private int index;
		private Offer offer;

		public myOnClickListener(int position, Offer offer) {
			index = position;
			this.offer = offer;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Only the star button is given this listener, so this case handles every click it
			// receives.
			case R.id.enshrine:
				// 收藏按钮的点击事件，保存结果不为2时刷新列表
				if (EnshrineManager.saveEnshrine(offer) != EnshrineManager.RESULT_EXIST) {
					// Redrawing runs getView again, which re-reads checkEnshrine so the star
					// background matches the new saved state.
					notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}
}
