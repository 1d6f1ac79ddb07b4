/*
 * Shows a paged list of supply offers and lets the user re-run the search in several modes:
 * default or category, keyword, price filter, most trades, newest, or by finder user type. Each
 * request sets the static SupplyHander.currSearchType, fills the handler from
 * SupplyHander.getInstance with title, city and page, and runs it on a new thread. Replies come
 * back through messageHandler. It appends each batch of offers to data, followed by one null
 * marker, and stores the reported total in gross. Scrolling to the bottom asks for the next page
 * until the loaded offers reach gross. Two child activities, one for relevance terms and one for
 * finder choices, return results through onActivityResult.
 */
package com.dorsaza.jiebaotong.supply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsaza.jiebaotong.BaoJiaWangApp;
import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.HistoryManager;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.SupplyAdapter;
import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.finder.MyFinderActivity;
import com.dorsaza.jiebaotong.structure.AdObject;
import com.dorsaza.jiebaotong.structure.BaseObj;
import com.dorsaza.jiebaotong.structure.History;
import com.dorsaza.jiebaotong.structure.Offer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.constant.MessageType;

public class SupplyActivity extends BaseActivity {
	// 折叠项 的类型
	private byte alertType = -1;
	private final byte ALERTTYPE_RELEVANCE = 0;// 相关搜索
	private final String space = " ";
	/**
	 * Request codes that let onActivityResult tell a RelevanceActivity return from a
	 * MyFinderActivity return.
	 */
	private final int RELEVANCE_REQUEST_CODE = 1;
	private final int SEARCHER_REQUEST_CODE=2;
	
	// 根据传过来的cityCode来作为判断
	private int cityCode;
	// 区分点击过来的类别
	private int index;
	// 搜索的关键字, 分类搜索时为类别名称，关键字便是该名称
	private String title;

	/**
	 * Total offer count from the last reply; removeFooter compares the loaded offers with it to
	 * decide whether more pages exist.
	 */
	private int gross;

	// 价格搜索类型
	private int priceType;

	// 用户类型
	private byte userType;

	// 关键字框
	private EditText adSearchBox;
	/**
	 * Keyword for keyword and history searches: it starts as the intent extra, search() replaces
	 * it with the trimmed box text, and the scroll listener reuses it for later pages.
	 */
	private String adKeywords;
	// 折叠框中的列表
	private ListView alertList;
	// 搜索到的列表
	private ListView searchList;
	// 列表刷新标志
	private boolean isUpdate;

	// 首次搜索标志
	private boolean isfirstIn;

	private AlertDialog myAlertDialog;
	private TextView topbarTitle;
	private RelativeLayout footerView;

	private ImageButton adButton;// 分类搜索按钮
	private ImageButton search_filter;// 价格搜索按钮
	private ImageButton search_trade;// 最多成交按钮
	private ImageButton search_new;// 最新发布按钮
	// 相关搜索显示栏
	private TextView tx;

	// 搜索按钮代码
	private int defaultSearchType;
	/**
	 * Button choice from the latest tap and from the tap before it, each one of ADSEARCH to
	 * BESTNEW, or -1 before any tap; setState shifts them so the change*View methods can detect a
	 * repeat tap on the same button.
	 */
	private int curr_chooseType = -1;
	private int pre_chooseType = -1;

	/**
	 * These codes only choose button images and panels; the request mode itself is held in
	 * SupplyHander.currSearchType.
	 */
	private final int ADSEARCH = 0;// 分类搜索
	private final int PRICE = 1;// 价格搜索
	private final int TRADE = 2;// 最多成交
	private final int BESTNEW = 3;// 最新发布

