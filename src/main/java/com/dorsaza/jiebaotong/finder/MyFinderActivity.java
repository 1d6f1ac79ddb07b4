/*
 * Edits the user's search finder, which is a city plus a user type. Start values come from
 * Data.myFinder, or from Data.currentCity when the saved city name is empty. The area button opens
 * ChoseCityInFinderActivity for a result that updates the city. The kind button opens a dialog
 * whose two buttons report back to onClick and switch the type and its highlight. Submit either
 * saves the choice or returns it to the caller, depending on the pageNumber extra.
 */
package com.dorsaza.jiebaotong.finder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.City;

import org.dorsaza.base.BaseActivity;

/**
 * 
 * 我的搜索器定制界面类
 * 
 */
public class MyFinderActivity extends BaseActivity {

	// 返回按键
	private Button back;
	// 标题
	private TextView title;
	// 保存
	private Button submmit;
	// 地域选择
	private Button searchArea;
	// 种类选择
	private Button userKinds;
	// 城市名称
	private String selectedName = "";
	// 城市编码
	private int selectedCode;
	// topbar跳转传值变量
	private int pageNumber;
	// 城市信息类
	private City city_finder;
	// 普通用户按钮
	private Button general_user;
	// VIP用户按钮
	private Button vip_user;
	// 弹出对话框控件
	private AlertDialog myAlertDialog;
	// 普通用户标识
	private byte userType = (byte) 0x51; 
	// 0x58代表行业通会员用户

