/*
 * Shows the two user-kind buttons as a screen of their own, returns the chosen label in the
 * "user_level" extra with result code 5 for the ordinary user or 6 for the VIP user, then closes.
 */
package com.dorsaza.jiebaotong.finder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorsaza.jiebaotong.R;

import org.dorsaza.base.BaseActivity;

/**
 * 
 * 用户种类选择
 *
 */
public class UserLevelActivity extends BaseActivity {
	private String user_level;
	private Button general_user;
	private Button vip_user;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_kinds);
		general_user = (Button) findViewById(R.id.user_kinds_general_bt);
		general_user.setOnClickListener(this);
		vip_user = (Button) findViewById(R.id.user_kinds_vip_bt);
		vip_user.setOnClickListener(this);
	}

	/**
	 * The result goes back to whichever activity started this screen, which tells the two choices
	 * apart by the result code.
	 */
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {
		case R.id.user_kinds_general_bt:
			user_level = "普通注册用户";
			intent.setClass(UserLevelActivity.this, MyFinderActivity.class);
			intent.putExtra("user_level", user_level);
			setResult(5, intent);
			finish();
			break;
		case R.id.user_kinds_vip_bt:
			user_level = "VIP用户";
			intent.setClass(UserLevelActivity.this, MyFinderActivity.class);
			intent.putExtra("user_level", user_level);
			setResult(6, intent);
			finish();
			break;
		}
	}
}
