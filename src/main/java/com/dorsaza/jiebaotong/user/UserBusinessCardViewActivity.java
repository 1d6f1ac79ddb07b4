/*
 * Shows a business card screen and a credit-level screen, swapping one of them into the
 * superlayout container when the two tab buttons are clicked. The "finishRegist" extra picks the
 * mode. When it is true, a blank creation form is built, with sector, province and city pickers
 * filled from the shared Data tables. Otherwise a view/edit form is built and a "查看名片" request
 * starts; messageHandler's COMPANY_CARD case then picks the creation form or a filled edit form.
 * Requests run on a thread through UserBusinessCardViewHander, and their results come back to
 * messageHandler as message codes. Before each request, form values are written into the shared
 * Data.bussinessCard.
 */
package com.dorsaza.jiebaotong.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.BussCardCityAdapter;
import com.dorsaza.jiebaotong.adapter.BussCardProvinceAdapter;
import com.dorsaza.jiebaotong.adapter.DialogListAdapter;
import com.dorsaza.jiebaotong.home.MyActivityGroup;
import com.dorsaza.jiebaotong.structure.BaseObj;
import com.dorsaza.jiebaotong.structure.City;
import com.dorsaza.jiebaotong.structure.Province;

import java.util.Vector;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.util.Util;

public class UserBusinessCardViewActivity extends BaseActivity {
	
	//名片界面
	private View businessCardView;
	//信用等级界面
	private View businessLevelView;
	/**
	 * Creation-form inputs; set only by initBusinessCardView, so they stay null in view mode until
	 * COMPANY_CARD builds the creation form.
	 */
	private EditText buss_adress;
	private EditText buss_edit_phone;
	private EditText buss_edit_person;
	private EditText buss_edit_mobilephone;
	//我也要办名片
	private Button sure_BussCard_Button;
	
	//查看我的名片
	private Button modify_BussCard_Button;
	/**
	 * View/edit-form widgets; set only by initModifyBusinessCardView.
	 */
	private EditText modify_buss_edit_phone;
	private EditText modify_buss_edit_person;
	private EditText modify_buss_edit_mobilephone;
	private TextView modify_busscard_nametext;
	private TextView modify_busscard_adress;
	private TextView modify_busscard_hangye;
	
	//弹出所属行业
	private Button bysector_Button;
	//弹出所属省份
	private Button province_Button;
	//弹出所属城市
	private Button city_Button;
	
	/**
	 * Assigned only when approveState is 0, which is also the only case that wires its click
	 * listener.
	 */
	private Button renzhen_button;
	
	/**
	 * The sector and province adapters are built once and reused; the city adapter is rebuilt on
	 * each open because the city list follows the chosen province.
	 */
	private DialogListAdapter bySectorAdapter;
	private BussCardProvinceAdapter provincceAdapter;
	private BussCardCityAdapter cityAdapter;
	/**
	 * Looked up in the REMOVEIMGVIEW case and hidden in OPEN_MEMBER, which that case schedules, so
	 * it is set before OPEN_MEMBER uses it.
	 */
	private RelativeLayout send_rzimgview;
	
	private LayoutInflater inflater;
	
	private LinearLayout superlayout;
	
	/**
	 * Replaced by every buildAlertDialog call; the show*Dialog methods set the adapter on it, so
	 * the dialog must be built before they run.
	 */
	private ListView dialogList;

	/**
	 * Selectors passed to finisgAddView.
	 */
	private final int viewBusinessCard = 0;
	private final int viewBusinessLevel = 1;
	
	private Button busiCard;
	private Button busiLevel;
	
	/**
	 * Id of the chosen sector; it is sent to the handler only for the "提交名片" request.
	 */
	private int bysectorCode;
	private String province_text;
	private String city_text;
	
	//是否已完成注册
	private boolean isFinishRegist;
	/**
	 * True when the selected province has cities; when false, the city button shows the province
	 * name and the city picker does not open.
	 */
	private boolean isHasCityData;
	//下拉对话框
	private AlertDialog myAlertDialog;
	
