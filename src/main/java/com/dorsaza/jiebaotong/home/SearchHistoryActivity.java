/*
 * Shows the user's saved searches in two tabs, supply history and purchase history, both read from
 * HistoryManager into one SearchHistoryAdapter. historyType records the visible tab. The tab
 * buttons swap the adapter's data and the button images, and tapping a row opens the supply or
 * purchase search screen with that entry's keyword, city code and sub-keywords.
 */
package com.dorsaza.jiebaotong.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.HistoryManager;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.SearchHistoryAdapter;
import com.dorsaza.jiebaotong.selectandpurchase.SelectAndPurchaseActivity;
import com.dorsaza.jiebaotong.structure.History;
import com.dorsaza.jiebaotong.supply.SupplyActivity;

import java.util.List;

import org.dorsaza.base.BaseActivity;

public class SearchHistoryActivity extends BaseActivity {
	private ListView myList;
	private ImageButton supply;
	private ImageButton purchase;
	private int historyType;     // 1:显示提供历史; 2:显示采购历史
	private SearchHistoryAdapter searchHistoryAdapter;
	private List<History> list;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_history_page);
		iniTopBar();
		// Must run before iniButtonsGroup's state matters: the adapter starts on the supply
		// history, which is why historyType starts at 1.
		iniList();
		iniButtonsGroup();
	}

	/**
	 * 初始化两个按钮，并默认显示提供历史
	 */
	private void iniButtonsGroup() {
		// Needs the layout already set. Both buttons must be assigned before changeSupplyBg runs,
		// since it changes the images of both.
		supply = (ImageButton) findViewById(R.id.supply);
		purchase = (ImageButton) findViewById(R.id.purchase);
		supply.setOnClickListener(this);
		purchase.setOnClickListener(this);
		// Supply is the default tab, which matches the supply list iniList already put in the
		// adapter.
		changeSupplyBg();
		historyType = 1;	
	}

	private void iniTopBar() {
		final Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		final Button searcher = (Button) findViewById(R.id.searcher);
		// The search button is hidden on this screen, although its background is still set.
		searcher.setVisibility(View.GONE);
		searcher.setBackgroundResource(R.drawable.searchbutton);
		
		final TextView title = (TextView) findViewById(R.id.topbar_title);
		title.setText(R.string.myHistory);
	}

	private void iniList() {
		myList = (ListView) findViewById(R.id.list);
		myList.setDivider(getResources().getDrawable(R.drawable.line));
		// The adapter starts on the supply list. The tab handlers later replace its data with
		// setData rather than creating a new adapter.
		list = HistoryManager.getSupplyHistorys();
		searchHistoryAdapter = new SearchHistoryAdapter(this, list);
		myList.setAdapter(searchHistoryAdapter);
		myList.setOnItemClickListener(new MyListViewOnItemClickListener());		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows from the adapter's current data each time the screen returns to the
		// foreground, such as after coming back from a search opened from this list.
		searchHistoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		switch (viewId) {
		case R.id.supply:
			showSupply();
			break;
		case R.id.purchase:
			showWantbuy();
			break;		
		case R.id.back:
			goBack();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Switches to the purchase tab. The images change first, then historyType so that row clicks
	 * read the purchase list, then the data is replaced and redrawn, and the highlight moves back
	 * to the first row.
	 */
	private void showWantbuy() {
		changeProvideSBg();			
		historyType = 2;
		searchHistoryAdapter.setData(HistoryManager.getPurchaseHistorys());
		searchHistoryAdapter.notifyDataSetChanged();		
		searchHistoryAdapter.setSelectItem(0);				
	}
	
	/**
	 * Mirrors showWantbuy for the supply tab and sets historyType back to 1.
	 */
	private void showSupply() {
		changeSupplyBg();
		historyType = 1;
		searchHistoryAdapter.setData(HistoryManager.getSupplyHistorys());
		searchHistoryAdapter.notifyDataSetChanged();
		searchHistoryAdapter.setSelectItem(0);
	}
	
	private void changeSupplyBg() {
		supply.setImageResource(R.drawable.provide_choose);
		purchase.setImageResource(R.drawable.purchase_unchoose);
		
	}

	private void changeProvideSBg() {
		supply.setImageResource(R.drawable.provide_unchoose);
		purchase.setImageResource(R.drawable.purchase_choose);
	}

	public void goBack() {
		this.finish();
	}
	
	/** 
	 *  点击搜索记录ListView列表项，根据Activity进行相应的跳转。
	 */
    private class MyListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position,
				final long id) {
			
			// Highlights the tapped row before leaving the screen.
			searchHistoryAdapter.setSelectItem(position);
			searchHistoryAdapter.notifyDataSetChanged();   
			
			String keyWord;
			int cityCode;
			String subCategorys;
						
			// The position indexes a list fetched again from HistoryManager according to
			// historyType. It therefore relies on that list having the same order as the rows the
			// adapter shows.
			if (historyType == 1) {   // 跳转到SupplyActivity
				cityCode = HistoryManager.getSupplyHistorys().get(position).getCity().getCityCode();
				keyWord = HistoryManager.getSupplyHistorys().get(position).getKeywords();
				subCategorys = HistoryManager.getSupplyHistorys().get(position).getAdKeywords();
			} else {   // 跳转到SelectAndPurchaseActivity
				cityCode = HistoryManager.getPurchaseHistorys().get(position).getCity().getCityCode();
				keyWord = HistoryManager.getPurchaseHistorys().get(position).getKeywords();
				subCategorys = HistoryManager.getPurchaseHistorys().get(position).getAdKeywords();
			}
			
			// historyType picks the target screen: 1 opens SupplyActivity, anything else opens
			// SelectAndPurchaseActivity.
			intent = new Intent(SearchHistoryActivity.this, historyType == 1 ? SupplyActivity.class
					: SelectAndPurchaseActivity.class);
			intent.putExtra("Activity", MyConstant.SEARCHTYPE_HISTORY);   // 标记从SearchHistoryActivity跳转到其他Activity
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("index", position);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("adKeywords", subCategorys);
	
			startActivity(intent);
		}
    }
}
