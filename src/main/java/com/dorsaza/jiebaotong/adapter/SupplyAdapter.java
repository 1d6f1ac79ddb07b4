/*
 * Backs a list of offers in which each null entry is drawn as a row of three advertisement images,
 * and every other entry as an offer row with name, company, date, price, icon and a star button.
 * The three ad slots start with a placeholder bitmap decoded in the constructor, and setAdImage
 * can replace them later. Tapping an ad image opens that slot's URL in a viewing activity. Tapping
 * the star saves the offer through EnshrineManager and redraws the list unless the result is
 * RESULT_EXIST.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.EnshrineManager;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.AdObject;
import com.dorsaza.jiebaotong.structure.Offer;

import java.util.List;

public class SupplyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Offer> data;
	private Context context;
	/**
	 * Ad slots read at two times: their images when an ad row is built, and their URLs when an ad
	 * image is tapped.
	 */
	private AdObject ad1;
	private AdObject ad2;
	private AdObject ad3;
	/**
	 * Fallback icon for offers whose getIcon() returns null.
	 */
	private Bitmap tempImage;

	public SupplyAdapter(Context context, List<Offer> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		// Must run after context is assigned, because decoding the bitmaps reads its resources.
		iniImage();
	}

	private void iniImage() {
		ad1 = new AdObject();
		ad2 = new AdObject();
		ad3 = new AdObject();
		ad1.setAdImage(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zanwuguanggao));
		ad2.setAdImage(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zanwuguanggao));
		ad3.setAdImage(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zanwuguanggao));

		tempImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.listicon);
	}

	/**
	 * Only non-null arguments replace a slot, so passing null keeps the current ad, which at first
	 * is the placeholder. Ad rows already on screen keep their old bitmaps until getView builds
	 * them again, while clicks always read the current slot.
	 */
	public void setAdImage(AdObject ad1, AdObject ad2, AdObject ad3) {
		if (ad1 != null)
			this.ad1 = ad1;
		if (ad2 != null)
			this.ad2 = ad2;
		if (ad3 != null)
			this.ad3 = ad3;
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
		// The row id is simply the position, so it shifts whenever entries are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: every call inflates a fresh layout, and the holder objects are
		// never stored as view tags.
		View view = null;
		Offer offer = data.get(position);
		if (offer == null) {
			// a null entry marks the advertisement row
			ViewHolderAd ad = new ViewHolderAd();
			view = inflater.inflate(R.layout.ad_list, null);
			ad.ad1 = (ImageView) view.findViewById(R.id.ad1);
			ad.ad2 = (ImageView) view.findViewById(R.id.ad2);
			ad.ad3 = (ImageView) view.findViewById(R.id.ad3);
			ad.ad1.setImageBitmap(this.ad1.getAdImage());
			ad.ad2.setImageBitmap(this.ad2.getAdImage());
			ad.ad3.setImageBitmap(this.ad3.getAdImage());
			addListener(ad);
		} else {

			ViewHolder ho = new ViewHolder();
			view = inflater.inflate(R.layout.search_list, null);

			ho.selectImage = (ImageView) view.findViewById(R.id.imgSelect);
			ho.name = (TextView) view.findViewById(R.id.name);
			ho.company = (TextView) view.findViewById(R.id.company);
			ho.date = (TextView) view.findViewById(R.id.date);
			ho.price = (TextView) view.findViewById(R.id.price);
			ho.enshrine = (Button) view.findViewById(R.id.enshrine);

			ho.name.setText(offer.getName());
			ho.company.setText(offer.getCompany());
			ho.date.setText(offer.getDate());
			ho.price.setText(offer.getPrice());
			ho.selectImage.setImageBitmap(offer.getIcon() != null ? offer
					.getIcon() : tempImage);
			// The star's look is recomputed from EnshrineManager on every bind, which is why
			// notifyDataSetChanged after a save is enough to update it.
			ho.enshrine
					.setBackgroundResource(EnshrineManager
							.checkEnshrine(offer) ? R.drawable.star_choose
							: R.drawable.star_unchoose);
			ho.enshrine.setOnClickListener(new myOnClickListener(position, offer));
		}

		return view;
	}

	private static class ViewHolder {
		public ImageView selectImage;
		public TextView name;
		public TextView company;
		public TextView date;
		public TextView price;
		public Button enshrine;

	}

	private static class ViewHolderAd {
		public ImageView ad1;
		public ImageView ad2;
		public ImageView ad3;
	}

	private void addListener(ViewHolderAd holder) {
		// Ad listeners carry -1 and no offer, because onClick picks the slot from the clicked
		// view's id instead.
		holder.ad1.setOnClickListener(new myOnClickListener(-1, null));
		holder.ad2.setOnClickListener(new myOnClickListener(-1, null));
		holder.ad3.setOnClickListener(new myOnClickListener(-1, null));

	}

	private class myOnClickListener implements View.OnClickListener {

		private int index;
		private Offer offer;

		public myOnClickListener(int index, Offer offer) {
			this.index = index;
			this.offer = offer;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both row types, and the view id decides the action.
			int id = v.getId();
			switch (id) {
			case R.id.ad1:
				showAD(ad1);
				break;
			case R.id.ad2:
				showAD(ad2);
				break;
			case R.id.ad3:
				showAD(ad3);
				break;
			case R.id.enshrine:
				// Saves the offer captured when this row was bound, not the item currently at that
				// position.
				int result = EnshrineManager.saveEnshrine(offer);
				// Any result other than RESULT_EXIST redraws the list so the star backgrounds follow
				// the new state.
				if (result != EnshrineManager.RESULT_EXIST) {
					SupplyAdapter.this.notifyDataSetChanged();
				}
				break;
			default:

			}
		}

		private void showAD(AdObject adObject) {
			// If the slot has no URL, the tap does nothing.
			if (adObject.getAdUrl() != null) {
				Uri uri = Uri.parse(adObject.getAdUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}

		}

	}

}