	/**
	 * Cities of the selected province; it is left unchanged when a province without cities is
	 * picked, and isHasCityData then blocks the city dialog.
	 */
	private Vector cityVectorList = new Vector();

	//网络操作状态定义
	//显示认证提示图片
	public static final short REMOVEIMGVIEW = -1;
	//提示图片显示两秒
	public static final long SPLASHTIME = 2000;
	
	/**
	 * Last values read from the creation form on submit.
	 */
	private String bussAdres = "";
	private String bussPhone = "";
	private String bussPerson = "";
	private String bussMobPhone = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_manager);
		busiCard = (Button)findViewById(R.id.busscard_Button);
		busiCard.setOnClickListener(this);
		busiLevel = (Button)findViewById(R.id.busslevel_Button);
		busiLevel.setOnClickListener(this);
		
		inflater= LayoutInflater.from(this);

		superlayout = (LinearLayout)findViewById(R.id.superlayout);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras; the bundle is used without a check.
		isFinishRegist = bundle.getBoolean("finishRegist");
		// Stored in the shared card first, so both forms and the submit path can read the name.
		Data.bussinessCard.bussinessName = bundle.getString("bussName");
		

		//初始化信用等级页面
		initBusiCreditLevelView();
		
		// Creation mode: build the blank form and show it right away.
		if(isFinishRegist){
			// Loads the area and category tables from XML only if either is empty, so
			// initMyAlertDialog has defaults to show.
			if(Data.citys.size() == 0||Data.businessTypes.size() == 0){
				Data.initXMLAraeData(this);
		    	Data.initXMLCategoryData(this);	
			}
			
			// Must come before initMyAlertDialog, which looks up the picker buttons inside the
			// businessCardView inflated here.
			initBusinessCardView();
			initMyAlertDialog();
			
			finisgAddView(viewBusinessCard);
		}else{
			// View mode: the form is built but not attached until the COMPANY_CARD reply arrives.
			initModifyBusinessCardView();
			busCardNetWorking("查看名片");
		}
		
	}

	@Override
	public void onDestroy() {
		 super.onDestroy();
		 // Releases the handler instance tied to this activity.
		 UserBusinessCardViewHander.getInstance(this).release(); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed only in creation mode, which returns to MyActivityGroup; every other
		// case returns false without calling the superclass.
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(isFinishRegist){ 
				finish();	
				intent = new Intent(this,MyActivityGroup.class);
				startActivity(intent);
				returnValue = true;
			}
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		int ids = v.getId();
		// Each picker has two buttons (the plain id and the "1" id), and both share one case.
		switch (ids){
		case R.id.busscard_Button:
			busiCard.setBackgroundResource(R.drawable.corporation_choose);
			busiLevel.setBackgroundResource(R.drawable.credit_unchoose);
			finisgAddView(viewBusinessCard);
			break;
		case R.id.busslevel_Button:
			busiCard.setBackgroundResource(R.drawable.corporation_unchoose);
			busiLevel.setBackgroundResource(R.drawable.credit_choose);
			finisgAddView(viewBusinessLevel);
			break;
		case R.id.by_sector_choose:
		case R.id.by_sector_choose1:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			bysector_Button.startAnimation(Data.myAnimation_Scale);
			// Found through the activity, which works because businessCardView is attached to
			// superlayout while the card tab is shown.
			Button bysector_Button1 = (Button)findViewById(R.id.by_sector_choose1);
			bysector_Button1.startAnimation(Data.myAnimation_Scale);
			// Byte 0, 1 or 2 picks the sector, province or city item listener in buildAlertDialog.
			myAlertDialog = buildAlertDialog(UserBusinessCardViewActivity.this,(byte) 0);
			showSectorDialog();
			break;
		case R.id.by_city_choose:
		case R.id.by_city_choose1:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			city_Button.startAnimation(Data.myAnimation_Scale);
			Button city_Button1 = (Button)findViewById(R.id.by_city_choose1);
			city_Button1.startAnimation(Data.myAnimation_Scale);
			// The city picker opens only when the current province has cities.
			if(isHasCityData){
				myAlertDialog = buildAlertDialog(UserBusinessCardViewActivity.this,(byte) 2);
				showCityDialog();
			}
			break;
		case R.id.by_province_choose:
		case R.id.by_province_choose1:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			province_Button.startAnimation(Data.myAnimation_Scale);
			Button province_Button1 = (Button)findViewById(R.id.by_province_choose1);
			province_Button1.startAnimation(Data.myAnimation_Scale);
			myAlertDialog = buildAlertDialog(UserBusinessCardViewActivity.this,(byte) 1);
			showProvinceDialog();
			break;
		case R.id.sure_BussCard_Button:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			sure_BussCard_Button.startAnimation(Data.myAnimation_Scale);
			bussAdres = buss_adress.getText().toString();
			bussPhone = buss_edit_phone.getText().toString();
			bussPerson = buss_edit_person.getText().toString();
			bussMobPhone = buss_edit_mobilephone.getText().toString();

			// Checks run in order (address, phone, contact non-blank after trim, then
			// Util.isPhoneNum on the mobile); the first failure is shown in alertDialog and
			// nothing is sent.
			if(bussAdres.trim().length() == 0){
				alertDialog.setMessage("请输入公司地址！");
				alertDialog.show();
			}else if(bussPhone.trim().length() == 0){
				alertDialog.setMessage("请输入公司电话！");
				alertDialog.show();
			}else if(bussPerson.trim().length() == 0){
				alertDialog.setMessage("请输入联系人！");
				alertDialog.show();
			}else if(!Util.isPhoneNum(bussMobPhone)){
				alertDialog.setMessage("手机号格式有误！");
				alertDialog.show();
			}else{
				Data.bussinessCard.bussinessPhone = bussPhone;
				Data.bussinessCard.bussinessLinkman = bussPerson;
				Data.bussinessCard.bussinessMobilePhone = bussMobPhone;
				// Province, city and address are joined without separators, e.g. "A"+"B"+"C" gives
				// "ABC"; for a province without cities, city_text equals the province name, giving
				// "AAC".
				Data.bussinessCard.bussinessAdress = province_text + city_text +bussAdres;
				//开始网络操作提交名片
				busCardNetWorking("提交名片");
			}
			break;
		case R.id.renzheng_vip:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			renzhen_button.startAnimation(Data.myAnimation_Scale);
			// Only loginState 1 may request membership approval.
			if(Data.loginState == 1){
				busCardNetWorking("认证会员");
			}else{
				alertDialog.setMessage("您还没有注册不能申请认证！");
				alertDialog.show();
			}
			break;
		// The edit form updates only phone, contact and mobile; name, sector and address in the
		// shared card stay as loaded.
		case R.id.modify_BussCard_Button:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			modify_BussCard_Button.startAnimation(Data.myAnimation_Scale);
			String bussphone = modify_buss_edit_phone.getText().toString();
			String bussperson = modify_buss_edit_person.getText().toString();
			String bussmoPhone = modify_buss_edit_mobilephone.getText().toString();

			if(bussphone.trim().length() == 0){
				alertDialog.setMessage("电话不能为空！");
				alertDialog.show();
			}else if(bussperson.trim().length() == 0){
				alertDialog.setMessage("联系人不能为空！");
				alertDialog.show();
			}else if(!Util.isPhoneNum(bussmoPhone)){
				alertDialog.setMessage("手机号有误！");
				alertDialog.show();
			}else{
				Data.bussinessCard.bussinessPhone = bussphone;
				Data.bussinessCard.bussinessLinkman = bussperson;
				Data.bussinessCard.bussinessMobilePhone = bussmoPhone;
				//开始网络操作修改名片
				busCardNetWorking("修改名片");
			}
		}
			
	}
	
	//初始化创建企业名片
	private void initBusinessCardView(){
		busiCard.setBackgroundResource(R.drawable.corporation_choose);
		businessCardView = inflater.inflate(R.layout.user_businesscard, null);
		sure_BussCard_Button = (Button)businessCardView.findViewById(R.id.sure_BussCard_Button);
		sure_BussCard_Button.setOnClickListener(this);
		buss_adress = (EditText)businessCardView.findViewById(R.id.buss_adress);
		buss_edit_phone= (EditText)businessCardView.findViewById(R.id.buss_edit_phone);
		buss_edit_person = (EditText)businessCardView.findViewById(R.id.buss_edit_person);
		buss_edit_mobilephone = (EditText)businessCardView.findViewById(R.id.buss_edit_mobilephone);
		// Pre-fills the mobile field from the logged-in user.
		buss_edit_mobilephone.setText(Data.user.mobilePhone);
	}
	
	//初始化查看企业名片
	private void initModifyBusinessCardView(){
		busiCard.setBackgroundResource(R.drawable.corporation_choose);
		businessCardView = inflater.inflate(R.layout.view_businesscard, null);
		modify_BussCard_Button = (Button)businessCardView.findViewById(R.id.modify_BussCard_Button);
		modify_BussCard_Button.setOnClickListener(this);
		modify_buss_edit_phone= (EditText)businessCardView.findViewById(R.id.view_buss_edit_phone);
		modify_buss_edit_person = (EditText)businessCardView.findViewById(R.id.view_buss_edit_person);
		modify_buss_edit_mobilephone = (EditText)businessCardView.findViewById(R.id.view_buss_edit_mobilephone);

		modify_busscard_nametext = (TextView)businessCardView.findViewById(R.id.get_busscard_nametext);
		modify_busscard_hangye = (TextView)businessCardView.findViewById(R.id.get_busscard_hangye);
		modify_busscard_adress = (TextView)businessCardView.findViewById(R.id.get_busscard_adress);
	}
	
	//初始化信用等级页面
	private void initBusiCreditLevelView(){
			// Inflated once in onCreate, so both modes can switch to it.
			businessLevelView = inflater.inflate(R.layout.user_credit_level, null);
			//判断已申请还是未认证 0：未认证 1：已申请 2：已经是vip
			switch(Data.approveState){
			// State 0 (not approved): shows the apply button and hides the waiting and free texts.
			case 0:
				renzhen_button = (Button)businessLevelView.findViewById(R.id.renzheng_vip);
				renzhen_button.setVisibility(View.VISIBLE);
				renzhen_button.setOnClickListener(this);
				TextView wait_renzheng = (TextView)businessLevelView.findViewById(R.id.wait_renzheng_text);
				wait_renzheng.setVisibility(View.GONE);
				TextView mfyx = (TextView)businessLevelView.findViewById(R.id.text_free);
				mfyx.setVisibility(View.GONE);
				TextView syzs = (TextView)businessLevelView.findViewById(R.id.syzs_text);
				syzs.setText(Data.tradeIndexNumber+"");
				break;
			// State 1 (applied): hides the "more" text and shows the applied logo.
			case 1:
				TextView more = (TextView)businessLevelView.findViewById(R.id.more_text);
				more.setVisibility(View.GONE);
				ImageView norenzhengimage = (ImageView)businessLevelView.findViewById(R.id.norenzheng_logo);
				norenzhengimage.setBackgroundResource(R.drawable.creditsignshenqin);
				TextView syzsShenqin = (TextView)businessLevelView.findViewById(R.id.syzs_text);
				syzsShenqin.setText(Data.tradeIndexNumber+"");
				break;
			// State 2 (member): sets the member text and logo and hides the view_gone block; any
			// other value leaves the layout defaults.
			case 2:
				TextView renzheng_statetext = (TextView)businessLevelView.findViewById(R.id.renzheng_statetext);
				renzheng_statetext.setText("您是示例网的行业通会员 ");
				ImageView renzhenimage = (ImageView)businessLevelView.findViewById(R.id.norenzheng_logo);
				renzhenimage.setBackgroundResource(R.drawable.creditsign);
				TextView syzsrenzheng = (TextView)businessLevelView.findViewById(R.id.syzs_text);
				syzsrenzheng.setText(Data.tradeIndexNumber+"");
				RelativeLayout viewgone = (RelativeLayout)businessLevelView.findViewById(R.id.view_gone);
				viewgone.setVisibility(View.GONE);
				break;
			}
	}
	
	//根据传入的指令来显示某一个页面
	private void finisgAddView(int caozuo){
		// Cleared first so the container holds only the selected page.
		superlayout.removeAllViews();
		switch(caozuo){
		case viewBusinessCard:
			superlayout.addView(businessCardView);
			break;
		case viewBusinessLevel:
			superlayout.addView(businessLevelView);
			break;
		}
	}

	
	//初始化行业、省份、城市下拉菜单
	private void initMyAlertDialog(){

		bysector_Button = (Button)businessCardView.findViewById(R.id.by_sector_choose);
		bysector_Button.setOnClickListener(this);
		Button bysector_Button1 = (Button)businessCardView.findViewById(R.id.by_sector_choose1);
		bysector_Button1.setOnClickListener(this);
		// Defaults to the first sector and stores its name and id, so a submit without opening the
		// picker still has a sector.
		if(Data.businessTypes.size()>0){
			BaseObj bo = Data.businessTypes.elementAt(0);
			bysector_Button.setText(bo.getName());
			Data.bussinessCard.bussinessTrade = bo.getName();
			bysectorCode = bo.getId();
		}
		
		province_Button = (Button)businessCardView.findViewById(R.id.by_province_choose);
		province_Button.setOnClickListener(this);
		Button province_Button1 = (Button)businessCardView.findViewById(R.id.by_province_choose1);
		province_Button1.setOnClickListener(this);
		
		city_Button = (Button)businessCardView.findViewById(R.id.by_city_choose);
		city_Button.setOnClickListener(this);
		Button city_Button1 = (Button)businessCardView.findViewById(R.id.by_city_choose1);
		city_Button1.setOnClickListener(this);
		
		// Defaults to the first province and its first city; with no cities, the city text falls
		// back to the province name.
		if(Data.citys.size()>0){

			Province pi = Data.citys.elementAt(0);
			province_Button.setText(pi.getProvinceName());
			province_text = pi.getProvinceName();
			
			if(pi.getProvinceCity().size()>0){
				City ct = pi.getProvinceCity().get(0);
				city_Button.setText(ct.getCityName());
				city_text = ct.getCityName();
				isHasCityData = true;
				cityVectorList = pi.getProvinceCity();
			}else{
				city_Button.setText(pi.getProvinceName());
				city_text = pi.getProvinceName();
				isHasCityData = false;
			}
		}
	}

	
	
	//展示主营行业下拉列表
	private void showSectorDialog(){
		// On the first open the adapter is built with the first sector as its selection; later
		// calls return the cached adapter and ignore these arguments.
		dialogList.setAdapter(getRelevanceDialogListAdapter(Data.businessTypes,
				Data.businessTypes.elementAt(0).getName()));
		myAlertDialog.show();
	}
	
	
	//展示省份下拉列表
	private void showProvinceDialog(){
		// Cached like the sector adapter, with the first province as its initial selection.
		dialogList.setAdapter(getProDialogListAdapter(Data.citys,
				Data.citys.elementAt(0).getProvinceName()));
		myAlertDialog.show();
	}
	
	private void showCityDialog(){
		// Marks the current city_text as the selection in a fresh adapter.
		dialogList.setAdapter(getCityDialogListAdapter(cityVectorList,city_text));
		myAlertDialog.show();
	} 
	
	//下拉对话框适配器
	private DialogListAdapter getRelevanceDialogListAdapter(Vector data,String selectedString){
		// The cached adapter keeps the selection set by the listener across reopenings.
		if(bySectorAdapter!=null){
			return bySectorAdapter;
		}
		else{
			bySectorAdapter = new DialogListAdapter(this,data,selectedString);
			return bySectorAdapter;
		}
	}
	
	//省份下拉对话框适配器
	private BussCardProvinceAdapter getProDialogListAdapter(Vector data,String selectedString){
		if(provincceAdapter!=null){
			return provincceAdapter;
		}
		else{
			provincceAdapter = new BussCardProvinceAdapter(this,data,selectedString);
			return provincceAdapter;
		}
	}
	
	//城市下拉对话框适配器
	private BussCardCityAdapter getCityDialogListAdapter(Vector data,String selectedString){
		// Always new, since cityVectorList may have changed with the province.
		cityAdapter = new BussCardCityAdapter(this,data,selectedString);
		return cityAdapter;
	} 
	
	//展示下拉框
	private AlertDialog buildAlertDialog(Context mContext,byte itemTyle){
		
		// Builds a new dialog and ListView on each call, so the item listener matches the picker
		// that was clicked.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		RelativeLayout rel = (RelativeLayout)inflater.inflate( R.layout.dialog_list, null);
		
		dialogList = (ListView)rel.findViewById(R.id.dialoglist);

		//根据按钮的不同类型而添加不同的监听事件 0：行业 1：省份 2：城市
		switch(itemTyle){
		case 0:
			dialogList.setOnItemClickListener(this.new scetorDialogListViewListener());
			break;
		case 1:
			dialogList.setOnItemClickListener(this.new provinceDialogListViewListener());
			break;
		case 2:
			dialogList.setOnItemClickListener(this.new cityDialogListViewListener());
			break;
		}
		
		builder.setTitle("");
		builder.setView(rel);
		// Cancelable, so a tap outside closes the dialog without changing the selection.
		builder.setCancelable(true);
		return builder.create();
	}

	//调用名片网路操作
	private void busCardNetWorking(String netWorkString){
		// Shown before the thread starts and dismissed in messageHandler when a result code
		// arrives.
		progressDialog.show();
		// A new handler for each request; the state string picks the operation it performs.
		UserBusinessCardViewHander userBusinessCardViewHander = new UserBusinessCardViewHander(this);
		userBusinessCardViewHander.setConnectedState(netWorkString);
		if(netWorkString.equals("提交名片")){
			userBusinessCardViewHander.passBysectorCode(bysectorCode);
		}
		// Network work runs off the UI thread; results return through messageHandler.
		new Thread(userBusinessCardViewHander).start();
	}
	
	
	@Override
	public void messageHandler(Message msg) {
		// Base handling runs before the codes specific to this screen.
		super.messageHandler(msg);
		switch(msg.what) {
		// After a successful submit or update, the screen closes and returns to MyActivityGroup.
		case Protocol.COMMIT_COMPANY_CARD:
		case Protocol.UPDATE_COMPANY_CARD:
			progressDialog.dismiss();
			finish();
			intent = new Intent(this,MyActivityGroup.class);
			startActivity(intent);
			break;
		// Shows the approval prompt image, then posts OPEN_MEMBER after SPLASHTIME (2000 ms) to
		// hide it.
		case REMOVEIMGVIEW:
			progressDialog.dismiss();
			send_rzimgview = (RelativeLayout)businessLevelView.findViewById(R.id.send_rzimgview);
			send_rzimgview.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(Protocol.OPEN_MEMBER, SPLASHTIME);
			break;
		// Switches the credit view to the applied look: the apply button is hidden and the waiting
		// text and applied logo are shown.
		case Protocol.OPEN_MEMBER:
			send_rzimgview.setVisibility(View.GONE);
			Button renzheng_button = (Button)businessLevelView.findViewById(R.id.renzheng_vip);
			renzheng_button.setVisibility(View.GONE);
			TextView wait_renzheng_text = (TextView)businessLevelView.findViewById(R.id.wait_renzheng_text);
			wait_renzheng_text.setVisibility(View.VISIBLE);
			TextView mfyx = (TextView)businessLevelView.findViewById(R.id.text_free);
			mfyx.setVisibility(View.GONE);
			TextView more_text = (TextView)businessLevelView.findViewById(R.id.more_text);
			more_text.setVisibility(View.GONE);
			ImageView norenzhengimage = (ImageView)businessLevelView.findViewById(R.id.norenzheng_logo);
			norenzhengimage.setBackgroundResource(R.drawable.creditsignshenqin);
			TextView syzs = (TextView)businessLevelView.findViewById(R.id.syzs_text);
			syzs.setText(Data.tradeIndexNumber+"");
			break;
		case Protocol.COMPANY_CARD:
			progressDialog.dismiss();
			// A blank contact (after trim) means no card exists yet, so the creation form with
			// pickers is built.
			if(Data.bussinessCard.bussinessLinkman.equals("")||Data.bussinessCard.bussinessLinkman.trim().length() == 0){
				if(Data.citys.size() == 0||Data.businessTypes.size() == 0){
					Data.initXMLAraeData(this);
					Data.initXMLCategoryData(this);
				}
				initBusinessCardView();
				initMyAlertDialog();
				finisgAddView(viewBusinessCard);
			}else{
				// An existing card: the view form is attached, then filled from the shared card.
				initModifyBusinessCardView();
				finisgAddView(viewBusinessCard);
				modify_busscard_nametext.setText(Data.bussinessCard.bussinessName);
				modify_busscard_hangye.setText(Data.bussinessCard.bussinessTrade);
				modify_busscard_adress.setText(Data.bussinessCard.bussinessAdress);
				modify_buss_edit_phone.setText(Data.bussinessCard.bussinessPhone);
				modify_buss_edit_person.setText(Data.bussinessCard.bussinessLinkman);
				modify_buss_edit_mobilephone.setText(Data.bussinessCard.bussinessMobilePhone);
			}
			break;
		}

	}
	
	//对话框的第一个对话框的监听
		private class scetorDialogListViewListener implements AdapterView.OnItemClickListener{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The dialog closes on any tap, even before the position check.
				myAlertDialog.dismiss();
			// The bounds check guards the lookup into the shared sector list.
			if(position>=0&&position<Data.businessTypes.size()){
				BaseObj bo = Data.businessTypes.elementAt(position);
				// Picking the sector already chosen changes nothing.
				if(!bo.getName().equals(Data.bussinessCard.bussinessTrade)){
					bysector_Button.setText(bo.getName());
					Data.bussinessCard.bussinessTrade = bo.getName();
					bysectorCode = bo.getId();
					// bySectorAdapter exists because showSectorDialog set it before the dialog
					// opened.
					bySectorAdapter.setSelected(bo.getName());
					}
				}
			}
		}
		
		//对话框的第二个对话框的监听
		private class provinceDialogListViewListener implements AdapterView.OnItemClickListener{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				myAlertDialog.dismiss();
			if(position>=0&&position<Data.citys.size()){
				Province pr = Data.citys.elementAt(position);
				// A new province resets the city to its first city, or to the province name if it
				// has none.
				if(!pr.getProvinceName().equals(province_text)){
					province_Button.setText(pr.getProvinceName());
					province_text = pr.getProvinceName();
					provincceAdapter.setSelected(pr.getProvinceName());
					if(pr.getProvinceCity().size()>0){
						isHasCityData = true;
						city_Button.setText(pr.getProvinceCity().elementAt(0).getCityName());
						city_text =pr.getProvinceCity().elementAt(0).getCityName();
						cityVectorList = pr.getProvinceCity();
					}else{
						isHasCityData = false;
						city_Button.setText(pr.getProvinceName());
						city_text = pr.getProvinceName();
					}
				}
				}
			}
		}
		
		//对话框的第三个对话框的监听
		private class cityDialogListViewListener implements AdapterView.OnItemClickListener{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				myAlertDialog.dismiss();
			// Positions index the current province's city list.
			if(position>=0&&position<cityVectorList.size()){
				City ct = (City)cityVectorList.elementAt(position);
				if(!ct.getCityName().equals(city_text)){
					city_Button.setText(ct.getCityName());
					city_text = ct.getCityName();
					cityAdapter.setSelected(ct.getCityName());
					}
				}
			}
		}

}
