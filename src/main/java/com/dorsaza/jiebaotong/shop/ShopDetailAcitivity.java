/*
 * Shows one shop, passed in as a Shop parcelable, on three tabs: company profile, a paged product
 * list and contact details. A tab click goes through changeBG, which switches visibility and the
 * per-tab flags. It then starts the shared ShopDetailHander on a new thread with that tab's
 * request code. Replies come back through messageHandler, which fills views only if the handler
 * still carries the same code, and then always hides the loading footer and dialog. Product pages
 * are appended to productList, and scrolling to the end requests the next page until the loaded
 * count reaches gross.
 */
package com.dorsaza.jiebaotong.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.EnshrineManager;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.ProductListAdapter;
import com.dorsaza.jiebaotong.structure.Product;
import com.dorsaza.jiebaotong.structure.Shop;

import java.util.Iterator;
import java.util.Vector;

import org.dorsaza.base.BaseActivity;

/**
 * 店铺详细信息
 */
public class ShopDetailAcitivity extends BaseActivity implements AdapterView.OnItemClickListener{

	// 标题
	private TextView title;
	
	// 公司信息
	private TextView companyinformation;
	
	// 联系方式
	private TextView contactName;  
	private TextView phoneNumber;  
	private TextView cellphoneNumber; 
	private TextView mailBox;
	private TextView address;   
	
	// 返回
	private Button back;
	
	// 收藏
	private Button enshrine;
	
	// 公司信息
	private Button company;
	
	// 产品列表
	private Button product;
	
	// 联系方式
	private Button contact;
	
	// 公司信息
	private LinearLayout companyLayout;
	
	// 产品列表
	private ListView productListView;
	
	private ProductListAdapter productListAdapter;
	
	/**
	 * Backing list for productListAdapter; each page from the handler is appended here, so it
	 * grows across requests until clearList empties it.
	 */
	private Vector<Product>productList=new Vector<Product>();
	
	// 联系方式
	private LinearLayout contactLayout;
	
	// 上一个活动传递数据
	private Shop myShop;
	private int shopId;
	
	/**
	 * Total product count from the latest reply, compared with productList.size() to decide
	 * whether more pages exist.
	 */
	private int gross;
	
	private RelativeLayout footerView;
	
	/**
	 * Each flag is false while its tab is selected, so clicking the open tab again does nothing;
	 * each case of changeBG clears one flag and sets the other two.
	 */
	private boolean button_one=true;
	private boolean button_two=true;
	private boolean button_three=true;
	/**
	 * True only when no product request is running; it starts false, and the scroll listener loads
	 * another page only while it is true.
	 */
	private boolean isUpdate;
	
