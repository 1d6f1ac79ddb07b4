/*
 * Shows a shop search screen with a keyword box, a city button that opens a city chooser, three
 * tab buttons (trade, member, newest) that open a dropdown panel, and a paged result list. Each
 * new search checks for a non-empty keyword, empties the list, sets MyShopHander's static
 * currSearchType and page, and runs the shared handler on a new thread. Its reply arrives in
 * messageHandler, which appends shops to data and records the total in gross. Paging is driven by
 * the scroll listener and gated by isUpdate: showUpdate closes it when a request goes out, and
 * hideUpdata reopens it when a message is handled. The tab methods share curr_chooseType and
 * pre_chooseType to decide whether a second click closes the panel.
 */
package com.dorsaza.jiebaotong.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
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

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.MyShopListAdapter;
import com.dorsaza.jiebaotong.home.ChoseCityActivity;
import com.dorsaza.jiebaotong.structure.Shop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.constant.MessageType;

public class MyShopViewActivity extends BaseActivity{
	private ListView searchList;
	private Button searchButton;
	private ImageButton cityButton;
	private ImageButton tradeButton;
	private	ImageButton allvipButton;
	private ImageButton newButton;
	private RelativeLayout footerView;
	private String title = "";
	private TextView topbarTitle;
	private EditText search_shop_text;
	private String keyWord;
	/**
	 * Member type code sent with a member search; it is set to HUANGYE or HANGYETONG just before
	 * requestMemberSearch.
	 */
	private byte memberType;
	/**
	 * Currently chosen tab (SELECT_CITY, TRADE, MEMBER or BESTNEW). It is -1 until a tab is first
	 * clicked, so the first click of any tab opens its panel.
	 */
	private int curr_chooseType = -1;
	/**
	 * Tab chosen before the latest click. It equals curr_chooseType when the same tab is clicked
	 * twice in a row, and the tab view methods treat that as a toggle.
	 */
	private int pre_chooseType = -1;
	private final int SELECT_CITY = 0;
	private final int TRADE  = 1;
	private final int MEMBER  = 2;
	private final int BESTNEW  = 3;
	private MyShopListAdapter myShopListAdapter;
	private List <Shop> data = new ArrayList <Shop>();
	/**
	 * True only once a reply has been handled. showUpdate clears it, so the scroll listener cannot
	 * send a second page request while one is outstanding.
	 */
	private boolean isUpdate;
	/**
	 * Selects the footer text: the first request after clearList shows the searching string, and
	 * later page loads show the updating string.
	 */
	private boolean isfirstIn;
	private int cityCode;
	/**
	 * Total result count reported by the last accepted reply; paging stops once data holds this
	 * many shops.
	 */
	private int gross;
	/**
	 * Member type codes passed to the handler by the two member searches.
	 */
	private final byte HUANGYE = 81;
	private final byte HANGYETONG = 88;
	/**
	 * Error text posted when a search is tried with an empty keyword.
	 */
	private final String EmptyInfo = "输入产品或者公司名称";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.myshop_page);
		iniData();
		iniTopBar();
		iniSearch();	
		iniButtonGroups();
		iniSearchList();		
	}	
	
	// Search types: 0 keyword, 1 city code, 2 trade, 3 member, 4 new
	private void requestKeywordSearch(){
		// Closes paging and shows the footer before the request leaves, so a scroll during the
		// wait sends nothing.
		showUpdate();
		// The static type is set before the thread starts. responseShopSearch drops replies of any
		// other type, and the scroll listener reads this value to load more of the same kind.
		MyShopHander.currSearchType = MyShopHander.DEFAULT_SEARCH;
		MyShopHander myShopHander=MyShopHander.getInstance(this);
		myShopHander.setKeywords(keyWord);
		// The page number follows from how many shops are already loaded, so a cleared list asks
		// for page 1.
		myShopHander.setPageNum(calculatePage());
		// The handler runs off the UI thread, and its result comes back through messageHandler.
		new Thread(myShopHander).start();		
	}
	
	private void requestCityCodeSearch(){
		showUpdate();
		MyShopHander.currSearchType = MyShopHander.CITYCODE_SEARCH;
		MyShopHander myShopHander=MyShopHander.getInstance(this);
		myShopHander.setKeywords(keyWord);
		// The city is read from Data.currentCity on every request, so later pages use whatever
		// city is current at that moment.
		cityCode = Data.currentCity.getCityCode();
		myShopHander.setCityCode(cityCode);
		myShopHander.setPageNum(calculatePage());
		new Thread(myShopHander).start();			
	}
	
	private void requestTradeSearch(){
		showUpdate();
		MyShopHander.currSearchType = MyShopHander.TRADE_SEARCH;
		MyShopHander myShopHander=MyShopHander.getInstance(this);
		myShopHander.setKeywords(keyWord);
		myShopHander.setPageNum(calculatePage());
		new Thread(myShopHander).start();			
	}
	
	private void requestMemberSearch(){
		showUpdate();
		MyShopHander.currSearchType = MyShopHander.MEMBER_SEARCH;
		MyShopHander myShopHander=MyShopHander.getInstance(this);
		myShopHander.setKeywords(keyWord);
		// memberType must be set by the caller first; showYellowShopSearch and
		// showHangYeTongShopSearch both do so.
		myShopHander.setMemberType(memberType);
		myShopHander.setPageNum(calculatePage());
		new Thread(myShopHander).start();			
	}
	

	private void requestNewSearch(){
		showUpdate();
		MyShopHander.currSearchType = MyShopHander.NEW_SEARCH;
		MyShopHander myShopHander=MyShopHander.getInstance(this);
		myShopHander.setKeywords(keyWord);
		myShopHander.setPageNum(calculatePage());
		new Thread(myShopHander).start();			
	}
	
	private int calculatePage(){
		// Uses integer division. With pageItemCount 10, 0 shops gives page 1, 20 gives page 3, and
		// 25 also gives page 3. A pageItemCount of zero would throw ArithmeticException.
		return (data.size()/Data.pageItemCount + 1);
	}	
	private void iniData(){
		// Makes the first request show the searching text.
		isfirstIn = true;
	}
	private void iniTopBar(){				
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		Button searcher = (Button) findViewById(R.id.searcher);
		// The top bar's search button is hidden on this screen.
		searcher.setVisibility(View.GONE);
		
		topbarTitle = (TextView) findViewById(R.id.topbar_title);
		// The title is empty until checkKeyword accepts a keyword and shows it here.
		topbarTitle.setText(title);
	}
	
	private void iniButtonGroups(){		
		searchButton = (Button)findViewById(R.id.search_shop_button);	
		searchButton.setOnClickListener(this);
		
		cityButton = (ImageButton)findViewById(R.id.select_cityButton);	
		cityButton.setOnClickListener(this);
		
		tradeButton = (ImageButton)findViewById(R.id.search_tradeButton);	
		tradeButton.setOnClickListener(this);
	
		allvipButton = (ImageButton)findViewById(R.id.search_allvipButton);	
		allvipButton.setOnClickListener(this);
	
		newButton = (ImageButton)findViewById(R.id.search_newButton);	
		newButton.setOnClickListener(this);	
		
		// Each of these four texts starts a search of its own type with the current keyword.
		TextView showTrade = (TextView)findViewById(R.id.showTrade);	
		TextView showYellowShop = (TextView)findViewById(R.id.showYellowShop);	
		TextView showHangYeTongShop = (TextView)findViewById(R.id.showHangYeTongShop);	
		TextView showNew = (TextView)findViewById(R.id.showNew);	
		showTrade.setOnClickListener(this);
		showYellowShop.setOnClickListener(this);
		showHangYeTongShop.setOnClickListener(this);
		showNew.setOnClickListener(this);
	}
	
	private void iniSearchList(){
		// inflater comes from BaseActivity. The footer shows the searching or updating text while
		// a request is out.
		footerView = (RelativeLayout)inflater.inflate(R.layout.listfooter, null);
		footerView.setClickable(false);
		searchList = (ListView)findViewById(R.id.list);		
		// The footer is added before setAdapter, as older ListView versions require, and stays
		// hidden until the first request.
		searchList.addFooterView(footerView);
		footerView.setVisibility(View.GONE);		
		searchList.setDivider(this.getResources().getDrawable(R.drawable.divideline));
		// The adapter shares the data list, so shops appended in readShop appear after
		// notifyDataSetChanged.
		myShopListAdapter = new MyShopListAdapter(this, data, false);						
		searchList.setAdapter(myShopListAdapter);
		searchList.setOnScrollListener(new MyScrollListener());	
		searchList.setOnItemClickListener(new MyListViewOnItemClickListener());
	}
	
	private void iniSearch(){
		Button search = (Button)findViewById(R.id.search_shop_button);	
		search_shop_text = (EditText)findViewById(R.id.search_shop_text);	
		// TYPE_NULL keeps the soft keyboard from opening until the box is touched. The touch
		// listener then switches to text input and forwards the event, so the EditText still
		// handles the touch.
		search_shop_text.setInputType(InputType.TYPE_NULL);
		search_shop_text.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	search_shop_text.setInputType(InputType.TYPE_CLASS_TEXT);  
            	search_shop_text.onTouchEvent(event);  
                return true;  
            }  
        });
		
		search_shop_text.addTextChangedListener(new MyTextWatcher());
		search.setOnClickListener(this);
	}
	
	@Override
	public void onResume(){
		if(myShopListAdapter!=null){
			// Redraws the rows when the screen comes back, for example from ShopDetailAcitivity.
			myShopListAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		MyShopHander.getInstance(this).release();	
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Calls release on stop as well as on destroy; clearList uses the same step to cut off an
		// older search.
		MyShopHander.getInstance(this).release();	
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
			case R.id.search_shop_button:		
				search();
				break;
			case R.id.select_cityButton:
				changeSelctCityView();
				break;
			case R.id.search_tradeButton:
				changeTradeView();
				break;
			case R.id.search_allvipButton:
				changeMemberView();
				break;
			case R.id.search_newButton:
				changeNewView();
				break;
			case R.id.showTrade:
				showTradeSearch();
				break;
			case R.id.showYellowShop:
				showYellowShopSearch();
				break;	
			case R.id.showHangYeTongShop:
				showHangYeTongShopSearch();
				break;	
			case R.id.showNew:
				showNewSearch();
				break;	
			case R.id.back:
				goBack();
				break;	
		}		
		// Runs after every click, whichever branch was taken, to hide the soft keyboard.
		hideSoftInput(v);
	}
	

	private void showHangYeTongShopSearch() {
		if(checkKeyword()){
			// Toggles the dropdown; if the panel is open when the choice is made, this closes it.
			setAdHideViewState();
			clearList();
			// Must be set before the request, which sends it.
			memberType = HANGYETONG;
			requestMemberSearch();	
		}	
	}
	
	private void showYellowShopSearch() {
		if(checkKeyword()){
			setAdHideViewState();
			clearList();
			memberType = HUANGYE;
			requestMemberSearch();	
		}
	}
	
	private void showNewSearch() {
		if(checkKeyword()){
			setAdHideViewState();
			clearList();
			requestNewSearch();		
		}	
	}
	
	private void showTradeSearch() {
		if(checkKeyword()){
			setAdHideViewState();
			clearList();
			requestTradeSearch();		
		}
	}
	/**
	 * Called after the city chooser returns. The panel was already closed when the chooser opened,
	 * so it is not toggled here.
	 */
	private void showCitycodeSearch(){
		if(checkKeyword()){
			clearList();
			requestCityCodeSearch();		
		}
	}
	
	private void changeNewView(){
		// setState moves the old choice into pre_chooseType and repaints the four tab icons.
		setState(BESTNEW);	
		// Each getHideView call also restarts the alpha animation on the panel.
		LinearLayout hideView = getHideView();
		RelativeLayout tradeShopPanel = (RelativeLayout)hideView.findViewById(R.id.tradeShopPanel);
		RelativeLayout priceShopPanel = (RelativeLayout)hideView.findViewById(R.id.priceShopPanel);
		RelativeLayout newShopPanel = (RelativeLayout)hideView.findViewById(R.id.newShopPanel);
		// A second click on the same tab toggles the panel and, if it is now open, shows only this
		// tab's section. For example, clicking BESTNEW twice with the panel open closes it, and a
		// third click reopens it.
		if(pre_chooseType==BESTNEW){
			if(setAdHideViewState()){
				newShopPanel.setVisibility(View.VISIBLE);
				priceShopPanel.setVisibility(View.GONE);
				tradeShopPanel.setVisibility(View.GONE);
			}else{
				newShopPanel.setVisibility(View.GONE);
			}
		}else{
			// A different tab forces the panel open with just this tab's section showing.
			hideView.setVisibility(View.VISIBLE);
			newShopPanel.setVisibility(View.VISIBLE);
			priceShopPanel.setVisibility(View.GONE);
			tradeShopPanel.setVisibility(View.GONE);
		}
	}
	
	private void changeMemberView(){
		setState(MEMBER);
		LinearLayout hideView = getHideView();
		RelativeLayout tradeShopPanel = (RelativeLayout)hideView.findViewById(R.id.tradeShopPanel);
		RelativeLayout priceShopPanel = (RelativeLayout)hideView.findViewById(R.id.priceShopPanel);
		RelativeLayout newShopPanel = (RelativeLayout)hideView.findViewById(R.id.newShopPanel);
		// Follows the same toggle rule as changeNewView, with priceShopPanel as this tab's
		// section.
		if(pre_chooseType==MEMBER){
			if(setAdHideViewState()){
				priceShopPanel.setVisibility(View.VISIBLE);
				tradeShopPanel.setVisibility(View.GONE);	
				newShopPanel.setVisibility(View.GONE);
			}else{
				priceShopPanel.setVisibility(View.GONE);
			}
		}else{
			hideView.setVisibility(View.VISIBLE);
			priceShopPanel.setVisibility(View.VISIBLE);
			tradeShopPanel.setVisibility(View.GONE);
			newShopPanel.setVisibility(View.GONE);
		}
	}
	
	private void changeSelctCityView(){
		setState(SELECT_CITY);
		// Closes the dropdown panel before the city chooser opens. The request code is matched in
		// onActivityResult.
		hideShophideView();
		intent = new Intent(MyShopViewActivity.this, ChoseCityActivity.class);
		startActivityForResult(intent, MyConstant.CITY_REQUESTCODE);
	}
	private void hideShophideView(){
		LinearLayout hideView = getHideView();
		// getHideView has just started an animation, so it is cleared once the panel is hidden.
		hideView.setVisibility(View.GONE);
		hideView.clearAnimation();		
	}
	private void changeTradeView(){
		setState(TRADE);
		LinearLayout hideView = getHideView();
		RelativeLayout tradeShopPanel = (RelativeLayout)hideView.findViewById(R.id.tradeShopPanel);
		RelativeLayout priceShopPanel = (RelativeLayout)hideView.findViewById(R.id.priceShopPanel);
		RelativeLayout newShopPanel = (RelativeLayout)hideView.findViewById(R.id.newShopPanel);
		// Follows the same toggle rule, with tradeShopPanel as this tab's section.
		if(pre_chooseType==TRADE){
			if(setAdHideViewState()){
				tradeShopPanel.setVisibility(View.VISIBLE);
				priceShopPanel.setVisibility(View.GONE);
				newShopPanel.setVisibility(View.GONE);
			}else{
				tradeShopPanel.setVisibility(View.GONE);
			}
		}else{
			hideView.setVisibility(View.VISIBLE);
			tradeShopPanel.setVisibility(View.VISIBLE);
			priceShopPanel.setVisibility(View.GONE);
			newShopPanel.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Looks the panel up on every call and starts the alpha animation from R.anim.animation_alpha,
	 * keeping it in the shared Data.myAnimation_Scale.
	 */
	private LinearLayout getHideView(){
		LinearLayout hideView = (LinearLayout)findViewById(R.id.shophideView);
		Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,R.anim.animation_alpha);
		hideView.startAnimation(Data.myAnimation_Scale);
		return hideView;
	}
	
	/**
	 * Flips the panel between visible and gone, and returns true if it is now visible.
	 */
	public boolean setAdHideViewState(){
		
		LinearLayout hideView = getHideView();
		boolean isShow;
		
		if(hideView.getVisibility() ==View.VISIBLE){
			//隐藏视图
			hideView.clearAnimation();									
			hideView.setVisibility(View.GONE);
			isShow = false;			
		}else{				
			hideView.setVisibility(View.VISIBLE);	
			isShow = true;
		}
		return isShow;
		
	}
	private void setState(int type){
		
		pre_chooseType = curr_chooseType;
		curr_chooseType = type;
		// Only the four tab constants repaint icons; any other value just updates the two fields.
		switch(curr_chooseType){
			case SELECT_CITY:changeSelectCityBg();break;
			case TRADE:changeTradeBg();break;
			case MEMBER:changeMemberBg();break;	
			case BESTNEW:changeNewBg();break;	
		}
	}
	
	/**
	 * Each of these icon methods gives the chosen tab its selected icon and the other three their
	 * unselected icons.
	 */
	private void changeNewBg(){
		newButton.setImageResource(R.drawable.new_choose);
		allvipButton.setImageResource(R.drawable.suoyouhuiyuan_unserch);
		tradeButton.setImageResource(R.drawable.number_unchoose);
		cityButton.setImageResource(R.drawable.xuanzediqu_unserch);
	}
	private void changeTradeBg(){
		tradeButton.setImageResource(R.drawable.number_choose);
		cityButton.setImageResource(R.drawable.xuanzediqu_unserch);
		allvipButton.setImageResource(R.drawable.suoyouhuiyuan_unserch);
		newButton.setImageResource(R.drawable.new_unchoose);
	}
	private void changeMemberBg(){
		allvipButton.setImageResource(R.drawable.suoyouhuiyuan_serch);
		tradeButton.setImageResource(R.drawable.number_unchoose);
		cityButton.setImageResource(R.drawable.xuanzediqu_unserch);
		newButton.setImageResource(R.drawable.new_unchoose);
	}
	private void changeSelectCityBg(){
		cityButton.setImageResource(R.drawable.xuanzediqu_serch);
		tradeButton.setImageResource(R.drawable.number_unchoose);
		allvipButton.setImageResource(R.drawable.suoyouhuiyuan_unserch);
		newButton.setImageResource(R.drawable.new_unchoose);			
	}

	private void search(){
		if(checkKeyword()){
			// The panel is closed outright here, not toggled.
			hideShophideView();
			clearList();			
			requestKeywordSearch();	
		}				
	}

	private boolean checkKeyword() {
		// The keyword is trimmed, so whitespace alone counts as empty. It is stored for every
		// request, including later pages.
		keyWord = search_shop_text.getText().toString().trim();
		boolean isKeyword = true;
		if(keyWord==null||keyWord.length()==0){			
			// The empty-keyword text is posted as an error-info message through the BaseActivity
			// handler.
			Message errormsg = handler.obtainMessage(); 
			errormsg.what = MessageType.MESSAGE_TYPE_ERROR_INFO; 
			errormsg.obj = EmptyInfo;
			handler.sendMessage(errormsg);		
			isKeyword = false;
		}else{
			// The title updates as soon as the keyword is accepted, before any reply arrives.
			title = keyWord;
			topbarTitle.setText(title);
		}
		return isKeyword;
	}
	
	
	/**
	 * Sets the page back to 1 and makes the footer show "searching" again. Releasing the handler
	 * gives the new search its own, so a reply to the search before it is dropped.
	 */
	private void clearList(){
		isfirstIn = true;
		data.clear();
		// Notifies at once so the old rows disappear before the new reply arrives.
		myShopListAdapter.notifyDataSetChanged();
		MyShopHander.getInstance(this).release();
	}
	
	private class MyListViewOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
			// Clicks on the footer are ignored; only shop rows open the detail screen.
			switch(view.getId()){		
			case R.id.footerView:							
				break;		
			default: 
				// Reopens paging and hides the footer before leaving for the detail screen.
				hideUpdata();
				// position indexes data directly because the list has no header views.
				Shop shop = data.get(position);
				if (shop!=null){
					intent = new Intent(MyShopViewActivity.this, ShopDetailAcitivity.class);      
					bundle = new Bundle();  
					// The shop is passed as a Parcelable under the key SHOP.
					bundle.putParcelable("SHOP", shop);
			        intent.putExtras(bundle);    
					startActivity(intent);					
				}		
				break;
			}
		}
	}
	
	private void goBack(){
		dismissDialog();
		finish();
	}
	
	private class MyScrollListener implements AbsListView.OnScrollListener{
		
		int _start_index;
		int _end_index;
		
		@Override
		public void onScrollStateChanged(AbsListView view,int scrollState) {	
			// getCount includes footers, so while the footer is attached this fires when the
			// footer itself comes into view.
			if(view.getLastVisiblePosition()== view.getCount()-1){
				// isUpdate blocks a second request until the pending reply has been handled.
				if(isUpdate){
					// Stops once all gross shops are loaded. For example, with gross 25 and 25
					// shops loaded, the footer is removed and nothing is sent.
					if(removeFooter()){
						return;
					}
					// load the next page of the current search type
					switch(MyShopHander.currSearchType){
						case MyShopHander.DEFAULT_SEARCH:
							requestKeywordSearch();break;
						case MyShopHander.CITYCODE_SEARCH:
							requestCityCodeSearch();break;
						case MyShopHander.TRADE_SEARCH:
							requestTradeSearch();break;
						case MyShopHander.MEMBER_SEARCH:
							requestMemberSearch();break;	
						case MyShopHander.NEW_SEARCH:
							requestNewSearch();break;	
					}
				}
			}						
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {			
			_start_index = firstVisibleItem;
			_end_index = firstVisibleItem+visibleItemCount;
			// Clamps to the last index. For example, first 5 with 6 visible of 10 gives 11, which
			// is clamped to 9.
			if(_end_index>=totalItemCount){
				_end_index = totalItemCount-1;
			}
		}
	}
	
	private boolean removeFooter(){
		boolean isEnd = false;
		// gross comes from the last reply; data.size() >= gross means nothing is left to fetch.
		if(data.size()>=gross){
			isEnd = true;
			searchList.removeFooterView(footerView);
		}
		return isEnd;
	}
	
	private void showUpdate(){
		isUpdate = false;
		TextView updateText = (TextView)footerView.findViewById(R.id.updateText);
		if(isfirstIn){
			isfirstIn = false;
			updateText.setText(R.string.searching);
		}
		else{
			updateText.setText(R.string.updateing);
		}
	    // Re-attaches the footer if hideUpdata or removeFooter took it off.
	    if(searchList.getFooterViewsCount()==0){
	    	searchList.addFooterView(footerView);
	    }		
	    footerView.setVisibility(View.VISIBLE);
	}
	
	private void hideUpdata(){
		
		isUpdate = true;
		footerView.setVisibility(View.GONE);
		// removeFooterView lowers the count as i rises, so with this list's single footer the loop
		// runs once.
		for(int i=0;i<searchList.getFooterViewsCount();i++){
			searchList.removeFooterView(footerView);
		}
	}
	
	@Override
	public void messageHandler(Message msg){	
		super.messageHandler(msg);
		// A reply from a handler released by a newer search is dropped whole, and paging stays
		// closed until the newer one answers.
		if(msg.obj instanceof MyShopHander && ((MyShopHander)msg.obj).activity!=this){
			return;
		}
		// Each protocol code maps to the search type it answers; responseShopSearch keeps only
		// replies of the current type.
		switch(msg.what){			
			case Protocol.KEYWORD_SEARCHSHOP:
				responseShopSearch(MyShopHander.DEFAULT_SEARCH,msg);
				break;
			
			case Protocol.KEYWORD_CITYCODE_SEARCHSHOP:
				responseShopSearch(MyShopHander.CITYCODE_SEARCH,msg);
				break;
				
			case Protocol.KEYWORD_TRADE_SEARCHSHOP:	
				responseShopSearch(MyShopHander.TRADE_SEARCH,msg);
				break;
				
			case Protocol.KEYWORD_VIP_SEARCHSHOP:
				responseShopSearch(MyShopHander.MEMBER_SEARCH,msg);
				break;
				
			case Protocol.KEYWORD_RELEASETIME_SEARCHSHOP:
				responseShopSearch(MyShopHander.NEW_SEARCH,msg);
				break;
		}
		// Runs for every other message, including unrelated ones, so the footer is hidden
		// afterwards.
		hideUpdata();
		// Shows any shops that were just appended.
		myShopListAdapter.notifyDataSetChanged();												
	}
	
	private void responseShopSearch(int currSearchType,Message msg){
		// A reply of a type other than the current one adds nothing, though hideUpdata still runs
		// afterwards in messageHandler.
		if(MyShopHander.currSearchType!=currSearchType){
			return;
		}
		MyShopHander mh = responseHander(msg);
		readShop(mh);		
	}
	
	private void readShop(MyShopHander mh){
		
		List<Shop> shopData=mh.getShopData();		
		// Appends in the handler's order after the shops already loaded, so pages build up in
		// arrival order.
		for(Iterator<Shop> itShop=shopData.iterator();itShop.hasNext();){
			Shop shop = itShop.next();
			data.add(shop);
		}
	}
	
	private MyShopHander responseHander(Message msg){
		MyShopHander mh = (MyShopHander)msg.obj;
		// Every accepted reply overwrites gross; removeFooter compares against this value.
		gross = mh.getGross();	
		return mh;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Nothing happens if the chooser returned no Intent. The city request re-runs the city search
		// with the current keyword.
		if(data!=null){
			switch(requestCode){
				case MyConstant.CITY_REQUESTCODE:showCitycodeSearch(); break;
			}
		}	
	}
	
	private class MyTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// The cursor is shown only while the box holds text.
			String strInputeInfo = search_shop_text.getText().toString();
			if(strInputeInfo.length()>0){
				search_shop_text.setCursorVisible(true);
			}else{
				search_shop_text.setCursorVisible(false);
			}
		}	
	}
}
