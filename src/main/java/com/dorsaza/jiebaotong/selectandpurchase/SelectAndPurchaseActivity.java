/*
 * Shows a paged list of purchase offers for one keyword and city, fetched on background threads by
 * a shared SelectAndPurchaseHander whose replies come back through messageHandler. Each request
 * method shows the loading footer, sets the handler's static currSearchType, fills in keywords,
 * city and page number, and starts the handler on a new Thread. Replies whose code matches the
 * current type are appended to the data list behind PurchaseAdapter. The isUpdate flag keeps the
 * scroll listener from asking for another page until a reply has hidden the footer. Three toggle
 * buttons switch one hidden panel between advanced-search, trade and new-offer views, and a finder
 * screen started for a result restarts the list with a user-type filter.
 */
package com.dorsaza.jiebaotong.selectandpurchase;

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
import com.dorsaza.jiebaotong.adapter.PurchaseAdapter;
import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.finder.MyFinderActivity;
import com.dorsaza.jiebaotong.structure.History;
import com.dorsaza.jiebaotong.structure.Offer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.constant.MessageType;

/**
 * 选购
 */
public class SelectAndPurchaseActivity extends BaseActivity {

	private EditText adSearchBox;
	private ImageButton adButton, search_trade, search_new;
	private RelativeLayout footerView;

	private ListView searchList;
	private String title;
	private int cityCode;
	private int defaultSearchType;
	private String adKeywords;
	private byte userType;

	/**
	 * isfirstIn picks the "searching" or "updating" footer text in showUpdate; isUpdate is false
	 * while a request is outstanding and becomes true once hideUpdata runs.
	 */
	private boolean isfirstIn, isUpdate;
	private PurchaseAdapter purchaseAdapter;

	/**
	 * Total count reported by the latest reply; removeFooter compares the loaded count against it
	 * to stop paging.
	 */
	private int gross;
	/**
	 * Both start at -1, so the first press of any toggle button counts as a switch and opens the
	 * panel; pre_chooseType lets a second press of the same button close it again.
	 */
	private int curr_chooseType = -1;
	private int pre_chooseType = -1;
	/**
	 * Local toggle ids, compared only in setState and the show/change methods; they are separate
	 * from SelectAndPurchaseHander's search-type constants.
	 */
	private final int ADSEARCH = 0;
	private final int TRADE = 2;
	private final int BESTNEW = 3;
	private final int SEARCHER_REQUEST_CODE = 2;

