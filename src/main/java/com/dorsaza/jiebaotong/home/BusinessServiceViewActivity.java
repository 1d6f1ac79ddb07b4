/*
 * Shows a grid of twelve business-service categories for one city and opens a listing screen for
 * whichever category is tapped. The city starts as the global Data.currentCity and can be changed
 * with a city picker started for a result. onActivityResult then updates the city held by this
 * screen only. Each category tap highlights that button, greys the other eleven, and passes the
 * category label and the current city code to OnlineBusServListViewActivity. The activity
 * registers itself as the click listener for every control, so all taps arrive in one onClick
 * switch.
 */
package com.dorsaza.jiebaotong.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.MyConstant;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.finder.ChoseCityInFinderActivity;

import org.dorsaza.base.BaseActivity;

/**
 * Holds the selected city and the twelve category buttons. The intent and bundle used below are
 * not declared here, so they are inherited fields that are reused on every click.
 */
public class BusinessServiceViewActivity extends BaseActivity {
	/**
	 * The city code and name that this screen forwards. They are seeded in onCreate and replaced
	 * only by onActivityResult, so picking a city here never writes back to Data.currentCity.
	 */
	private int selectedCode;
	private String selectedName ="";
	
	/**
	 * The twelve category buttons are all null until initData runs. onClick dereferences them, so
	 * initData must run before any click can arrive.
	 */
	private Button gongshang_Button;	//工商注册按钮
	private Button wuliu_Button;		//物流快递按钮
	private Button yinshua_Button;		//印刷包装按钮
	private Button falv_Button;			//法律咨询按钮
	private Button kuaiji_Button;		//会计审计按钮
	private Button shangbiao_Button;	//商标专利按钮
	private Button danbao_Button;		//担保保险按钮
	private Button guanggao_Button;		//广告媒体按钮
	private Button sheji_Button;		//设计策划按钮
	private Button shebei_Button;		//设备租赁按钮
	private Button zhanlan_Button;		//展览展示按钮
	private Button ershou_Button;		//二手交易按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView has to come before every findViewById call below, or those lookups find
		// no views.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.business_service);
		((Button)this.findViewById(R.id.super_button)).setText(Data.currentCity.getCityName());
		((TextView)this.findViewById(R.id.toptitle)).setText("商务服务");
		// Data.currentCity must already be non-null when this activity starts, otherwise the lines
		// above throw before initData runs.
		this.selectedName = Data.currentCity.getCityName();
		this.selectedCode = Data.currentCity.getCityCode();
		// Runs last because it looks up views from the layout that was just set and attaches this
		// activity as their listener.
		this.initData();
	}
	
	/**
	 * Dispatches on the clicked view's id. Only views registered in initData reach here, and any
	 * other id falls to the empty default.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back: // 返回按钮
			// Data.myAnimation_Scale is a shared static slot that is reloaded on each click, so it
			// always holds the animation loaded most recently.
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			findViewById(R.id.back).startAnimation(Data.myAnimation_Scale);
			// finish() is called right after the animation starts and does not wait for it to end.
			this.finish();
			break;
		// The city button and its companion view share one case, so tapping either animates both
		// and opens the same picker.
		case R.id.super_button_texiao:
		case R.id.super_button: 		// 城市
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.findViewById(R.id.super_button).startAnimation(Data.myAnimation_Scale);
			this.findViewById(R.id.super_button_texiao).startAnimation(Data.myAnimation_Scale);

			// The extras carry the current selection and this page's number, which the picker
			// receives as "pageNumber".
			intent = new Intent(this, ChoseCityInFinderActivity.class);
			intent.putExtra("selectedName", selectedName);
			intent.putExtra("selectedCode", selectedCode);
			intent.putExtra("pageNumber", MyConstant.BUSINESS_SERVICE_PAGE_NUMBER);
			// The same number is the request code that onActivityResult matches.
			this.startActivityForResult(intent, MyConstant.BUSINESS_SERVICE_PAGE_NUMBER);
			break;
		// All twelve category cases follow the same steps: animate the tapped button, recolour so
		// only it is highlighted, write the label and city into the shared bundle, then start the
		// list screen.
		case R.id.gongshang_button:		//工商注册按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.gongshang_Button.startAnimation(Data.myAnimation_Scale);
			
			// Exactly one of these twelve calls passes true. Adding a category therefore means
			// adding a call to every case.
			this.changeButtonResult(this.gongshang_Button, true);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "工商注册");
			// Both keys are overwritten on each tap. After tapping one category and then another,
			// the bundle holds only the second label and not a mix of the two.
			bundle.putInt("cityCode", this.selectedCode);
			
			// A new Intent is built on each tap, and putExtras copies the bundle's current entries
			// into it.
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			// The list is started with startActivity and not for a result, so nothing comes back
			// from it to this screen.
			this.startActivity(intent);
			
			break;
		// Same flow as the first category; only the highlighted button and the "business_kind"
		// value change.
		case R.id.wuliu_button:		//物流快递按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.wuliu_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, true);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "物流快递");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		case R.id.yinshua_button:		//印刷包装按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.yinshua_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, true);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "印刷包装");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		// The layout id is falvzixun_button while the field is falv_Button; initData binds the two
		// together.
		case R.id.falvzixun_button:		//法律咨询按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.falv_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, true);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "法律咨询");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		// The case label, the field that is animated and highlighted, and the string put under
		// "business_kind" must all refer to the same category.
		case R.id.kuaiji_button:		//会计审计按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.kuaiji_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, true);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "会计审计");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		case R.id.shangbiao_button:		//商标专利按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.shangbiao_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, true);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "商标专利");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		case R.id.danbao_button:		//担保保险按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.danbao_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, true);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "担保保险");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		case R.id.guanggao_button:		//广告媒体按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.guanggao_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, true);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "广告媒体");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		case R.id.sheji_button:				//设计策划按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.sheji_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, true);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "设计策划");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		// Same flow again: the category label here pairs with shebei_Button and its layout id.
		case R.id.shebei_button:			//设备租赁按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.shebei_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, true);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "设备租赁");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		case R.id.zhanlan_button:			//展览展示按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.zhanlan_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, true);
			this.changeButtonResult(this.ershou_Button, false);
			
			//传递数据给下一层
			bundle.putString("business_kind", "展览展示");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		// Last category case, handled the same way as the others.
		case R.id.ershou_button:		//二手交易按钮
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this,
					R.anim.animation_alpha);
			this.ershou_Button.startAnimation(Data.myAnimation_Scale);
			
			this.changeButtonResult(this.gongshang_Button, false);
			this.changeButtonResult(this.wuliu_Button, false);
			this.changeButtonResult(this.yinshua_Button, false);
			this.changeButtonResult(this.falv_Button, false);
			this.changeButtonResult(this.kuaiji_Button, false);
			this.changeButtonResult(this.shangbiao_Button, false);
			this.changeButtonResult(this.danbao_Button, false);
			this.changeButtonResult(this.guanggao_Button, false);
			this.changeButtonResult(this.sheji_Button, false);
			this.changeButtonResult(this.shebei_Button, false);
			this.changeButtonResult(this.zhanlan_Button, false);
			this.changeButtonResult(this.ershou_Button, true);	//将此按钮改变颜色
			
			//传递数据给下一层
			bundle.putString("business_kind", "二手交易");
			bundle.putInt("cityCode", this.selectedCode);
			
			intent = new Intent(this,OnlineBusServListViewActivity.class);//下一层
			intent.putExtras(bundle);
			this.startActivity(intent);
			
			break;
		// Ids that no case lists, such as ones added to the layout but not registered in initData,
		// are ignored.
		default:
			break;
		}
	}

	/**
	 * resultCode is not checked. Any non-null result for the city request replaces the selection,
	 * while a null intent leaves it unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that closes without setting result data delivers null, and the current
		// selection is then kept.
		if (data != null) {
			// Only the request code used in the city case is handled; results for any other
			// request code are dropped.
			switch (requestCode) {
			case MyConstant.BUSINESS_SERVICE_PAGE_NUMBER:
				this.selectedName = data.getStringExtra("selectedName");		//注意此处未排除不要吧null过来
				// If the picker sends no "selectedCode", getIntExtra falls back to 0 and the code
				// becomes 0.
				this.selectedCode = data.getIntExtra("selectedCode",0);
				
				((Button)this.findViewById(R.id.super_button)).setText(this.selectedName);
				break;
			}
		}
	}
	
	/**
	 * Looks up each control and makes this activity its click listener. It must run after
	 * setContentView, because a null lookup would throw at setOnClickListener.
	 */
	private void initData(){
		Button back=(Button)this.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		//显示城市按钮
		findViewById(R.id.super_button).setVisibility(View.VISIBLE);
		// The city button is made visible and clickable here, so its visibility from the layout
		// does not decide whether it shows.
		findViewById(R.id.super_button).setOnClickListener(this);
		
		// The companion view is also shown and wired up, and it shares the city case in onClick.
		findViewById(R.id.super_button_texiao).setVisibility(View.VISIBLE);
		findViewById(R.id.super_button_texiao).setOnClickListener(this);
		
		//得到各个按钮
		this.gongshang_Button=(Button)this.findViewById(R.id.gongshang_button);
		// Each category button is stored in its field before its listener is attached, so onClick
		// can later recolour any of them.
		this.gongshang_Button.setOnClickListener(this);
		
		this.wuliu_Button=(Button)this.findViewById(R.id.wuliu_button);
		this.wuliu_Button.setOnClickListener(this);
		
		this.yinshua_Button=(Button)this.findViewById(R.id.yinshua_button);
		this.yinshua_Button.setOnClickListener(this);
		
		// This is the one button whose layout id name differs from its field name.
		this.falv_Button=(Button)this.findViewById(R.id.falvzixun_button);
		this.falv_Button.setOnClickListener(this);
		
		this.kuaiji_Button=(Button)this.findViewById(R.id.kuaiji_button);
		this.kuaiji_Button.setOnClickListener(this);
		
		this.shangbiao_Button=(Button)this.findViewById(R.id.shangbiao_button);
		this.shangbiao_Button.setOnClickListener(this);
		
		this.danbao_Button=(Button)this.findViewById(R.id.danbao_button);
		this.danbao_Button.setOnClickListener(this);
		
		this.guanggao_Button=(Button)this.findViewById(R.id.guanggao_button);
		this.guanggao_Button.setOnClickListener(this);
		
		this.sheji_Button=(Button)this.findViewById(R.id.sheji_button);
		this.sheji_Button.setOnClickListener(this);
		
		this.shebei_Button=(Button)this.findViewById(R.id.shebei_button);
		this.shebei_Button.setOnClickListener(this);
		
		this.zhanlan_Button=(Button)this.findViewById(R.id.zhanlan_button);
		this.zhanlan_Button.setOnClickListener(this);
		
		this.ershou_Button=(Button)this.findViewById(R.id.ershou_button);
		// Registered last. After this line, every id handled in onClick except the default has a
		// listener.
		this.ershou_Button.setOnClickListener(this);
	}
	
	// 选中的按钮文字变为高亮色，其余为深灰色
	private void changeButtonResult(Button button, boolean isChange){
		// Comparing with true is the same as testing isChange directly.
		if(isChange == true){
			// setTextColor takes a packed ARGB int. The leading ff sets full opacity, and dropping
			// it would leave alpha at zero and make the text invisible.
			button.setTextColor(0xfff18101);
		} else {
			button.setTextColor(Color.DKGRAY);
		}
	}
}
