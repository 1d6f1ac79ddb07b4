/*
 * Login screen: checks the entered credentials, then hands them to the UserInforViewHander
 * singleton, which runs on a new thread. When the handler reports Protocol.LOGIN, the screen saves
 * the credentials to the "user" preferences, finishes, and opens MyActivityGroup. The static uiv
 * reference lets the registration screen close this one after a successful sign-up, and onDestroy
 * releases the handler.
 */
package com.dorsaza.jiebaotong.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.home.MyActivityGroup;

import org.dorsaza.base.BaseActivity;

public class UserInforViewActivity extends BaseActivity {
	private Button registButton, loginOk;
	private EditText userName, userPassword;
	private String user_name, user_password;
	public static UserInforViewActivity uiv;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg_login);

		// Set on every create so that UserRegistViewActivity can finish this screen once
		// registration succeeds.
		uiv = this;

		registButton = (Button) findViewById(R.id.regisr_Button);
		registButton.setOnClickListener(this);

		loginOk = (Button) findViewById(R.id.login_Button);
		loginOk.setOnClickListener(this);

		userName = (EditText) findViewById(R.id.editUserName);
		userPassword = (EditText) findViewById(R.id.edituserPassword);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserInforViewHander.getInstance(this).release();// 销毁handle
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regisr_Button:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			findViewById(R.id.regisr_Button).startAnimation(Data.myAnimation_Scale);
			intent = new Intent(this, UserRegistViewActivity.class);
			startActivity(intent);
			break;

		case R.id.login_Button:

			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			findViewById(R.id.login_Button).startAnimation(Data.myAnimation_Scale);

			user_name = userName.getText().toString();
			user_password = userPassword.getText().toString();
			// Length is checked after trimming, but the untrimmed text is what gets sent and
			// saved. For example, "abc  " trims to 3 characters and is rejected.
			if (user_name.trim().length() < 4) {
				alertDialog.setMessage("用户名输入有误！");
				alertDialog.show();
			} else if (user_password.trim().length() < 6) {
				alertDialog.setMessage("请输入密码至少6位！");
				alertDialog.show();
			} else {
				login();
			}
			break;
		}
	}

	private void login() {
		// The dialog is shown before the thread starts and is dismissed only in the LOGIN case
		// below.
		progressDialog.show();
		UserInforViewHander userInforViewHander = UserInforViewHander.getInstance(this);
		// Credentials must be passed before the thread starts, because runTask reads them straight
		// away.
		userInforViewHander.passValue(user_name, user_password);
		new Thread(userInforViewHander).start();
	}

	@Override
	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		switch (msg.what) {
		case Protocol.LOGIN:
			// These keys are the ones UserRegistOverActivity.initData reads back into Data.user.
			SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("userName", user_name);
			editor.putString("userPassword", user_password);
			editor.commit();

			progressDialog.dismiss();
			finish();

			intent = new Intent(this, MyActivityGroup.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
