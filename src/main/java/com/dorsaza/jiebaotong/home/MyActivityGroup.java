/*
 * Hosts the four bottom-bar tabs, showing each tab's screen as a child activity inside the
 * container layout through the local activity manager. onClick is the single path for switching:
 * it empties the container, sets the button backgrounds and which buttons are clickable, picks the
 * child activity and adds that child's window view. onCreate opens the home tab, and onResume
 * reopens it when the launching intent carries a chosen-city result. The back key asks for
 * confirmation before ending the process.
 */
package com.dorsaza.jiebaotong.home;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dorsaza.jiebaotong.BaoJiaWangApp;
import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.category.CategoryActivity;
import com.dorsaza.jiebaotong.more.MoreViewActivity;
import com.dorsaza.jiebaotong.user.UserBusinessCardViewActivity;
import com.dorsaza.jiebaotong.user.UserInforViewActivity;

public class MyActivityGroup extends ActivityGroup implements View.OnClickListener{
	public RelativeLayout container;
	public RadioButton bottomBarHomePageRB;
	public RadioButton bottomBarKindsRB;
	public RadioButton bottomBarConsummerRB;
	public RadioButton bottomBarMoreRB;
	public AlertDialog alertDialog;
	private Intent intent = new Intent();
	/**
	 * Static, so it outlives this activity for the rest of the process. It stays true until the
	 * home tab is opened while the transition layout flag is set.
	 */
	private static boolean isFirstTime = true;
	/**
	 * City result passed into the home tab as the chosedResult extra; onResume refreshes it from
	 * the launching intent.
	 */
	private String ChosedCityResult = "";
	public static MyActivityGroup MAG = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitygroup);
		MAG = this;
		bottomBarHomePageRB = (RadioButton)findViewById(R.id.bottom_bar_homepage_rb);
		bottomBarHomePageRB.setOnClickListener(this);
		
		bottomBarKindsRB = (RadioButton)findViewById(R.id.bottom_bar_kinds_rb);
		bottomBarKindsRB.setOnClickListener(this);
		
		bottomBarConsummerRB = (RadioButton)findViewById(R.id.bottom_bar_consummer_rb);
		bottomBarConsummerRB.setOnClickListener(this);
		
		bottomBarMoreRB = (RadioButton)findViewById(R.id.bottom_bar_more_rb);
		bottomBarMoreRB.setOnClickListener(this);
		
		container = (RelativeLayout)findViewById(R.id.Container);
		

		// A programmatic click, so the home tab is built before the user touches anything.
		this.onClick(bottomBarHomePageRB);
		
		
	}
	
	// Logo界面
	protected void showLogoPage(){
		bottomBarHomePageRB.setBackgroundResource(R.drawable.home_uncheck);
		bottomBarKindsRB.setBackgroundResource(R.drawable.category_uncheck);
		bottomBarConsummerRB.setBackgroundResource(R.drawable.user_uncheck);
		bottomBarMoreRB.setBackgroundResource(R.drawable.more_uncheck);
	}
	
	// 主页面
	protected void showHomePage(){
		bottomBarHomePageRB.setBackgroundResource(R.drawable.home_choose);
		bottomBarKindsRB.setBackgroundResource(R.drawable.category_uncheck);
		bottomBarConsummerRB.setBackgroundResource(R.drawable.user_uncheck);
		bottomBarMoreRB.setBackgroundResource(R.drawable.more_uncheck);
	}
	
	// 分类选择
	protected void showKinds(){
		bottomBarHomePageRB.setBackgroundResource(R.drawable.home_uncheck);
		bottomBarKindsRB.setBackgroundResource(R.drawable.category_choose);
		bottomBarConsummerRB.setBackgroundResource(R.drawable.user_uncheck);
		bottomBarMoreRB.setBackgroundResource(R.drawable.more_uncheck);
	}
	
	// 消费界面
	protected void showConsummer(){
		bottomBarHomePageRB.setBackgroundResource(R.drawable.home_uncheck);
		bottomBarKindsRB.setBackgroundResource(R.drawable.category_uncheck);
		bottomBarConsummerRB.setBackgroundResource(R.drawable.user_choose);
		bottomBarMoreRB.setBackgroundResource(R.drawable.more_uncheck);
	}
	
	// 更多选项
	protected void showMore(){
		bottomBarHomePageRB.setBackgroundResource(R.drawable.home_uncheck);
		bottomBarKindsRB.setBackgroundResource(R.drawable.category_uncheck);
		bottomBarConsummerRB.setBackgroundResource(R.drawable.user_uncheck);
		bottomBarMoreRB.setBackgroundResource(R.drawable.more_choose);
	}
	
	@Override
	public void onClick(View v) {
		// The previous child's view is removed first, so only the newly started tab's window is
		// shown.
		container.removeAllViews();
		
		Intent intent = null;
		if(v.getId() == R.id.bottom_bar_homepage_rb){
			// While isFirstTime is still true, the home button is left clickable and no button's
			// clickability changes.
			if(!isFirstTime)
				this.setOnClickable(0);
			// With the transition flag set, all four buttons show unchecked and isFirstTime
			// becomes false for the rest of the process.
			if(BaoJiaWangApp.transilitionLayoutVisible){
				showLogoPage();
				isFirstTime = false;
			}else{
				showHomePage();
			}
			intent = new Intent(this, HomePageActivity.class);
			if(ChosedCityResult != null && !ChosedCityResult.equals(""))
				intent.putExtra("chosedResult", ChosedCityResult);
		}else if(v.getId() == R.id.bottom_bar_kinds_rb){
			this.setOnClickable(1);
			showKinds();
			intent = new Intent(this, CategoryActivity.class);
			
		}else if(v.getId() == R.id.bottom_bar_consummer_rb){
			this.setOnClickable(2);
			showConsummer();
			// A loginState of 1, which LogoHander sets for a user id other than "0" or empty,
			// opens the business card view with the card name. Any other value opens the user info
			// view.
			if (Data.loginState == 1) {
				Bundle temp = new Bundle();
				temp.putBoolean("finishRegist", false);
				temp.putString("bussName", Data.bussinessCard.bussinessName);
				intent = new Intent(this,UserBusinessCardViewActivity.class);
				intent.putExtras(temp);
			} else {
				intent = new Intent(this,UserInforViewActivity.class);
			}
		}else if(v.getId() == R.id.bottom_bar_more_rb){
			this.setOnClickable(3);
			showMore();
			intent = new Intent(this, MoreViewActivity.class);
		}
		
		// Only the four bottom-bar buttons assign intent, so onClick must be called with one of
		// them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Every tab is started under the same id "", and the child's decor view is what actually
		// appears in the container.
		Window subActivity = getLocalActivityManager().startActivity("", intent);
		container.addView(subActivity.getDecorView(), android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		
		
	}
	
	@Override
	protected void onResume() {
	
		// Reads the intent that launched this group. A non-empty chosedResult extra reopens the
		// home tab on every resume, and on first launch that happens after onCreate has already
		// opened it once.
		intent = this.getIntent();
		ChosedCityResult = intent.getStringExtra("chosedResult");
		if(ChosedCityResult != null && !ChosedCityResult.equals("")){
			this.onClick(bottomBarHomePageRB);
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (returns true) and only opens the exit dialog; other
		// keys get the default handling.
		boolean exited = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitDialog();
		}else{
			exited = super.onKeyDown(keyCode, event);
		}
		return exited;
	}
	
	private void showExitDialog(){
		alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced with the custom exit layout,
		// and the two buttons are looked up in that window.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.show_exit_dialog);
		final ImageButton exit = (ImageButton)window.findViewById(R.id.exit_ok);
		final ImageButton cancel = (ImageButton)window.findViewById(R.id.exit_cancel);
		
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit.setBackgroundResource(R.drawable.exit_choose);
				cancel.setBackgroundResource(R.drawable.cancel_unchoose);
				finish(); 
			    // After this activity finishes, the whole process is killed, which ends the other
			    // activities and the static state in Data.
			    android.os.Process.killProcess(android.os.Process.myPid());
				
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit.setBackgroundResource(R.drawable.exit_unchoose);
				cancel.setBackgroundResource(R.drawable.cancel_choose);
				alertDialog.cancel();
			}
		});
	}
	

	
	/**
	 * Makes the selected tab's button unclickable so it cannot reopen itself, and enables the
	 * other three. Values outside 0–3 change nothing.
	 */
	public void setOnClickable(int which){
		switch(which){
		case 0:
			this.bottomBarHomePageRB.setClickable(false);
			this.bottomBarKindsRB.setClickable(true);
			this.bottomBarConsummerRB.setClickable(true);
			this.bottomBarMoreRB.setClickable(true);
			break;
		case 1:
			this.bottomBarHomePageRB.setClickable(true);
			this.bottomBarKindsRB.setClickable(false);
			this.bottomBarConsummerRB.setClickable(true);
			this.bottomBarMoreRB.setClickable(true);
			break;
		case 2:
			this.bottomBarHomePageRB.setClickable(true);
			this.bottomBarKindsRB.setClickable(true);
			this.bottomBarConsummerRB.setClickable(false);
			this.bottomBarMoreRB.setClickable(true);
			break;
		case 3:
			this.bottomBarHomePageRB.setClickable(true);
			this.bottomBarKindsRB.setClickable(true);
			this.bottomBarConsummerRB.setClickable(true);
			this.bottomBarMoreRB.setClickable(false);
			break;
			default:
				break;
		}
	}
}
