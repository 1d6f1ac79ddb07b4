/*
 * Shown after a successful registration: greets the user and logs them in automatically. onCreate
 * switches LogoHander to login type 1, loads the saved credentials into Data.user, and starts the
 * handler on a thread. When LOGIN arrives, the handler is released and a STOPSPLASH message is
 * posted one second later. stopOver then opens the business-card screen with finishRegist true and
 * the company name.
 */
package com.dorsaza.jiebaotong.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.home.LogoHander;

import org.dorsaza.base.BaseActivity;

public class UserRegistOverActivity extends BaseActivity {
	private LogoHander logoHander;
	private String bussName;
	private SharedPreferences settings;

	private static final int STOPSPLASH = 0;
	/**
	 * The delay in milliseconds between a successful login and leaving this screen.
	 */
	private static final long SPLASHTIME = 1000;

	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				stopOver();
				finish();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_over);

		logoHander = LogoHander.getInstance(this);
		// The type must be set before the handler thread is started in getLogin.
		logoHander.changeLoginType((byte) 1);

		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// These extras are put in by UserRegistViewActivity under the keys "username" and
		// "bussname".
		String username = bundle.getString("username");
		bussName = bundle.getString("bussname");

		((TextView) findViewById(R.id.set_username)).setText(username + "您好!");
		((TextView) findViewById(R.id.toptitle)).setText("用户注册");
		findViewById(R.id.back).setVisibility(View.GONE);

		initData();
		getLogin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogoHander.getInstance(this).release();// 销毁handle
	}

	@Override
	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		switch (msg.what) {
		case Protocol.LOGIN:
			logoHander.release();
			// The delay keeps the greeting visible for about a second before the business-card
			// screen opens.
			splashHandler.sendEmptyMessageDelayed(STOPSPLASH, SPLASHTIME);
			break;
		}
	}

	private void stopOver() {
		bundle = new Bundle();
		bundle.putBoolean("finishRegist", true);
		// The company name entered at registration is passed on to the business-card screen.
		bundle.putString("bussName", bussName);

		intent = new Intent(this, UserBusinessCardViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	// 初始保存的用户名和密码
	private void initData() {
		try {
			settings = getSharedPreferences("user", MODE_PRIVATE);
			// Values saved by the registration screen are read back here. A missing key yields "".
			Data.user.userName = settings.getString("userName", "");
			Data.user.passWord = settings.getString("userPassword", "");
			Data.user.mobilePhone = settings.getString("userMobilePhone", "");
			Data.user.email = settings.getString("userEmail", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getLogin() {
		new Thread(logoHander).start();
	}
}
