/*
 * Runs the quick-match screen. The user picks buy or sell mode, types keywords and starts a search
 * that QuickMatchHander runs on a background thread. The result comes back through messageHandler
 * as a list of Offer objects: buy mode shows it with SearchListAdapter and sell mode with
 * PurchaseAdapter. Tapping a row opens DetailsActivity with that offer. matchType is the mode flag
 * read when the search starts, when results arrive, on resume and in the empty-input alert.
 */
package com.dorsaza.jiebaotong.matching;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.PurchaseAdapter;
import com.dorsaza.jiebaotong.adapter.SearchListAdapter;
import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.home.ChoseCityActivity;
import com.dorsaza.jiebaotong.structure.Offer;

import java.util.ArrayList;
import java.util.List;

import org.dorsaza.base.BaseActivity;

public class QuickMatchActivity extends BaseActivity {
	private EditText editBox;
	private Button buy;
	private Button sell;
	private Button quickMatch;
	private SearchListAdapter searchAdapter;
	private PurchaseAdapter purchaseAdapter;
	private byte matchType;   // 记录快速匹配类别（1:购买; 2:提供）
	private ListView myList;
	private Button city;
	/**
	 * Holds the last result list. Row clicks index into it, so it must correspond to the adapter
	 * currently on the list.
	 */
	private List<Offer> data;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_match_page);
		iniTopBar();
		iniQuickMatchBox();
		iniList();
	}

	private void iniTopBar() {
		final Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	
		final Button super_button_texiao = (Button) findViewById(R.id.super_button_texiao);
		super_button_texiao.setVisibility(View.VISIBLE);
		
		city = (Button) findViewById(R.id.super_button);
		city.setVisibility(View.VISIBLE);
		// The label comes from the shared Data.currentCity, which must be set before this screen
		// opens.
		city.setText(Data.currentCity.getCityName());
		city.setOnClickListener(this);

		final TextView title = (TextView) findViewById(R.id.toptitle);
		title.setText(R.string.iQuickMatch);
	}

	private void iniQuickMatchBox() {
		buy = (Button) findViewById(R.id.buy);
		sell = (Button) findViewById(R.id.sell);
		quickMatch = (Button) findViewById(R.id.quickMatch);
		editBox = (EditText) findViewById(R.id.editBox);
		// With TYPE_NULL the box raises no soft keyboard when the screen opens. The first touch
		// switches it to plain text input.
		editBox.setInputType(InputType.TYPE_NULL);
		editBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editBox.setInputType(InputType.TYPE_CLASS_TEXT);
				// Forwards the touch so the cursor is placed as usual. Returning true consumes the
				// event.
				editBox.onTouchEvent(event);
				editBox.setCursorVisible(true);
				return true;
			}
		});
		buy.setOnClickListener(this);
		sell.setOnClickListener(this);
		quickMatch.setOnClickListener(this);	
		
		// Buy is the default mode, so matchType is 1 once the screen is built.
		showBuy();
	}

	private void iniList() {
		myList = (ListView) findViewById(R.id.list);
		myList.setDivider(getResources().getDrawable(R.drawable.line));
		myList.setOnItemClickListener(new MyListViewOnItemClickListener());
	}
	
	@Override
	public void onResume() {
		
		// Only the adapter for the current mode is refreshed. Either adapter may still be null if
		// no result has arrived in that mode yet.
		if(matchType == 1){
		    if(searchAdapter!= null)
			   searchAdapter.notifyDataSetChanged();
		}else{
			if(purchaseAdapter!= null)
				purchaseAdapter.notifyDataSetChanged();
		}
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// Drops the shared handler so a later search builds a fresh one bound to this activity. If
		// none exists, getInstance creates one only for it to be released.
		QuickMatchHander.getInstance(this).release();
	}

	@Override
	public void onStop() {
		
		super.onStop();
		
		// Also runs on every stop, so leaving the screen even briefly discards the handler.
		QuickMatchHander.getInstance(this).release();
	}
	
	@Override
	public void onClick(final View v) {
		final int viewId = v.getId();
		switch (viewId) {
		case R.id.buy:
			showBuy();
			break;
		case R.id.sell:
			showSell();
			break;
		case R.id.quickMatch:
			quickMatch();
			break;
		case R.id.back:
			goBack();
			break;
		case R.id.super_button:
			choseCity();
			break;
		default:
			break;
		}
		// Runs after every click, including clicks that finish the screen or match no case.
		hideSoftInput(v);
	}

	private void showSell() {
		matchType = 2;   // 快速匹配提供
		editBox.setHint(R.string.matchTitleSell);
		changeSell();
	}

	private void showBuy() {
		
		matchType = 1;   // 快速匹配购买
		editBox.setHint(R.string.matchTitleBuy);
		changeBuy();
		
	}

	private void quickMatch() {
		
		// Whitespace-only input counts as empty. The alert reuses the current mode's hint text as
		// its message.
		if (editBox.getText().toString().trim().length() == 0) {
			alertDialog.setMessage(getResources().getString(
					matchType == 1 ? R.string.matchTitleBuy
							: R.string.matchTitleSell));
			alertDialog.show();
		} else { 
			// The mode and keywords are copied into the shared handler before its thread starts,
			// because the task reads them when it builds the request.
			final QuickMatchHander quickMatchHander = QuickMatchHander.getInstance(this);
			quickMatchHander.setQuickType(matchType);
			quickMatchHander.setKeywords(editBox.getText().toString());
			new Thread(quickMatchHander).start();
			// Dismissed in showQuickMatch when the result message arrives.
			progressDialog.show();
		}
	}

	private void showQuickMatchSupply(List<Offer> data) {
		if(searchAdapter == null){
			searchAdapter = new SearchListAdapter(this, data, false);
		}
		else{
		   searchAdapter.setData(data);
		}
		// setAdapter is called every time because the list may currently hold the other mode's
		// adapter.
		myList.setAdapter(searchAdapter);
	}

	private void showQuickMatchBuy(List<Offer> data) {
		if(purchaseAdapter == null){
			purchaseAdapter = new PurchaseAdapter(this, data, false);
		}
		else{
		   purchaseAdapter.setData(data);
		}
		myList.setAdapter(purchaseAdapter);
	}

	private void changeSell() {
		buy.setBackgroundResource(R.drawable.buy_unchoose);
		sell.setBackgroundResource(R.drawable.sell_choose);
	}
	
	private void changeBuy() {
		buy.setBackgroundResource(R.drawable.buy_choose);
		sell.setBackgroundResource(R.drawable.sell_unchoose);	
	}
	
	/**
	 * 从全部城市活动获取用户选择的城市。
	 */
	private void choseCity() {
		intent = new Intent(this, ChoseCityActivity.class);
		startActivityForResult(intent, MyConstant.CITY_REQUESTCODE);
	}

	public void goBack() {
		this.finish();
	}

	/** 从选择城市返回后更新城市按钮的名称。 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case MyConstant.CITY_REQUESTCODE:
			if (data != null) {
				// The label is read from Data.currentCity, not from the returned intent. A null
				// intent leaves the label unchanged.
				String cityName = Data.currentCity.getCityName();
				city.setText(cityName);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void messageHandler(final Message msg) {

		super.messageHandler(msg);

		switch (msg.what) {
		case Protocol.MATCHING_LIST:
			showQuickMatch(msg);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void showQuickMatch(final Message msg) {
		progressDialog.dismiss();
		
		// The handler sends an ArrayList, so this cast holds. The adapter is picked by the mode at
		// the time the reply arrives: 2 gives the purchase adapter and any other value the supply
		// adapter.
		data = (ArrayList<Offer>) msg.obj;
		if(matchType == 2){
		    showQuickMatchBuy(data);	
		}else{
		    showQuickMatchSupply(data);
		}

	}
	
	/** 点击快速匹配结果ListView列表项，根据匹配类别设置不同的数据跳转到DetailsActivity。 */
	private class MyListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position,
				final long id) {

			// 设置intent并进行跳转
			intent = new Intent(QuickMatchActivity.this, DetailsActivity.class);
			bundle = new Bundle();
			
			bundle.putParcelable("OFFER", data.get(position));
			// Type 2 offers are labelled purchase and every other type supply.
			bundle.putString("type", (data.get(position).getType() == 2) ? "purchase"
					: "supply");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
}