	/**
	 * Chooses the footer text: the searching text for the first page after a reset, the updating
	 * text for later pages.
	 */
	private boolean isfirstIn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopdetails);
		// Order matters: views must exist before getIntentData sets the title, and shopId must be
		// set before onClick(company) sends the first company request.
		iniData();
		initLayout();
		getIntentData();
		onClick(company);
	}
	
	private void iniData() {
		isfirstIn=true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shopdetials_back:
			finish();
			break;
		case R.id.shopdetials_enshrine:
			 saveEnshrine();
			break;
		case R.id.shopdetails_company_bt:
			if(button_one){
				changeBG(0);
				// The request is sent only while the profile view is still empty, so a filled tab
				// is shown from memory; hideUpdata dismisses the dialog after the reply.
				if(companyinformation.getText().toString().trim().equals("")){
					requestCompanyInformation();
					progressDialog.show();
				}
			}
			break;
		case R.id.shopdetails_product_bt:
			if(button_two){
				showProductList();
			}
			break;
		case R.id.shopdetails_contact_bt:
			if(button_three){
				changeBG(2);
				// Same rule as the company tab: contacts are fetched only while the name view is
				// empty.
				if(contactName.getText().toString().trim().equals("")){
					requestContactOfShop();
					progressDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 收藏店铺
	 */
	private void saveEnshrine() {
		 int result=EnshrineManager.saveEnshrine(myShop);
		 // The adapter is refreshed unless the shop was already saved.
		 if(result!=EnshrineManager.RESULT_EXIST){
			 productListAdapter.notifyDataSetChanged();
		 }
	}

	// 显示商品列表
	private void showProductList() {
		changeBG(1);
		// Selecting the product tab always restarts at page one, because clearList empties the
		// list and calculatePage then returns 1.
		clearList();
		requestProductList();
	}

	private void initLayout() {
		//头部
		title=(TextView)findViewById(R.id.shopdetials_toptitle);
		
		//公司信息显示
		companyinformation=(TextView)findViewById(R.id.companyinformation_details_tv);
		
		//联系方式显示
		contactName=(TextView)findViewById(R.id.contact_name_tv);
		phoneNumber=(TextView)findViewById(R.id.phonenumber_tv);
		cellphoneNumber=(TextView)findViewById(R.id.cellphonenumber_tv);
		mailBox=(TextView)findViewById(R.id.mailbox_tv);
		address=(TextView)findViewById(R.id.address_tv);
		
		//返回按钮
		back=(Button)findViewById(R.id.shopdetials_back);
		back.setOnClickListener(this);
		
		//收藏按钮
		enshrine=(Button)findViewById(R.id.shopdetials_enshrine);
		enshrine.setOnClickListener(this);
		
		//公司信息选项按钮及布局
		company=(Button)findViewById(R.id.shopdetails_company_bt);
		company.setOnClickListener(this);
		
		//商品列表选项按钮及listview
		product=(Button)findViewById(R.id.shopdetails_product_bt);
		product.setOnClickListener(this);
		
		//联系方式选项按钮及布局
		contact=(Button)findViewById(R.id.shopdetails_contact_bt);
		contact.setOnClickListener(this);
		
		//公司信息布局
		companyLayout=(LinearLayout)findViewById(R.id.company_layout);
		//商品列表Listview
		productListView=(ListView)findViewById(R.id.product_listview);
		//联系方式布局
		contactLayout=(LinearLayout)findViewById(R.id.contact_layout);
		
		//尾部view
		footerView=(RelativeLayout)inflater.inflate(R.layout.listfooter, null);
		
		productListAdapter=new ProductListAdapter(this, productList);
		productListView.addFooterView(footerView);
		productListView.setAdapter(productListAdapter);
		productListView.setOnItemClickListener(this);
		productListView.setOnScrollListener(new MyScrollListener());
		Drawable drawable = getResources().getDrawable(R.drawable.divideline);
		productListView.setDivider(drawable);
	}
	
	/**
	 * 获取Intent数据
	 */
	private void getIntentData() {
		intent = getIntent();
		// A SHOP parcelable extra is required; its id goes into every request below.
		myShop = intent.getExtras().getParcelable("SHOP");
		shopId=myShop.getId();
		title.setText(myShop.getName());
	}


	/**
	 * 改变背景
	 * @param which 0 公司信息, 1 商品列表, 2 联系方式
	 */
	private void changeBG(int which){
		switch (which) {
		case 0:
			company.setBackgroundResource(R.drawable.gongsi_choose);
			product.setBackgroundResource(R.drawable.chanpin_unchoose);
			contact.setBackgroundResource(R.drawable.lianxi_unchoose);
			companyLayout.setVisibility(View.VISIBLE);
			productListView.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
			button_one=false;
			button_two=true;
			button_three=true;
			break;
		case 1:
			company.setBackgroundResource(R.drawable.gongsi_unchoose);
			product.setBackgroundResource(R.drawable.chanpin_choose);
			contact.setBackgroundResource(R.drawable.lianxi_unchoose);
			companyLayout.setVisibility(View.GONE);
			productListView.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);
			button_one=true;
			button_two=false;
			button_three=true;
			break;
		case 2:
			company.setBackgroundResource(R.drawable.gongsi_unchoose);
			product.setBackgroundResource(R.drawable.chanpin_unchoose);
			contact.setBackgroundResource(R.drawable.lianxi_choose);
			companyLayout.setVisibility(View.GONE);
			productListView.setVisibility(View.GONE);
			contactLayout.setVisibility(View.VISIBLE);
			button_one=true;
			button_two=true;
			button_three=false;
			break;
		default:
			break;
		}
	}

	/**
	 * 计算要显示页数
	 */
	private int calculatePage(){
		// Next page number from the count already loaded; with a page size of 10, 20 loaded
		// products give 3, and an empty list gives 1.
		return (productList.size()/Data.pageItemCount)+1;
	}
	
	/**
	 * 显示updateView
	 */
	private void showUpdate(){
		// Stops the scroll listener from starting another request until hideUpdata runs.
		isUpdate = false;
		TextView updateText = (TextView) footerView.findViewById(R.id.updateText);
		if (isfirstIn) {
			isfirstIn = false;
			updateText.setText(R.string.searching);
			
		}else{
			updateText.setText(R.string.updateing);
		}
		
		// hideUpdata or removeFooter may have removed the footer, so it is attached again for the
		// new load.
		if(productListView.getFooterViewsCount() == 0){
			productListView.addFooterView(footerView);
		}
	}
	
	/**
	 * 去掉updateview并关闭进度框
	 */
	private void hideUpdata(){
		// Runs after every handled message, error or not, which turns scroll loading back on.
		isUpdate = true;
		for(int i=0;i<productListView.getFooterViewsCount();i++){
			productListView.removeFooterView(footerView);
		}
		progressDialog.dismiss();
	}
	
	/**
	 * 公司简介
	 */
	private void requestCompanyInformation() {
		// All three requests share one handler instance; the agreement value set on it chooses
		// which request its thread sends.
		ShopDetailHander shopDetailHander=ShopDetailHander.getInstance(this);
		shopDetailHander.setAgreementValue(Protocol.SHOP_COMPANY_PROFILE);
		shopDetailHander.setShopId(shopId);
		new Thread(shopDetailHander).start();
	}
	/**
	 * 商品列表
	 */
	private void requestProductList(){
		showUpdate();
		ShopDetailHander shopDetailHander=ShopDetailHander.getInstance(this);
		shopDetailHander.setAgreementValue(Protocol.SHOP_PRODUCT_LIST);
		shopDetailHander.setShopId(shopId);
		shopDetailHander.setPageNumber(calculatePage());
		new Thread(shopDetailHander).start();
	}
	/**
	 * 联系方式
	 */
	private void requestContactOfShop() {
		ShopDetailHander shopDetailHander=ShopDetailHander.getInstance(this);
		shopDetailHander.setAgreementValue(Protocol.SHOP_CONTACT_WAY);
		shopDetailHander.setShopId(shopId);
		new Thread(shopDetailHander).start();
	}
	/**
	 * 返回公司简介信息
	 * @param msg
	 */
	private void responseCompanyInformation(Message msg){
		// The reply is used only if the shared handler still holds this code; if another tab's
		// request changed it, or the handler was released and recreated with code 0, the reply is
		// dropped.
		if(ShopDetailHander.getInstance(this).getAgreementValue()==Protocol.SHOP_COMPANY_PROFILE){
			ShopDetailHander sdh=responseHander(msg);
			fillCompanyInformationData(sdh);
		}
	}
	/**
	 * 返回商品列表信息
	 * @param msg
	 */
	private void responseProductList(Message msg){
		if(ShopDetailHander.getInstance(this).getAgreementValue()==Protocol.SHOP_PRODUCT_LIST){
			ShopDetailHander sdh=responseHander(msg);
			fillProductListData(sdh);
		}
	}
	/**
	 * 返回联系方式信息
	 * @param msg
	 */
	private void responseContactOfShop(Message msg){
		if(ShopDetailHander.getInstance(this).getAgreementValue()==Protocol.SHOP_CONTACT_WAY){
			ShopDetailHander sdh=responseHander(msg);
			fillContactOfShop(sdh);
		}
	}
	
	/**
	 * 取出返回的数据并记录商品总数
	 * @param msg
	 */
	private ShopDetailHander responseHander(Message msg){
		ShopDetailHander sdh=(ShopDetailHander)msg.obj;
		// Only product list replies set gross on the handler, so after a profile or contact reply
		// gross keeps its earlier value.
		gross=sdh.getGross();
		return sdh;
	}
	

	/**
	 * 给公司简介控件中赋值
	 * @param sdh
	 */
	private void fillCompanyInformationData(ShopDetailHander sdh) {
		
		// An empty profile leaves the view empty, so the next click on the company tab asks for it
		// again.
		if(!(sdh.getCompanyInformation().equals(""))){
			companyinformation.setText("        "+sdh.getCompanyInformation());
		}
		
	}
	/**
	 * 给商品列表控件中赋值
	 * @param sdh
	 */
	private void fillProductListData(ShopDetailHander sdh) {
		// The handler clears its own list before each fetch, so its items are copied into
		// productList to build up the pages.
		if(sdh.getProductList()!=null){
			Vector<Product>productData=sdh.getProductList();
			Iterator<Product> itProductData =productData.iterator();
			while(itProductData.hasNext()){
				productList.add(itProductData.next());
			}
			productListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 给联系方式控件中赋值
	 * @param sdh
	 */
	private void fillContactOfShop(ShopDetailHander sdh) {
		if(sdh.getContactOfShop()!=null){
			contactName.setText(sdh.getContactOfShop().getContactName());
			phoneNumber.setText(sdh.getContactOfShop().getPhoneNumber());
			cellphoneNumber.setText(sdh.getContactOfShop().getCellphoneNumber());
			mailBox.setText(sdh.getContactOfShop().getMialBox());
			address.setText(sdh.getContactOfShop().getAddress());
		}
	}
	

	/**
	 * 处理返回消息
	 */
	@Override
	public void messageHandler(Message msg) {
		// hideUpdata below runs for every message type, including error messages handled by the
		// base class.
		super.messageHandler(msg);
		switch (msg.what) {
		case Protocol.SHOP_COMPANY_PROFILE:
			responseCompanyInformation(msg);
			break;
		case Protocol.SHOP_PRODUCT_LIST:
			responseProductList(msg);
			break;
		case Protocol.SHOP_CONTACT_WAY:
			responseContactOfShop(msg);
			break;
		default:
			break;
		}
		hideUpdata();
	}
	//清空list数据
	private void clearList() {
		isfirstIn=true;
		productList.clear();
	}

	//进入产品详细页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the list size belong to the footer row and are ignored.
		if(productList.size()>position){
			ShopDetailHander shopDetailHander=ShopDetailHander.getInstance(this);
			// The shared handler is released before leaving; the next request from this screen
			// creates a fresh one through getInstance.
			shopDetailHander.release();
			Product myProduct=productList.get(position);
			intent=new Intent(ShopDetailAcitivity.this, ProductDetailActivity.class);
			intent.putExtra("productName", myProduct.getProductName());
			intent.putExtra("productId", myProduct.getProductId());
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// getInstance creates a handler if none exists, so release always has an instance to act
		// on.
		ShopDetailHander shopDetailHander=ShopDetailHander.getInstance(this);
		shopDetailHander.release();
	}
	
	private class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount includes the footer row, so this holds when the footer, or the last item if
			// no footer is attached, is the last visible row.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if(isUpdate){
					// The next page is loaded only when no request is running and removeFooter
					// reports that products remain.
					if(!removeFooter()){
						requestProductList();
					}
				}
			}
		}
	}
	
	/**
	 * 已加载全部商品时移除updateview
	 */
	private boolean removeFooter(){
		boolean result;
		// With gross 25 and 20 loaded, the footer stays and false is returned, so another page is
		// requested; at 25 or more the footer is removed.
		if(productList.size()>=gross){
			productListView.removeFooterView(footerView);
			result = true;
		}else{
			result = false;
		}
		return result;
	}
}