	/**
	 * This list is shared with PurchaseAdapter and is always cleared in place rather than
	 * replaced, so the adapter keeps seeing it; its size also drives calculatePage.
	 */
	private List<Offer> data = new ArrayList<Offer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.selectandpurchase_page);

		// Order matters: iniIntent fills title and cityCode before the top bar shows the title,
		// and iniSearchList creates searchList and footerView before iniSearchType's request calls
		// showUpdate on them.
		iniIntent();
		iniTopBar();
		iniSearch();
		iniButtonGroups();
		iniSearchList();
		iniSearchType();
	}

	private void iniSearchType() {
		// When the launching extra equals SEARCHTYPE_HISTORY, the stored adKeywords are replayed;
		// any other value, including the default -1, runs the plain keyword search.
		if (defaultSearchType == MyConstant.SEARCHTYPE_HISTORY) {
			requestAdSearch(adKeywords);
		} else {
			requestDefaultSearch();
		}
	}

	private void requestDefaultSearch() {
		// showUpdate clears isUpdate first, so a scroll cannot request the same page again while
		// this one is in flight.
		showUpdate();
		SelectAndPurchaseHander.currSearchType = SelectAndPurchaseHander.DEFAULT_SEARCH;
		SelectAndPurchaseHander hander = SelectAndPurchaseHander
				.getInstance(this);
		hander.setKeywords(title);
		hander.setCityCode(cityCode);
		hander.setPageNum(calculatePage());
		new Thread(hander).start();
	}

	private void requestAdSearch(String adKeywords) {
		showUpdate();
		// defaultSearchType never changes after launch, so on a page opened from history every
		// later advanced search is also tagged HISTORY_SEARCH and matches the search-record reply
		// code.
		SelectAndPurchaseHander.currSearchType = (defaultSearchType == MyConstant.SEARCHTYPE_HISTORY
				? SelectAndPurchaseHander.HISTORY_SEARCH : SelectAndPurchaseHander.ADSEARCH);
		SelectAndPurchaseHander hander = SelectAndPurchaseHander
				.getInstance(this);
		hander.setKeywords(title);
		hander.setPageNum(calculatePage());
		// Only this request passes the advanced-search keywords in addition to the page title.
		hander.setAdKeywords(adKeywords);
		hander.setCityCode(cityCode);
		new Thread(hander).start();
	}

	private void requestNew() {
		showUpdate();
		SelectAndPurchaseHander.currSearchType = SelectAndPurchaseHander.NEW_SEARCH;
		SelectAndPurchaseHander hander = SelectAndPurchaseHander
				.getInstance(this);
		hander.setKeywords(title);
		hander.setCityCode(cityCode);
		hander.setPageNum(calculatePage());
		new Thread(hander).start();
	}

	private void requestTrade() {
		showUpdate();
		SelectAndPurchaseHander.currSearchType = SelectAndPurchaseHander.TRADE_SEARCH;
		SelectAndPurchaseHander hander = SelectAndPurchaseHander
				.getInstance(this);
		hander.setKeywords(title);
		hander.setCityCode(cityCode);
		hander.setPageNum(calculatePage());
		new Thread(hander).start();
	}

	private void requestFinder(byte userType) {
		showUpdate();
		SelectAndPurchaseHander.currSearchType = SelectAndPurchaseHander.FINDER_SEARCH;
		SelectAndPurchaseHander hander = SelectAndPurchaseHander
				.getInstance(this);
		hander.setKeywords(title);
		hander.setCityCode(cityCode);
		// The user type comes from the finder result and is kept in the userType field so later
		// pages send it again.
		hander.setUserType(userType);
		hander.setPageNum(calculatePage());
		new Thread(hander).start();
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	private int calculatePage() {
		// Next page to request, counted from 1: if pageItemCount were 20, an empty list gives page
		// 1 and 40 loaded items give page 3.
		return data.size() / Data.pageItemCount + 1;
	}

	private void iniIntent() {
		intent = getIntent();
		// The trimmed keyWord extra becomes the title used by every request and by the top bar.
		title = intent.getStringExtra("keyWord").trim();
		// cityCode is -1 when the extra is absent.
		cityCode = intent.getIntExtra("cityCode", -1);
		adKeywords = intent.getStringExtra("adKeywords");
		defaultSearchType = intent.getIntExtra("Activity", -1);
		// Makes the first footer read "searching" instead of "updating".
		isfirstIn = true;
	}

	private void iniTopBar() {
		Button back = (Button) findViewById(R.id.back);
		// Both top-bar buttons use the activity as their listener, so their clicks arrive in
		// onClick.
		back.setOnClickListener(this);

		Button searcher = (Button) findViewById(R.id.searcher);
		searcher.setOnClickListener(this);
		searcher.setBackgroundResource(R.drawable.searchbutton);

		TextView topbarTitle = (TextView) findViewById(R.id.topbar_title);
		topbarTitle.setText(title);
	}

	private void iniSearch() {
		Button search = (Button) findViewById(R.id.search_con);

		adSearchBox = (EditText) findViewById(R.id.adSearchBox);
		search.setOnClickListener(this);
	}

	private void iniButtonGroups() {
		adButton = (ImageButton) findViewById(R.id.adSearch);
		search_trade = (ImageButton) findViewById(R.id.search_trade);
		search_new = (ImageButton) findViewById(R.id.search_new);

		TextView showTrade = (TextView) findViewById(R.id.showTrade);
		TextView showNew = (TextView) findViewById(R.id.showNew);

		adButton.setOnClickListener(this);
		search_trade.setOnClickListener(this);
		search_new.setOnClickListener(this);
		showTrade.setOnClickListener(this);
		showNew.setOnClickListener(this);

		iniButtonGroupsBg();
	}

	private void iniSearchList() {

		// footerView is inflated once and reused as the loading indicator, added and removed as
		// requests start and finish.
		footerView = (RelativeLayout) inflater
				.inflate(R.layout.listfooter, null);
		searchList = (ListView) findViewById(R.id.list);
		// The footer is added before setAdapter, which older ListView versions require.
		searchList.addFooterView(footerView);

		searchList.setDivider(getResources().getDrawable(R.drawable.divideline));

		// The adapter gets the data list itself, so appending to data and notifying is enough to
		// refresh it.
		purchaseAdapter = new PurchaseAdapter(this, data, false);
		searchList.setAdapter(purchaseAdapter);

		searchList.setOnScrollListener(new MyScrollListener());
		searchList.setOnItemClickListener(new MyListViewOnItemClickListener());
	}

	@Override
	public void onResume() {
		// Redraws the list on return from another screen, such as the details page.
		if (purchaseAdapter != null)
			purchaseAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SelectAndPurchaseHander.getInstance(this).release();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The shared handler is released whenever the page stops, not only when it is destroyed.
		SelectAndPurchaseHander.getInstance(this).release();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.showTrade:
			showTrade();
			break;
		case R.id.showNew:
			showNew();
			break;
		case R.id.adSearch:
			showAdSearchView();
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
		case R.id.back:
			goBack();
			break;
		case R.id.searcher:
			showSearcher();
			break;
		}
		// The soft keyboard is hidden after every click, including ids that match no case.
		hideSoftInput(v);
	}

	private void showNew() {
		// The panel is toggled (closed if open), then the list is emptied, so the request asks for
		// page 1.
		setAdHideViewState();
		clearList();
		requestNew();
	}

	private void showTrade() {
		setAdHideViewState();
		clearList();
		requestTrade();
	}

	/**
	 * Resetting isfirstIn makes the next footer show the "searching" text again. Releasing the
	 * handler gives the new search its own, so a reply to the search before it is dropped.
	 */
	private void clearList() {
		isfirstIn = true;
		data.clear();
		purchaseAdapter.notifyDataSetChanged();
		SelectAndPurchaseHander.getInstance(this).release();
	}

	private void setState(int type) {
		// Remembering the previous choice lets a repeat press of the same button close the panel
		// instead of reopening it.
		pre_chooseType = curr_chooseType;
		curr_chooseType = type;
		switch (curr_chooseType) {
		case ADSEARCH:
			changeAdSearchBg();
			break;
		case TRADE:
			changeTradeBg();
			break;
		case BESTNEW:
			changeNewBg();
			break;
		}
	}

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

		// On a repeat press, setAdHideViewState toggles the panel; if it just reopened, only the
		// new-offer panel is shown, otherwise the panel is closed. A press after another button
		// forces the panel open with only the new-offer panel.
		if (pre_chooseType == BESTNEW) {
			if (setAdHideViewState()){
				newPanel.setVisibility(View.VISIBLE);
				tradePanel.setVisibility(View.GONE);
				searchPanel.setVisibility(View.GONE);
				pricePanel.setVisibility(View.GONE);
			}else{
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
		// Same toggling as changeNew, with the trade panel as the one shown.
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

	public void setHideViewGone() {
		LinearLayout hideView = getHideView();
		LinearLayout searchPanel = (LinearLayout) hideView
				.findViewById(R.id.searchPanel);
		RelativeLayout pricePanel = (RelativeLayout) hideView
				.findViewById(R.id.pricePanel);
		// Only the search and price panels are hidden; hideView itself and the trade and new
		// panels keep their state.
		searchPanel.setVisibility(View.GONE);
		pricePanel.setVisibility(View.GONE);
	}

	private void iniButtonGroupsBg() {
		// All three buttons start unchosen; curr_chooseType -1 matches no case in setState, so
		// none is marked until a press.
		adButton.setImageResource(R.drawable.qualitysearch_unchoose);
		search_trade.setImageResource(R.drawable.number_unchoose);
		search_new.setImageResource(R.drawable.new_unchoose);
	}

	private void changeAdSearchBg() {
		adButton.setImageResource(R.drawable.qualitysearch_choose);
		search_trade.setImageResource(R.drawable.number_unchoose);
		search_new.setImageResource(R.drawable.new_unchoose);
	}

	private void changeTradeBg() {
		adButton.setImageResource(R.drawable.qualitysearch_unchoose);
		search_trade.setImageResource(R.drawable.number_choose);
		search_new.setImageResource(R.drawable.new_unchoose);
	}

	private void changeNewBg() {
		adButton.setImageResource(R.drawable.qualitysearch_unchoose);
		search_trade.setImageResource(R.drawable.number_unchoose);
		search_new.setImageResource(R.drawable.new_choose);
	}

	public void goBack() {
		// Any shown dialog is dismissed before the activity finishes.
		dismissDialog();
		this.finish();
	}

	private void showSearcher() {
		// hideUpdata marks the page idle before leaving. The finder is given the app-wide current
		// city from Data, not this page's cityCode.
		hideUpdata();
		intent = new Intent(this, MyFinderActivity.class);
		intent.putExtra("selectedName", Data.currentCity.getCityName());
		intent.putExtra("selectedCode", Data.currentCity.getCityCode());
		intent.putExtra("pageNumber", MyConstant.PURCHASE_PAGE_NUMBER);
		startActivityForResult(intent, SEARCHER_REQUEST_CODE);
	}

	private void showAdSearchView() {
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

		// Same toggling as changeNew, with the advanced-search panel as the one shown.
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
		// Each call reloads the alpha animation, stores it in the static Data.myAnimation_Scale
		// and starts it on hideView, so every toggle animates, even the close path, which then
		// clears it.
		LinearLayout hideView = (LinearLayout) findViewById(R.id.hideView);
		Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
				R.anim.animation_alpha);
		hideView.startAnimation(Data.myAnimation_Scale);
		return hideView;
	}

	/**
	 * Returns true if this call made hideView visible and false if it hid it; callers use that to
	 * decide which sub-panel to show.
	 */
	public boolean setAdHideViewState() {
		boolean visible;
		LinearLayout hideView = getHideView();
		if (hideView.getVisibility() == View.VISIBLE) {
			hideView.clearAnimation();
			hideView.setVisibility(View.GONE);
			visible = false;
		} else {
			visible = true;
			hideView.setVisibility(View.VISIBLE);
		}
		return visible;
	}

	private void search() {
		adKeywords = adSearchBox.getText().toString().trim();
		// An empty entry after trimming posts an error message through the handler and sends no
		// request and saves no history.
		if (adKeywords == null || adKeywords.length() == 0) {
			Message errormsg = handler.obtainMessage();
			errormsg.what = MessageType.MESSAGE_TYPE_ERROR_INFO;
			errormsg.obj = "\u5173\u952e\u5b57\u4e0d\u80fd\u4e3a\u7a7a";
			handler.sendMessage(errormsg);
		} else {
			// The search is recorded in history with the page title, the keywords, the current
			// city and the date before the request goes out.
			History history = new History(1,
					getString(R.string.wantbuy), title, adKeywords,
					Data.currentCity, BaoJiaWangApp.getDate());
			HistoryManager.addHistory(history);

			// Closes the panel, empties the list and requests page 1 of the advanced search.
			setAdHideViewState();
			clearList();
			requestAdSearch(adKeywords);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent, as when the finder closes without setting one, is ignored. Inside
		// this method the parameter named data hides the offer-list field.
		if (data != null)
			switch (requestCode) {
			case SEARCHER_REQUEST_CODE:
				String cityName = data.getStringExtra("cityName");
				// cityCode defaults to -1 and userType to -1 when the finder returns no value; the
				// new city replaces this page's cityCode for every later request.
				int cityCode = data.getIntExtra("cityCode", -1);
				userType = data.getByteExtra("userType", (byte) -1);
				setCityCode(cityCode);
				clearList();
				requestFinder(userType);
				break;
			}
	}

	@Override
	public void messageHandler(Message msg) {
		// The base class handles the message first, including error messages such as the
		// empty-keyword one.
		super.messageHandler(msg);
		// A reply from a handler released by a newer search is dropped whole.
		if (msg.obj instanceof SelectAndPurchaseHander
				&& ((SelectAndPurchaseHander) msg.obj).activity != this) {
			return;
		}
		// each response code is matched with the search type it answers
		switch (msg.what) {
		case Protocol.KEYWORD_SEARCH_PURCHASE_LIST:
			responsePurchaseSearch(SelectAndPurchaseHander.DEFAULT_SEARCH, msg);
			break;
		case Protocol.ADVANCED_SEARCH_PURCHASE_LIST:
			responsePurchaseSearch(SelectAndPurchaseHander.ADSEARCH, msg);
			break;
		case Protocol.BUSINESS_INDEX_PURCHASE_LIST:
			responsePurchaseSearch(SelectAndPurchaseHander.TRADE_SEARCH, msg);
			break;
		case Protocol.SEARCH_NEW_PURCHASE_LIST:
			responsePurchaseSearch(SelectAndPurchaseHander.NEW_SEARCH, msg);
			break;
		case Protocol.FINDER_SIFT_PURCHASE_LIST:
			responsePurchaseSearch(SelectAndPurchaseHander.FINDER_SEARCH, msg);
			break;
		case Protocol.SEARCH_RECORD_PURCHASE_LIST:
			responsePurchaseSearch(SelectAndPurchaseHander.HISTORY_SEARCH, msg);
			break;
		}

		// This runs for every other message, including codes that match nothing, so each ends the
		// loading state.
		hideUpdata();
		// The list is redrawn after each message so appended offers appear.
		purchaseAdapter.notifyDataSetChanged();
	}

	private boolean removeFooter() {
		// Example: with gross 45, 45 loaded items remove the footer and return true, ending
		// paging; 40 items return false. Before any reply gross is 0, so any size returns true.
		if (data.size() >= gross) {
			searchList.removeFooterView(footerView);
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 提示更新
	 */
	private void showUpdate() {
		isUpdate = false;
		// The footer is added only when none is attached, so repeated calls do not stack footers.
		if (searchList.getFooterViewsCount() == 0) {
			TextView updateText = (TextView) footerView
					.findViewById(R.id.updateText);
			if (isfirstIn) {
				isfirstIn = false;
				updateText.setText(R.string.searching);
			} else {
				updateText.setText(R.string.updateing);
			}
			searchList.addFooterView(footerView);
		}
	}

	/*
	 * 隐藏提示更新
	 */
	private void hideUpdata() {
		// Setting isUpdate true lets the scroll listener request the next page again.
		isUpdate = true;
		for (int i = 0; i < searchList.getFooterViewsCount(); i++) {
			searchList.removeFooterView(footerView);
		}
	}

	/*
	 * 更新报价数据
	 */
	private void responsePurchaseSearch(int currSearchType, Message msg) {
		// Replies are matched against the shared static search type, so a reply from a mode the
		// user has since left is dropped rather than mixed into the new list.
		if (SelectAndPurchaseHander.currSearchType == (currSearchType)) {
			SelectAndPurchaseHander sh = responseHander(msg);
			readOffer(sh);
		}
	}

	/*
	 * 处理msg
	 */
	private SelectAndPurchaseHander responseHander(Message msg) {
		// For these reply codes msg.obj is the handler itself; gross is overwritten with each
		// reply's total.
		SelectAndPurchaseHander sh = (SelectAndPurchaseHander) msg.obj;
		gross = sh.getGross();
		return sh;
	}

	private void readOffer(SelectAndPurchaseHander sh) {
		List<Offer> offerData = sh.getOfferData();
		// New offers are appended after those already loaded, so pages accumulate in request
		// order.
		Iterator<Offer> itOffer = offerData.listIterator();
		while (itOffer.hasNext()) {
			Offer offer = itOffer.next();
			data.add(offer);
		}
	}

	/*
	 * Loads the next page when the list is scrolled to its end.
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when the last visible position is the list's last row, the footer included
			// when attached, and only while no request is pending.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (isUpdate) {
					// Once every reported item is loaded, the footer is removed and no further
					// page is requested.
					if (removeFooter()) {
						return;
					}
					// The current search type is requested again; calculatePage then yields the
					// next page from the items already loaded.
					switch (SelectAndPurchaseHander.currSearchType) {
					case SelectAndPurchaseHander.DEFAULT_SEARCH:
						requestDefaultSearch();
						break;
					case SelectAndPurchaseHander.NEW_SEARCH:
						requestNew();
						break;
					case SelectAndPurchaseHander.TRADE_SEARCH:
						requestTrade();
						break;
					case SelectAndPurchaseHander.FINDER_SEARCH:
						requestFinder(userType);
						break;
					case SelectAndPurchaseHander.ADSEARCH:
					case SelectAndPurchaseHander.HISTORY_SEARCH:
						requestAdSearch(adKeywords);
						break;
					}
				}
			}
		}
	}

	/*
	 * Opens the details page of the clicked offer.
	 */
	private class MyListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clicks on the footer row are ignored; for other rows position indexes data directly,
			// as the list has no header views.
			if (view.getId() != R.id.footerView) {
				hideUpdata();
				Offer offer = data.get(position);
				intent = new Intent(SelectAndPurchaseActivity.this,
						DetailsActivity.class);
				bundle = new Bundle();
				// The offer is passed as a Parcelable with type "purchase" for the details page.
				bundle.putParcelable("OFFER", offer);
				bundle.putString("type", "purchase");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}
