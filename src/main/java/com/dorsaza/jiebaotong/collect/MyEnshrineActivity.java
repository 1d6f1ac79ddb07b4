/*
 * Shows the user's saved favourites in three tabs: supplied offers, wanted offers and shops.
 * onCreate reads each group once from EnshrineManager, unwraps the Enshrine entries into plain
 * Offer or Shop lists and builds one adapter per group. The tab buttons swap which adapter the
 * single ListView shows, update the tab images and set enshrinetype. An item click reads
 * enshrinetype to choose which adapter to index and which detail screen to open.
 */
package com.dorsaza.jiebaotong.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.EnshrineManager;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.MyShopListAdapter;
import com.dorsaza.jiebaotong.adapter.PurchaseAdapter;
import com.dorsaza.jiebaotong.adapter.SearchListAdapter;
import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.shop.ShopDetailAcitivity;
import com.dorsaza.jiebaotong.structure.Enshrine;
import com.dorsaza.jiebaotong.structure.Offer;
import com.dorsaza.jiebaotong.structure.Shop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dorsaza.base.BaseActivity;

/**
 * 
 * Description: 我的收藏
 */
public class MyEnshrineActivity extends BaseActivity {
	private ListView myList;
	private ImageButton supply;
	private ImageButton wantbuy;
	private ImageButton shop;
	/**
	 * 1 = supply, 2 = wanted, 3 = shop; every tab switch and item click depends on it matching the
	 * adapter on screen.
	 */
	private int enshrinetype;
	private SearchListAdapter searchAdapter;
	private PurchaseAdapter purchaseAdapter;
	private MyShopListAdapter myShopListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_enshrine_page);
		// iniList shows the supply adapter with type 1, and iniButtonsGroup then highlights the
		// supply tab to match.
		iniTopBar();
		iniList();
		iniButtonsGroup();
		
		
	}
	
	private void iniButtonsGroup() {
		supply=(ImageButton)findViewById(R.id.supply);
		wantbuy=(ImageButton)findViewById(R.id.wantbuy);
		shop=(ImageButton)findViewById(R.id.shop);
		supply.setOnClickListener(this);
		wantbuy.setOnClickListener(this);
		shop.setOnClickListener(this);
		changeSupplyBg();
		
	}
	private void iniTopBar() {
		Button back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		Button searcher=(Button)findViewById(R.id.searcher);
		searcher.setVisibility(View.GONE);
		TextView topTitle=(TextView)findViewById(R.id.topbar_title);
		topTitle.setText(R.string.myshoucang);
		
	}
	private void iniList() {
		myList=(ListView)findViewById(R.id.list);
		myList.setDivider(getResources().getDrawable(R.drawable.line));
		// All three lists are built once here, so they stay as they were when the screen opened.
		searchAdapter=new SearchListAdapter(this, getSupplyOffer(),true);
		purchaseAdapter=new PurchaseAdapter(this,getBuyOffer(),true);
		myShopListAdapter = new MyShopListAdapter(this, getShop(), true);
		myList.setAdapter(searchAdapter);
		myList.setOnItemClickListener(new MyListViewOnItemClickListener());
		// Kept equal to the supply adapter set just above.
		enshrinetype=1;
		
	}
	/**
	 * Unwraps each shop favourite in its stored order; an empty list gives an empty adapter.
	 */
	private List<Shop> getShop() {
		List<Enshrine> shopEnshrine = EnshrineManager.getShopEnshrine();
		Iterator<Enshrine> it = shopEnshrine.iterator();
		List<Shop> s=new ArrayList<Shop>();
		while (it.hasNext()) {
			Enshrine e = it.next();
			s.add(e.getShop());
		}
		return s; 
	}
	private List<Offer> getSupplyOffer() {
		List<Enshrine> supplyEnshrine = EnshrineManager.getSupplyEnshrine();
		Iterator<Enshrine> it = supplyEnshrine.iterator();
		List<Offer> offers=new ArrayList<Offer>();
		while (it.hasNext()) {
			Enshrine e = it.next();
			offers.add(e.getOffer());
		}
		return offers;
	}
	
	private List<Offer> getBuyOffer() {
		List<Enshrine> buyEnshrine = EnshrineManager.getBuyEnshrine();
		Iterator<Enshrine> it = buyEnshrine.iterator();
		List<Offer>offers=new ArrayList<Offer>();
		while (it.hasNext()) {
			Enshrine e = it.next();
			offers.add(e.getOffer());
		}
		return  offers;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.supply:
			showSupply();
			break;
		case R.id.wantbuy:
			showWantbuy();
			break;
		case R.id.shop:
			showShop();
			break;
		case R.id.back:
			goBack();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Each tab method shows exactly one chosen image and two unchosen ones.
	 */
	private void changeSupplyBg(){
		supply.setImageResource(R.drawable.gongying_choose);
		wantbuy.setImageResource(R.drawable.qiugou_unchoose);
		shop.setImageResource(R.drawable.dianpu_shoucang_unchoose);
	}
	private void changeProvideSBg(){
		supply.setImageResource(R.drawable.gongying_unchoose);
		wantbuy.setImageResource(R.drawable.qiugou_choose);
		shop.setImageResource(R.drawable.dianpu_shoucang_unchoose);
	}
	private void changeShopBg(){
		supply.setImageResource(R.drawable.gongying_unchoose);
		wantbuy.setImageResource(R.drawable.qiugou_unchoose);
		shop.setImageResource(R.drawable.dianpu_shoucang_choose);
	}
	/**
	 * Image, type and adapter change together so that clicks index the list on screen.
	 */
	private void showWantbuy(){
		changeProvideSBg();
		enshrinetype=2;
		myList.setAdapter(purchaseAdapter);
	}
	private void showSupply(){
		changeSupplyBg();
		enshrinetype=1;
		myList.setAdapter(searchAdapter);
	}
	private void showShop() {
		changeShopBg();
		enshrinetype=3;
		myList.setAdapter(myShopListAdapter);
	}
	public void goBack(){
		this.finish();
	}
	private class MyListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * position indexes the data of the adapter matching enshrinetype; offers go to
		 * DetailsActivity under "OFFER", with type "purchase" for tab 2 and "supply" for tab 1.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 1: 供应, 2: 求购, 3: 店铺
			if (enshrinetype == 1
					|| enshrinetype == 2) {
				intent = new Intent(MyEnshrineActivity.this,
						DetailsActivity.class);
				bundle = new Bundle();
				Offer o=null;
				if (enshrinetype==2) {
					o = purchaseAdapter.getData().get(position);
				}else{
					o = searchAdapter.getData().get(position);
				}
				bundle.putParcelable("OFFER", o);
				bundle.putString("type",
						enshrinetype == 2 ? "purchase"
								: "supply");
				intent.putExtras(bundle);
				startActivity(intent);

			} else if (enshrinetype == 3) {
				// Shop favourites open ShopDetailAcitivity under "SHOP", skipped if that entry is
				// null.
				Shop s = myShopListAdapter.getData().get(
						position);
				if (s != null) {
					intent = new Intent(MyEnshrineActivity.this,
							ShopDetailAcitivity.class);
					bundle = new Bundle();
					bundle.putParcelable("SHOP", s);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		}

	}}