	// 数据目录
	private List<Offer> data = new ArrayList<>();
	// 搜索列表的Adapter
	private SupplyAdapter searchAdapter;
	// 折叠相关搜索的数据
	private List<String> relevanceData = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.supply_page);
		iniIntent();
		iniMyAlertDialog();
		iniTopBar();
		iniAbout();
		iniSearch();
		iniButtonGroups();
		iniSearchList();
		iniSearchType();
	}

	/**
	 * A history launch starts with the keyword search using the adKeywords extra; every other
	 * launch type, including -1 when the extra is missing, goes to requestDefaultSearch.
	 */
	private void iniSearchType() {
		switch (defaultSearchType) {
		case MyConstant.SEARCHTYPE_HISTORY:
			// 分类搜索
			requestAdSearch(adKeywords);
			break;
		default:
			// 默认搜索
			requestDefaultSearch();
		}
	}

	private void requestDefaultSearch() {
		// showUpdate runs before the thread starts, so isUpdate is already false and the scroll
		// listener cannot send a second request while this one is in flight.
		showUpdate();
		SupplyHander supplyHander = SupplyHander.getInstance(this);
		// If defaultSearchType is neither supply nor category, currSearchType keeps whatever mode
		// it held before.
		if (defaultSearchType == MyConstant.SEARCHTYPE_SUPPLY) {
			// 默认搜索
			SupplyHander.currSearchType = SupplyHander.DEFAULT_SEARCH;
		} else if (defaultSearchType == MyConstant.SEARCHTYPE_CATEGORY) {
			// 分类搜索_第一次进入本activity
			SupplyHander.currSearchType = SupplyHander.ELSE_SEARCH;
			// Only category mode sends the category index taken from the intent.
			supplyHander.setCategoryCode(index);
		}
		supplyHander.setKeywords(title);
		// A history search (type 6) kept after a relevance pick still sends its ad keywords.
		supplyHander.setAdKeywords(adKeywords);
		supplyHander.setCityCode(cityCode);
		supplyHander.setPageNum(calculatePage());
		// Every request method ends by starting a new thread on the handler; the result comes back
		// later as a Message in messageHandler.
		new Thread(supplyHander).start();
	}

	private void requestAdSearch(String adKeywords) {
		showUpdate();
		// Replies in history mode are accepted by responseDefaultSearch, and replies in ADSEARCH
		// mode by responseAdSearch.
		if (defaultSearchType == MyConstant.SEARCHTYPE_HISTORY) {
			SupplyHander.currSearchType = SupplyHander.HISTORY_SEARCH;
		} else {
			SupplyHander.currSearchType = SupplyHander.ADSEARCH;
		}
		SupplyHander supplyHander = SupplyHander.getInstance(this);
		supplyHander.setKeywords(title);
		supplyHander.setPageNum(calculatePage());
		supplyHander.setAdKeywords(adKeywords);
		supplyHander.setCityCode(cityCode);
		new Thread(supplyHander).start();
	}

	private void requestShowAll() {
		showUpdate();
		SupplyHander.currSearchType = SupplyHander.PRICE_SEARCH;
		SupplyHander supplyHander = SupplyHander.getInstance(this);
		supplyHander.setKeywords(title);
		supplyHander.setPageNum(calculatePage());
		// priceType is saved so that requestPriceSearch repeats the same filter when the next page
		// is fetched.
		priceType = SupplyHander.SHOW_ALL;
		supplyHander.setPriceType(priceType);
		supplyHander.setCityCode(cityCode);
		new Thread(supplyHander).start();
	}

	private void requestOnlyPrice() {
		showUpdate();
		// 价格搜索
		SupplyHander.currSearchType = SupplyHander.PRICE_SEARCH;
		SupplyHander supplyHander = SupplyHander.getInstance(this);
		supplyHander.setKeywords(title);
		supplyHander.setPageNum(calculatePage());
		priceType = SupplyHander.ONLY_PRICE;
		supplyHander.setPriceType(priceType);
		supplyHander.setCityCode(cityCode);
		new Thread(supplyHander).start();
	}

	private void requestPriceSearch() {
		// Any priceType other than SHOW_ALL, including its initial value, leads to the only-price
		// filter.
		if (priceType == SupplyHander.SHOW_ALL) {
			requestShowAll();
		} else {
			requestOnlyPrice();
		}
	}

	private void requestTrade() {
		showUpdate();
		// 最多成交模式
		SupplyHander.currSearchType = SupplyHander.TRADE_SEARCH;
		SupplyHander supplyHander = SupplyHander.getInstance(this);
		supplyHander.setKeywords(title);
		supplyHander.setPageNum(calculatePage());
		supplyHander.setCityCode(cityCode);
		new Thread(supplyHander).start();
	}

	private void requestNew() {
		showUpdate();
		// 最多新发布模式
		SupplyHander.currSearchType = SupplyHander.NEW_SEARCH;
		SupplyHander supplyHander = SupplyHander.getInstance(this);
		supplyHander.setKeywords(title);
		supplyHander.setPageNum(calculatePage());
		supplyHander.setCityCode(cityCode);
		new Thread(supplyHander).start();
	}

	/**
	 * userType comes from the MyFinderActivity result and is sent again for each later page.
	 */
	private void requestFinder(byte userType) {
		showUpdate();
		// 百事通搜索
		SupplyHander.currSearchType = SupplyHander.FINDER_SEARCH;
		SupplyHander supplyHander = SupplyHander.getInstance(this);
		supplyHander.setKeywords(title);
		supplyHander.setPageNum(calculatePage());
		supplyHander.setCityCode(cityCode);
		supplyHander.setUserType(userType);
		new Thread(supplyHander).start();
	}

	// 计算并获得当前要显示的页数
	private int calculatePage() {
		// Each readOffer batch adds its offers plus one null marker, and only the offers count.
		// Example: 10 offers plus 1 marker gives 10 / 10 + 1 = 2; ten such pages give 100 / 10 + 1
		// = 11; an empty list asks for page 1.
		return (data.size() - Collections.frequency(data, null)) / Data.pageItemCount + 1;
	}

	/**
	 * Returns the same list the adapter was built on, with its null marker rows included.
	 */
	public List<Offer> getData() {
		return data;
	}

	public void setData(List<Offer> data) {
		this.data = data;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	private void iniIntent() {
		intent = getIntent();
		// Missing extras default to -1. keyWord has to be present because it is trimmed with no
		// null check.
		defaultSearchType = intent.getIntExtra("Activity", -1);
		title = intent.getStringExtra("keyWord").trim();
		index = intent.getIntExtra("index", -1);
		cityCode = intent.getIntExtra("cityCode", -1);
		adKeywords = intent.getStringExtra("adKeywords");
		// isfirstIn starts true so that the first footer reads as searching rather than updating.
		isfirstIn = true;
	}

	// 初始化折叠框
	private void iniMyAlertDialog() {
		myAlertDialog = buildAlertDialog(this);
	}

	// 初始化搜索框
	private void iniSearch() {
		Button search = (Button) findViewById(R.id.search_con);
		adSearchBox = (EditText) findViewById(R.id.adSearchBox);
		search.setOnClickListener(this);
	}

	// 初始化相关搜索栏
	private void iniAbout() {
		// Tapping the relevance bar opens RelevanceActivity with the terms from the last
		// default-type reply.
		tx = (TextView) findViewById(R.id.search_relevance);
		tx.setOnClickListener(this);
	}

	// 初始化头
	private void iniTopBar() {
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		Button searcher = (Button) findViewById(R.id.searcher);
		searcher.setOnClickListener(this);
		searcher.setBackgroundResource(R.drawable.searchbutton);
		// 初始化标题栏信息
		topbarTitle = (TextView) findViewById(R.id.topbar_title);
		// The top bar shows the search title; it changes after a relevance term is picked.
		topbarTitle.setText(title);
	}

	// 初始化按钮组对象
	private void iniButtonGroups() {
		adButton = (ImageButton) findViewById(R.id.adSearch);
		search_filter = (ImageButton) findViewById(R.id.search_filter);
		search_trade = (ImageButton) findViewById(R.id.search_trade);
		search_new = (ImageButton) findViewById(R.id.search_new);

		TextView showAll = (TextView) findViewById(R.id.showAll);
		TextView onlyPrice = (TextView) findViewById(R.id.onlyPrice);
		TextView showTrade = (TextView) findViewById(R.id.showTrade);
		TextView showNew = (TextView) findViewById(R.id.showNew);

		adButton.setOnClickListener(this);
		search_filter.setOnClickListener(this);
		search_trade.setOnClickListener(this);
		search_new.setOnClickListener(this);

		showAll.setOnClickListener(this);
		onlyPrice.setOnClickListener(this);
		showTrade.setOnClickListener(this);
		showNew.setOnClickListener(this);

		// All four mode buttons start in their unchosen image until setState picks one.
		iniButtonGroupsBg();
	}

	// 初始化搜索页的listview
	private void iniSearchList() {
		footerView = (RelativeLayout) inflater.inflate(R.layout.listfooter,
				null);
		footerView.setClickable(false);
		searchList = (ListView) this.findViewById(R.id.list);
		// The footer is added before setAdapter, which older Android releases require for footer
		// views.
		searchList.addFooterView(footerView);
		searchList.setDivider(getResources().getDrawable(R.drawable.divideline));
		// The adapter shares the data list, so readOffer's appends show up after
		// notifyDataSetChanged.
		searchAdapter = new SupplyAdapter(this, data);
		searchList.setAdapter(searchAdapter);
		searchList.setOnScrollListener(new MyScrollListener());
		searchList.setOnItemClickListener(new MyListViewOnItemClickListener());
	}

	@Override
	public void onResume() {
		// Redraws the list on return, for example from DetailsActivity.
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		dismissDialog();
		SupplyHander.getInstance(this).release();
		super.onDestroy();
	}
	
	/**
	 * Runs the same teardown as onDestroy each time the activity stops, such as when a child
	 * activity covers it.
	 */
	@Override
	public void onStop() {
		dismissDialog();
		SupplyHander.getInstance(this).release();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adSearch:
			changeAdSearchView();
			break;
		case R.id.search_filter:
			changePriceView();
			break;
		case R.id.search_trade:
			changeTrade();
			break;
		case R.id.search_new:
			changeNew();
			break;
		case R.id.search_con:
			search();
			break;
		case R.id.search_relevance:
			showRelevanceAlertDialog();
			break;
		case R.id.showTrade:
			showTrade();
			break;
		case R.id.showNew:
			showNew();
			break;
		case R.id.showAll:
			showAll();
			break;
		case R.id.onlyPrice:
			showOnlyPrice();
			break;
		case R.id.back:
			goBack();
			break;
		case R.id.searcher:
			showSearcher();
			break;
		}
		// The soft keyboard is hidden after every click, whichever view was tapped.
		hideSoftInput(v);
	}

	/**
	 * The panel is toggled and the list cleared before the request, so calculatePage sees an empty
	 * list and asks for page 1; showTrade, showOnlyPrice and showAll follow the same order.
	 */
	private void showNew() {
		setAdHideViewState();
		clearList();
		requestNew();
	}

	private void clearList() {
		// Resetting isfirstIn makes a new search show the searching text, not the updating text.
		// Releasing the handler gives the new search its own, so a reply to the search before it
		// is dropped.
		isfirstIn = true;
		// An empty data list makes calculatePage return 1 and lets removeFooter compare against
		// zero offers.
		data.clear();
		searchAdapter.notifyDataSetChanged();
		SupplyHander.getInstance(this).release();
	}

	private void showTrade() {
		setAdHideViewState();
		clearList();
		requestTrade();
	}

	private void showOnlyPrice() {
		setAdHideViewState();
		clearList();
		requestOnlyPrice();
	}

	private void showAll() {
		setAdHideViewState();
		clearList();
		requestShowAll();
	}


	/**
	 * The old choice is shifted into pre_chooseType before the new one is stored; the change*View
	 * methods read both right after this call.
	 */
	private void setState(int type) {
		pre_chooseType = curr_chooseType;
		curr_chooseType = type;

		switch (curr_chooseType) {
		case ADSEARCH:
			changeAdSearchBg();
			break;
		case PRICE:
			changePriceBg();
			break;
		case TRADE:
			changeTradeBg();
			break;
		case BESTNEW:
			changeNewBg();
			break;

		}
	}

	private void iniButtonGroupsBg() {
		adButton.setImageResource(R.drawable.qualitysearch_unchoose);
		search_filter.setImageResource(R.drawable.price_unchoose);
		search_trade.setImageResource(R.drawable.number_unchoose);
		search_new.setImageResource(R.drawable.new_unchoose);
	}

	/**
	 * Each change*Bg marks its own button chosen and the other three unchosen.
	 */
	private void changeAdSearchBg() {
		adButton.setImageResource(R.drawable.qualitysearch_choose);
		search_filter.setImageResource(R.drawable.price_unchoose);
		search_trade.setImageResource(R.drawable.number_unchoose);
		search_new.setImageResource(R.drawable.new_unchoose);
	}

	private void changePriceBg() {
		adButton.setImageResource(R.drawable.qualitysearch_unchoose);
		search_filter.setImageResource(R.drawable.price_choose);
		search_trade.setImageResource(R.drawable.number_unchoose);
		search_new.setImageResource(R.drawable.new_unchoose);
	}

	private void changeTradeBg() {
		adButton.setImageResource(R.drawable.qualitysearch_unchoose);
		search_filter.setImageResource(R.drawable.price_unchoose);
		search_trade.setImageResource(R.drawable.number_choose);
		search_new.setImageResource(R.drawable.new_unchoose);
	}

	private void changeNewBg() {
		adButton.setImageResource(R.drawable.qualitysearch_unchoose);
		search_filter.setImageResource(R.drawable.price_unchoose);
		search_trade.setImageResource(R.drawable.number_unchoose);
		search_new.setImageResource(R.drawable.new_choose);
	}

	/**
	 * Hides only the search and price panels; the trade and new panels and hideView itself keep
	 * their visibility.
	 */
	public void setHideViewGone() {
		LinearLayout hideView = getHideView();
		LinearLayout searchPanel = (LinearLayout) hideView.findViewById(R.id.searchPanel);
		RelativeLayout pricePanel = (RelativeLayout) hideView
				.findViewById(R.id.pricePanel);
		searchPanel.setVisibility(View.GONE);
		pricePanel.setVisibility(View.GONE);
	}

	/**
	 * First tap, or a tap after another button: hideView opens with only searchPanel. Second tap
	 * in a row: setAdHideViewState toggles hideView, so it closes. Third tap in a row: it reopens
	 * with searchPanel.
	 */
	private void changeAdSearchView() {
		setState(ADSEARCH);
		LinearLayout hideView = getHideView();
		LinearLayout searchPanel = (LinearLayout) hideView
				.findViewById(R.id.searchPanel);
		RelativeLayout pricePanel = (RelativeLayout) hideView
				.findViewById(R.id.pricePanel);
		RelativeLayout tradePanel = (RelativeLayout) hideView
				.findViewById(R.id.tradePanel);
		RelativeLayout newPanel = (RelativeLayout) hideView
				.findViewById(R.id.newPanel);
		if (pre_chooseType == ADSEARCH) {
			if (setAdHideViewState()) {
				searchPanel.setVisibility(View.VISIBLE);
				pricePanel.setVisibility(View.GONE);
				tradePanel.setVisibility(View.GONE);
				newPanel.setVisibility(View.GONE);
			} else {
				searchPanel.setVisibility(View.GONE);
			}
		} else {
			hideView.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.VISIBLE);
			pricePanel.setVisibility(View.GONE);
			tradePanel.setVisibility(View.GONE);
			newPanel.setVisibility(View.GONE);
		}
	}

	private LinearLayout getHideView() {
		// Each call reloads the alpha animation, stores it in Data.myAnimation_Scale and restarts
		// it on hideView, so every toggle animates.
		LinearLayout hideView = (LinearLayout) findViewById(R.id.hideView);
		Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
				R.anim.animation_alpha);
		hideView.startAnimation(Data.myAnimation_Scale);
		return hideView;
	}

	/**
	 * Same toggle pattern as changeAdSearchView, but for pricePanel.
	 */
	private void changePriceView() {
		setState(PRICE);
		LinearLayout hideView = getHideView();
		LinearLayout searchPanel = (LinearLayout) hideView
				.findViewById(R.id.searchPanel);
		RelativeLayout pricePanel = (RelativeLayout) hideView
				.findViewById(R.id.pricePanel);
		RelativeLayout tradePanel = (RelativeLayout) hideView
				.findViewById(R.id.tradePanel);
		RelativeLayout newPanel = (RelativeLayout) hideView
				.findViewById(R.id.newPanel);
		if (pre_chooseType == PRICE) {
			if (setAdHideViewState()) {
				pricePanel.setVisibility(View.VISIBLE);
				searchPanel.setVisibility(View.GONE);
				tradePanel.setVisibility(View.GONE);
				newPanel.setVisibility(View.GONE);
			} else {
				pricePanel.setVisibility(View.GONE);
			}
		} else {
			hideView.setVisibility(View.VISIBLE);
			pricePanel.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.GONE);
			tradePanel.setVisibility(View.GONE);
			newPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Same toggle pattern, for tradePanel.
	 */
	private void changeTrade() {
		setState(TRADE);
		LinearLayout hideView = getHideView();
		LinearLayout searchPanel = (LinearLayout) hideView
				.findViewById(R.id.searchPanel);
		RelativeLayout pricePanel = (RelativeLayout) hideView
				.findViewById(R.id.pricePanel);
		RelativeLayout tradePanel = (RelativeLayout) hideView
				.findViewById(R.id.tradePanel);
		RelativeLayout newPanel = (RelativeLayout) hideView
				.findViewById(R.id.newPanel);
		if (pre_chooseType == TRADE) {
			if (setAdHideViewState()) {
				tradePanel.setVisibility(View.VISIBLE);
				searchPanel.setVisibility(View.GONE);
				pricePanel.setVisibility(View.GONE);
				newPanel.setVisibility(View.GONE);
			} else {
				tradePanel.setVisibility(View.GONE);
			}
		} else {
			hideView.setVisibility(View.VISIBLE);
			tradePanel.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.GONE);
			pricePanel.setVisibility(View.GONE);
			newPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Same toggle pattern, for newPanel.
	 */
	private void changeNew() {
		setState(BESTNEW);
		LinearLayout hideView = getHideView();
		LinearLayout searchPanel = (LinearLayout) hideView
				.findViewById(R.id.searchPanel);
		RelativeLayout pricePanel = (RelativeLayout) hideView
				.findViewById(R.id.pricePanel);
		RelativeLayout tradePanel = (RelativeLayout) hideView
				.findViewById(R.id.tradePanel);
		RelativeLayout newPanel = (RelativeLayout) hideView
				.findViewById(R.id.newPanel);
		if (pre_chooseType == BESTNEW) {
			if (setAdHideViewState()) {
				newPanel.setVisibility(View.VISIBLE);
				tradePanel.setVisibility(View.GONE);
				searchPanel.setVisibility(View.GONE);
				pricePanel.setVisibility(View.GONE);
			} else {
				newPanel.setVisibility(View.GONE);
			}
		} else {
			hideView.setVisibility(View.VISIBLE);
			newPanel.setVisibility(View.VISIBLE);
			tradePanel.setVisibility(View.GONE);
			searchPanel.setVisibility(View.GONE);
			pricePanel.setVisibility(View.GONE);
		}
	}



	/*
	 * 查询功能
	 */
	private void search() {

		adKeywords = adSearchBox.getText().toString().trim();
		if (null != adKeywords && 0 != adKeywords.length()) {
			// Only a non-empty keyword is saved to history, filed under the supply search type
			// with the current title and city.
			History history = new History(MyConstant.SEARCHTYPE_SUPPLY, this.getString(R.string.supply),
					title, adKeywords, Data.currentCity, BaoJiaWangApp.getDate());
			HistoryManager.addHistory(history);
			setAdHideViewState();
			clearList();
			requestAdSearch(adKeywords);
		} else {
			// Empty input starts no search; it sends an error message through the activity's
			// handler instead.
			Message errormsg = handler.obtainMessage();
			errormsg.what = MessageType.MESSAGE_TYPE_ERROR_INFO;
			errormsg.obj = "关键字不能为空";
			handler.sendMessage(errormsg);
		}
	}
	
	/**
	 * 跳转到百事通页面查询
	 */
	private void showSearcher() {
		// Resets paging state before leaving; the finder's choice returns to onActivityResult
		// under SEARCHER_REQUEST_CODE.
		hideUpdata();
		intent = new Intent(this, MyFinderActivity.class);
		intent.putExtra("selectedName", Data.currentCity.getCityName());
		intent.putExtra("selectedCode", Data.currentCity.getCityCode());
		intent.putExtra("pageNumber", MyConstant.SUPPLY_PAGE_NUMBER);
		startActivityForResult(intent, SEARCHER_REQUEST_CODE);
	}

	/*
	 * 返回
	 */
	public void goBack() {
		this.finish();
	}

	/*
	 * 显示相关搜索框
	 */
	private void showRelevanceAlertDialog() {
		// Opens a separate RelevanceActivity rather than myAlertDialog; the chosen term returns
		// under RELEVANCE_REQUEST_CODE.
		intent=new Intent(this, RelevanceActivity.class);
		bundle.clear();
		// The cast holds because relevanceData is created as an ArrayList and is only cleared and
		// filled afterwards.
		bundle.putStringArrayList("relevanceData", (ArrayList<String>)relevanceData);
		intent.putExtras(bundle);
		startActivityForResult(intent, RELEVANCE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A result with no data Intent, such as a child closed without setting one, changes
		// nothing.
		if (data != null) {
			switch (requestCode) {
			case RELEVANCE_REQUEST_CODE:
				bundle = data.getExtras();
				String result = bundle.getString("relevanceResult");
				// The chosen relevance term becomes the new title, which requestDefaultSearch
				// sends as the keyword.
				title = result;
				clearList();
				requestDefaultSearch();
				topbarTitle.setText(this.title);
				break;
			case SEARCHER_REQUEST_CODE:
				String cityName = data.getStringExtra("cityName");
				// This local variable shadows the field; setCityCode stores it, and -1 is used if
				// the extra is absent.
				int cityCode = data.getIntExtra("cityCode", -1);
				userType = data.getByteExtra("userType", (byte) -1);
				setCityCode(cityCode);
				clearList();
				requestFinder(userType);
				break;
			}
		}
	}

	/**
	 * Toggles hideView. It returns true when the view is now visible and false when it has just
	 * been hidden.
	 */
	public boolean setAdHideViewState() {
		LinearLayout hideView = getHideView();
		if (hideView.getVisibility() == View.VISIBLE) {
			// Stops the alpha animation that getHideView has just started on the view that is
			// being hidden.
			hideView.clearAnimation();
			hideView.setVisibility(View.GONE);
			return false;
		} else {
			hideView.setVisibility(View.VISIBLE);
			return true;
		}
	}

	/**
	 * Builds a dialog around the dialog_list layout; a tap on any of its items dismisses it.
	 */
	private AlertDialog buildAlertDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		RelativeLayout rel = (RelativeLayout) inflater.inflate(
				R.layout.dialog_list, null);
		alertList = (ListView) rel.findViewById(R.id.dialoglist);
		alertList.setOnItemClickListener(new MyAlertDialogListViewListener());
		builder.setTitle("");
		builder.setView(rel);
		builder.setCancelable(true);
		return builder.create();
	}

	// 响应搜索结果
	@Override
	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		// A reply from a handler released by a newer search is dropped whole.
		if (msg.obj instanceof SupplyHander && ((SupplyHander) msg.obj).activity != this) {
			return;
		}
		// Each response method also checks SupplyHander.currSearchType, so a reply whose mode
		// differs from the current search adds nothing.
		switch (msg.what) {
		case Protocol.KEYWORD_SEARCH_SUPPLY_LIST:
		case Protocol.KEYWORD_SEARCH_MY_CATEGORY_LIST:
		case Protocol.SEARCH_RECORD_SUPPLY_LIST:
			responseDefaultSearch(msg);
			break;
		case Protocol.ADVANCED_SEARCH_SUPPLY_LIST:
			responseAdSearch(msg);
			break;
		case Protocol.PRICE_SIFT_SUPPLY_LIST:
			responsePriceSearch(msg);
			break;
		case Protocol.BUSINESS_INDEX_SUPPLY_LIST:
			responseTradeSearch(msg);
			break;
		case Protocol.SEARCH_NEW_SUPPLY_LIST:
			responseNewSearch(msg);
			break;
		case Protocol.FINDER_SIFT_SUPPLY_LIST:
			responseFinderSearch(msg);
			break;
		}
		// This runs for every other message, even ones no case matches, and reopens paging.
		hideUpdata();
		// The shared data list may have grown, so the list is redrawn.
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Like the new, trade, price and keyword handlers below, this appends offers only.
	 */
	private void responseFinderSearch(Message msg) {
		if (SupplyHander.currSearchType == SupplyHander.FINDER_SEARCH) {
			SupplyHander sh = responseHander(msg);
			readOffer(sh);
		}
	}

	private void responseNewSearch(Message msg) {
		if (SupplyHander.currSearchType == SupplyHander.NEW_SEARCH) {
			SupplyHander sh = responseHander(msg);
			readOffer(sh);
		}
	}

	private void responseTradeSearch(Message msg) {
		if (SupplyHander.currSearchType == SupplyHander.TRADE_SEARCH) {
			SupplyHander sh = responseHander(msg);
			readOffer(sh);
		}		
	}

	private void responsePriceSearch(Message msg) {		
		if (SupplyHander.currSearchType == SupplyHander.PRICE_SEARCH) {
			SupplyHander sh = responseHander(msg);
			readOffer(sh);
		}
	}

	private void responseAdSearch(Message msg) {
		if (SupplyHander.currSearchType == SupplyHander.ADSEARCH) {
			SupplyHander sh = responseHander(msg);
			readOffer(sh);
		}
	}

	private void responseDefaultSearch(Message msg) {
		// The default, category and history modes share these reply types; they alone also refresh
		// the relevance terms and the ad images.
		if (SupplyHander.currSearchType == SupplyHander.DEFAULT_SEARCH ||
			SupplyHander.currSearchType == SupplyHander.ELSE_SEARCH ||
			SupplyHander.currSearchType == SupplyHander.HISTORY_SEARCH) {
			SupplyHander sh = responseHander(msg);
			readRelevanceData(sh);
			readOffer(sh);
			readAd(sh);
		}
	}

	private SupplyHander responseHander(Message msg) {
		// msg.obj is the handler that ran the request; its gross total replaces the stored one.
		SupplyHander sh = (SupplyHander) msg.obj;
		gross = sh.getGross();
		return sh;
	}

	private void readAd(SupplyHander sh) {
		// Passes up to three ads and fills the empty slots with null; for example, two ads give
		// the adapter ad0, ad1 and null.
		List<AdObject> adData = sh.getAdData();
		searchAdapter.setAdImage(adData.size() > 0 ? adData.get(0) : null,
				adData.size() > 1 ? adData.get(1) : null,
				adData.size() > 2 ? adData.get(2) : null);
	}

	/**
	 * Appends the batch in order, then adds one null row that calculatePage and removeFooter leave
	 * out of their counts and that item clicks ignore.
	 */
	private void readOffer(SupplyHander sh) {
		List<Offer> offerData = sh.getOfferData();
		Iterator<Offer> itOffer = offerData.listIterator();
		int getCount = offerData.size();
		while (itOffer.hasNext()) {
			Offer offer = itOffer.next();
			data.add(offer);
		}
		// An empty batch adds no marker, so the list stays as it was.
		if (getCount > 0) {
			data.add(null);
		}
	}

	private void readRelevanceData(SupplyHander sh) {
		// 读取相关搜索信息
		relevanceData.clear();
		Iterator<BaseObj> relevanOffer = sh.getRelevanceData().listIterator();
		String relevanInfo = "";
		while (relevanOffer.hasNext()) {			
			BaseObj bo = relevanOffer.next();
			relevanceData.add(bo.getName());
			relevanInfo = relevanInfo + bo.getName() + space;
		}
		tx.setText(relevanInfo);
	}
	

	/**
	 * Worked example: gross 25, 20 offers and 2 markers gives 22 - 2 = 20, below 25, so the result
	 * is false and the footer stays. After a batch of 5 more, 25 >= 25 gives true.
	 */
	private boolean removeFooter() {
		boolean flag;
		// gross comes from the last reply. Only the offers are compared with it, not the null
		// markers. A true result means no more pages, and the scroll listener then sends no request.
		if (data.size() - Collections.frequency(data, null) >= gross) {
			searchList.removeFooterView(footerView);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	// 折叠框列表点击事件
    private class  MyAlertDialogListViewListener implements AdapterView.OnItemClickListener{
   		@Override
   		public void onItemClick(AdapterView<?> parent, View view, int position,
   				long id) {
   			// Any tap on a dialog row closes the dialog.
   			myAlertDialog.dismiss();
   			switch(alertType){
   			case ALERTTYPE_RELEVANCE:
   				//相关搜索
   				break;
   			}
   		}
       }

	/**
	 * Tracks the visible range and starts the next-page request when the list is scrolled to its
	 * end.
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener {
		/**
		 * Visible item range from the latest onScroll, used when scrolling goes idle.
		 */
		int _start_index;
		int _end_index;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs on every scroll state change, not only when scrolling stops.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				pageImgLoad(_start_index, _end_index);
			}
			// 滚动到底部且当前没有正在加载时，加载下一页
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& isUpdate) {
				// removeFooter both tests and, when all offers are loaded, drops the footer; only
				// when more remain is the next page requested for the current mode.
				if (!removeFooter()) {
					//加入判断搜索类型
					switch(SupplyHander.currSearchType){
					case SupplyHander.DEFAULT_SEARCH:
					case SupplyHander.ELSE_SEARCH:
						requestDefaultSearch();
						break;
					case SupplyHander.HISTORY_SEARCH:
					case SupplyHander.ADSEARCH:
						requestAdSearch(adKeywords);
						break;
					case SupplyHander.PRICE_SEARCH:
						requestPriceSearch();
						break;
					case SupplyHander.TRADE_SEARCH:
						requestTrade();
						break;
					case SupplyHander.NEW_SEARCH:
						requestNew();
						break;
					case SupplyHander.FINDER_SEARCH:
						requestFinder(userType);
						break;
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Worked example: first 5, visible 8, total 12 gives end 13, which is clamped to 11,
			// the last index.
			_start_index = firstVisibleItem;
			_end_index = firstVisibleItem + visibleItemCount;
			if (_end_index >= totalItemCount) {
				_end_index = totalItemCount - 1;
			}
		}
	}

	/**
	 * Marks a request as in flight and shows the loading footer.
	 */
	private void showUpdate() {
		isUpdate = false;
		// The footer is added only when none is attached, so repeat calls never stack it.
		if(searchList.getFooterViewsCount() == 0){
			TextView updateText = (TextView)footerView.findViewById(R.id.updateText);
			// Only the first request after a reset shows the searching text; later pages show the
			// updating text.
			if(isfirstIn){
				isfirstIn = false;
				updateText.setText(R.string.searching);
			}
			else{
				updateText.setText(R.string.updateing);
			}
			searchList.addFooterView(footerView);
		}		
	}

	/**
	 * Marks that no request is in flight, which lets the scroll listener ask for more, and
	 * detaches the loading footer.
	 */
	private void hideUpdata() {
		isUpdate = true;
		for(int i=0; i<searchList.getFooterViewsCount(); i++){
			searchList.removeFooterView(footerView);
		}
	}

	//Item点击事件 
	private class MyListViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Taps on the loading footer are ignored.
			if (view.getId() != R.id.footerView) {
				hideUpdata();
				// Paging state is reset and the handler released before leaving for the details
				// page.
				SupplyHander.getInstance(SupplyActivity.this).release();
				Offer offer = data.get(position);
				// Null marker rows open nothing; a real offer is passed to DetailsActivity as a
				// Parcelable with type "supply".
				if (offer != null) {
					intent = new Intent(SupplyActivity.this, DetailsActivity.class);
					bundle = new Bundle();
					bundle.putParcelable("OFFER", offer);
					bundle.putString("type", "supply");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	
	private void pageImgLoad(int start_index, int end_index) {	
		for (int i = start_index; i < end_index; i++) {
		}
	}

	
}
