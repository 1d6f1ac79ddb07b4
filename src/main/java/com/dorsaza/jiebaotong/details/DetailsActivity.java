/*
 * Shows the full record for one business service, supply offer or purchase offer passed in through
 * intent extras, then fetches its contacts and description from the server. The "type" extra
 * chooses which object is read and which views are shown. iniSupplyInfo must run first because the
 * later init methods read the type it sets. iniDetailsType gives the record id and a static search
 * type to the shared DetailsHander and runs it on a new thread. The reply comes back through
 * messageHandler, which fills the contact views and the description.
 */
package com.dorsaza.jiebaotong.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.jiebaotong.EnshrineManager;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.BussinessService;
import com.dorsaza.jiebaotong.structure.Offer;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.util.Util;

/**
 * 详细信息显示Activity
 * 
 */
public class DetailsActivity extends BaseActivity {
	// 信息
	private TextView tv;
	// 图片
	private ImageView detailsImage;
	// 联系人姓名
	private TextView contactsName;
	// 电话号码
	private TextView telephoneNum;
	// 手机号码
	private TextView mobileNum;
	// 拨打电话按钮
	private Button callPhone;
	// 发送短信按钮
	private Button sendSms;
	//
	private BussinessService bobj;
	//
	private Offer offer;

	// 手机号码长度
	private final int numLengs = 11;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.details_page);
		// 信息
		iniSupplyInfo();
		// 大标题
		iniTopBar();
		// 联系方式
		iniMyContacts();
		// 详细资料
		iniDetilsInfo();
		// 初始化具体类型
		iniDetailsType();
	}

	public void onDestroy() {
		super.onDestroy();
		// The handler is a static singleton that holds this activity; releasing it lets the next
		// details screen build a fresh one bound to itself.
		DetailsHander.getInstance(this).release();
	}

	/**
	 * 初始化具体类型
	 * 
	 */
	private void iniDetailsType() {
		// The dialog stays up until respondDetail dismisses it when a detail reply arrives.
		progressDialog.show();
		DetailsHander detailsHander = DetailsHander.getInstance(this);
		// Business records carry their id in bobj and the two offer types carry it in offer; any
		// other type leaves the search type and id as they were before the thread starts.
		if (type.equals("bussiness")) {
			DetailsHander.currSearchType = DetailsHander.BUSSINESSTYPE;
			detailsHander.setId(bobj.bussinessId);
		} else if (type.equals("supply")) {
			DetailsHander.currSearchType = DetailsHander.SUPPLYTYPE;
			detailsHander.setId(offer.getId());
		} else if (type.equals("purchase")) {
			DetailsHander.currSearchType = DetailsHander.PURCHASETYPE;
			detailsHander.setId(offer.getId());
		}
		// The request runs off the UI thread; its results reach this screen through
		// messageHandler.
		new Thread(detailsHander).start();
	}

	/**
	 * 初始化提交内容
	 */
	private void iniSupplyInfo() {
		TextView name;
		TextView company;
		TextView date;
		TextView price;
		name = (TextView) findViewById(R.id.name);
		company = (TextView) findViewById(R.id.company);
		date = (TextView) findViewById(R.id.date);
		price = (TextView) findViewById(R.id.price);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Kept in a field so that the top bar, the detail views and the request setup can all
		// branch on it.
		type = bundle.getString("type");
		if (type.equals("bussiness")) {
			bobj = bundle.getParcelable("buss_Obj");
			name.setText(bobj.bussinessTitle);
			company.setText(bobj.bussinessName);
		} else if (type.equals("supply")) {
			offer = bundle.getParcelable("OFFER");
			date.setText(offer.getDate());
			price.setText(offer.getPrice());
			name.setText(offer.getName());
			company.setText(offer.getCompany());
		} else if (type.equals("purchase")) {
			// Purchase offers hide the company line; supply shows date, price, name and company,
			// while business shows only title and name.
			company.setVisibility(View.GONE);
			offer = bundle.getParcelable("OFFER");
			date.setText(offer.getDate());
			price.setText(offer.getPrice());
			name.setText(offer.getName());
		}

	}

	/**
	 * 初始化详细资料
	 */
	private void iniDetilsInfo() {
		tv = (TextView) findViewById(R.id.detils_info);
		detailsImage = (ImageView) findViewById(R.id.detils_image);
		// Only supply records get an image, so the image view is removed for the other two types.
		if (!type.equals("supply")) {
			detailsImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化联系方式分项
	 */
	private void iniMyContacts() {
		contactsName = (TextView) findViewById(R.id.contactsName);
		telephoneNum = (TextView) findViewById(R.id.telephoneNum);
		mobileNum = (TextView) findViewById(R.id.mobileNum);

		callPhone = (Button) findViewById(R.id.callPhoneNum);
		sendSms = (Button) findViewById(R.id.sendSms);
		callPhone.setOnClickListener(this);
		sendSms.setOnClickListener(this);

	}

	/**
	 * 创建标题类型栏
	 */
	private void iniTopBar() {
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		Button searcher = (Button) findViewById(R.id.searcher);
		searcher.setBackgroundResource(R.drawable.collect);
		searcher.setOnClickListener(this);
		if (type.equals("bussiness")) {
			// Business records have no offer to save, so the favourite button is hidden for them.
			searcher.setVisibility(View.GONE);
		}
		TextView title = (TextView) findViewById(R.id.topbar_title);
		title.setText(R.string.details);
	}

	/**
	 * 点击各种按钮的响应事件处理
	 */
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// 发送短信
		case R.id.sendSms:
			sendSms();
			break;
		// 直接拨打电话号码
		case R.id.callPhoneNum:
			callPhoneNum();
			break;
		// 退出
		case R.id.back:
			goBack();
			break;
		// 保存收藏夹
		case R.id.searcher:
			saveEnshrine();
			break;
		}
	}

	/**
	 * 保存收藏夹
	 */
	private void saveEnshrine() {
		// Saves the offer passed in; the button is hidden for business records, so this runs only
		// for supply and purchase.
		EnshrineManager.saveEnshrine(this.offer);
	}

	/**
	 * 发送短信
	 */
	private void sendSms() {
		// Uses the first 11 characters of the shown mobile number; for example, a 13-character
		// text sends only its first 11 characters, and a shorter one does nothing.
		if (mobileNum.getText().length() >= numLengs) {
			Util.sendSms(this, mobileNum.getText().toString().substring(0,
					numLengs), "");
		}
	}

	/**
	 * 打电话
	 */
	private void callPhoneNum() {
		if (mobileNum.getText().length() >= numLengs) {
			Util.callPhoneNum(this, mobileNum.getText().toString().substring(0,
					numLengs));
		}
	}

	/**
	 * 结束activity
	 */
	public void goBack() {
		finish();
	}

	/**
	 * 处理从后台返回的事件
	 * 
	 */
	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		switch (msg.what) {
		// Supply replies also carry an image; purchase and business service replies share one path
		// that hides the image view.
		case Protocol.SUPPLY_DETAIL:
			respondSupplyDetail(msg);
			break;
		case Protocol.PURCHASE_DETAIL:
		case Protocol.BUSINESS_SERVICE_DETAIL:
			respondPurchaseDetail(msg);
			break;
		}
	}

	/**
	 * 接收返回的采购详细资料
	 * 
	 * @param msg
	 */
	private void respondPurchaseDetail(Message msg) {
		// 采购不需要图片
		detailsImage.setVisibility(View.GONE);
		respondDetail(msg);
	}

	/**
	 * 接收返回的供应详细资料
	 * 
	 * @param msg
	 */
	private void respondSupplyDetail(Message msg) {
		// The bitmap may be null if the image bytes could not be decoded, which leaves the view
		// empty.
		DetailsHander dh = respondDetail(msg);
		// 设置图片
		detailsImage.setImageBitmap(dh.getDetails().getImage());
	}

	/**
	 * 接收服务器反回的信息处理
	 */
	private DetailsHander respondDetail(Message msg) {
		// Reached only for successful replies; msg.obj is the DetailsHander itself, which the
		// handler sends with the protocol code once its details are parsed.
		progressDialog.dismiss();
		// 获取从服务器端返回的信息封装
		DetailsHander dh = (DetailsHander) msg.obj;
		// 联系人姓名
		contactsName.setText(dh.getDetails().getMyContacts().getName());
		// 电话号码
		telephoneNum.setText(dh.getDetails().getMyContacts().getPhoneNum());
		// 设置移动电话号码
		String mNum = dh.getDetails().getMyContacts().getMobileNum().trim();
		mobileNum.setText(mNum);
		// 设置信息内容
		tv.setText(dh.getDetails().getInfo());
		// 如果手机号码不足11位就不显示底部按钮
		if (mNum.length() < numLengs) {
			// Example: a trimmed mobile number of 8 characters hides both the call and SMS
			// buttons, while 11 or more keeps them, which matches the length check in sendSms and
			// callPhoneNum.
			callPhone.setVisibility(View.GONE);
			sendSms.setVisibility(View.GONE);
		}
		return dh;
	}
}