	private int finderIsChanged = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myfinder);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.topbar_title);
		title.setText("我的搜索器");
		// The page number read next decides what submit does.
		intent = getIntent();
		// 接收索引页面的编号，根据此编号判定页面跳转下一页是参数传值还是结果传值
		pageNumber = intent.getIntExtra("pageNumber", 0);
		// 地域选择
		searchArea = (Button) findViewById(R.id.myselector_area_bt);
		searchArea.setOnClickListener(this);
		// 种类选择
		userKinds = (Button) findViewById(R.id.myselector_kinds_bt);
		userKinds.setOnClickListener(this);
		// 设置按钮初始值
		if (Data.myFinder.getSearchCity().getCityName().equals("")) {
			// With no saved city name, the current city is shown and the type keeps its default of
			// 0x51.
			selectedName = Data.currentCity.getCityName();
			selectedCode = Data.currentCity.getCityCode();
			userKinds.setText("普通注册用户");
		} else {
			selectedName = Data.myFinder.getSearchCity().getCityName();
			selectedCode = Data.myFinder.getSearchCity().getCityCode();
			// 0x51 shows the ordinary registered user label; any other value shows the member
			// label.
			if (Data.myFinder.getUserType() == (byte) 0x51) {
				userKinds.setText("普通注册用户");
			} else {
				userKinds.setText("行业通会员");
			}
			userType = Data.myFinder.getUserType();
		}
		searchArea.setText(selectedName);
		submmit = (Button) findViewById(R.id.myselecter_submmit);
		submmit.setOnClickListener(this);
		// 用户种类选择对话框
		myAlertDialog = buildAlertDialog(this);
		// Sets the dialog button highlight to match the starting type.
		changUserTypeBG(userType);
	}

	/**
	 * 处理各按钮的点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.myselector_area_bt:
			intent = new Intent(this, ChoseCityInFinderActivity.class);
			intent.putExtra("selectedName", selectedName);
			intent.putExtra("selectedCode", selectedCode);
			// FINDER_PAGE_NUMBER makes the picker list all cities. The same number, used as the
			// request code, is matched in onActivityResult.
			intent.putExtra("pageNumber", MyConstant.FINDER_PAGE_NUMBER);
			startActivityForResult(intent, MyConstant.FINDER_PAGE_NUMBER);
			break;
		case R.id.myselector_kinds_bt:
			// The dialog is built once in onCreate and reused on each tap.
			myAlertDialog.show();
			break;
		case R.id.user_kinds_general_bt:
			// The dialog buttons are wired to this listener in buildAlertDialog.
			userType = (byte) 0x51;
			changUserTypeBG(userType);
			userKinds.setText("普通注册用户");
			myAlertDialog.dismiss();
			break;
		case R.id.user_kinds_vip_bt:
			userType = (byte) 0x58; 
			changUserTypeBG(userType);
			myAlertDialog.dismiss();
			userKinds.setText("行业通会员");
			break;
		// pageNumber FINDER_PAGE_NUMBER edits the saved finder. If name and type are unchanged it
		// just closes. Otherwise it updates Data.myFinder and the preferences and returns
		// finderIsChanged=1.
		// Any other pageNumber returns the selection as extras without saving.
		case R.id.myselecter_submmit:
			// 根据页面id的标记区分页面跳转执行的是参数传值还是结果传值
			if (pageNumber == MyConstant.FINDER_PAGE_NUMBER) {
				// 如果用户什么都没改变，直接关闭页面
				if (!selectedName.equals(Data.myFinder.getSearchCity()
						.getCityName())
						|| userType != Data.myFinder.getUserType()) {
					// 用当前选择的城市信息修改公用数据变量和本地保存数据的函数
					city_finder = new City();
					// Reached when the name or the type differs from the saved finder; a new code
					// under an unchanged name does not count as a change.
					city_finder.setCityName(selectedName);
					city_finder.setCityCode(selectedCode);
					Data.myFinder.setSearchCity(city_finder);
					Data.myFinder.setUserType(userType);
					// Besides updating Data.myFinder in memory, the choice is written to the
					// myCategory preferences, and the caller receives finderIsChanged set to 1.
					modifyMyFinder(city_finder, userType);
					finderIsChanged = 1;
					intent = new Intent();
					intent.putExtra("finderIsChanged", finderIsChanged);
					setResult(Activity.RESULT_OK, intent);
					this.finish();
				} else {
					this.finish();
				}
			} else {
				// 如果编号不等于100，此编号为判断页面跳转的参数，跳转可以是传值也可以是结果传值
				intent = new Intent();
				// The caller gets the city code, the name and the type as a byte extra; nothing is
				// saved on this path.
				intent.putExtra("cityCode", selectedCode);
				intent.putExtra("cityName", selectedName);
				intent.putExtra("userType", userType);
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without a choice returns no intent, so the earlier city stays.
		if (data != null) {
			switch (requestCode) {
			// Matches the request code passed with the picker intent in onClick.
			case MyConstant.FINDER_PAGE_NUMBER:
				selectedName = data.getStringExtra("selectedName");
				selectedCode = data.getIntExtra("selectedCode", 0);
				searchArea.setText(selectedName);
			}
		}
	}

	private AlertDialog buildAlertDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout rl = (LinearLayout) inflater.inflate(R.layout.user_kinds,
				null);

		general_user = (Button) rl.findViewById(R.id.user_kinds_general_bt);
		general_user.setOnClickListener(this);

		vip_user = (Button) rl.findViewById(R.id.user_kinds_vip_bt);
		vip_user.setOnClickListener(this);

		// The dialog buttons exist only from this point on, which changUserTypeBG needs.
		changUserTypeBG(userType);
		builder.setView(rl);
		// Back closes the dialog without changing the type.
		builder.setCancelable(true);

		return builder.create();
	}

	/**
	 * 修改sharePreference函数
	 */
	public void modifyMyFinder(City c, int type) {
		// 获取数据文件
		SharedPreferences settings = this.getSharedPreferences("myCategory",
				MODE_PRIVATE);
		SharedPreferences.Editor myEditor = settings.edit();
		myEditor.putString("cityName", c.getCityName());
		myEditor.putInt("cityId", c.getCityCode());
		myEditor.putInt("userType", type);
		// commit writes synchronously; the type is stored as an int, so 0x51 becomes 81.
		myEditor.commit();
	}

	/**
	 * Needs the dialog buttons, so it can only run after buildAlertDialog has set them; 0x51
	 * highlights the ordinary button, and any other value highlights the member one.
	 */
	public void changUserTypeBG(int type) {
		if (type == (byte) 0x51) {
			general_user.setBackgroundResource(R.drawable.register_choose);
			vip_user.setBackgroundResource(R.drawable.vip_unchoose);
		} else {
			general_user.setBackgroundResource(R.drawable.register_unchoose);
			vip_user.setBackgroundResource(R.drawable.vip_choose);
		}
	}

}
