/*
 * Registration form: checks every field, then passes the values to the UserRegistViewHander
 * singleton, which runs on a new thread. When REGISTER comes back, it saves the name, password,
 * phone and email to the "user" preferences, finishes the login screen through
 * UserInforViewActivity.uiv, and opens UserRegistOverActivity with the user name and company name.
 * The company name is kept in the shared Data.bussinessCard rather than in a field of this class.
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
import android.widget.TextView;

import com.dorsaza.jiebaotong.Data;
import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.util.Util;

public class UserRegistViewActivity extends BaseActivity {

	private Button sureRegist;
	private String user_Name, user_Password, user_Mobilephone, user_Email;
	private EditText userName, userPassword, userSurePassword, bussName, userPhoneNum, userEmail;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist);
		((TextView) findViewById(R.id.toptitle)).setText("用户注册");
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		sureRegist = (Button) findViewById(R.id.sure_Regist_Button);
		sureRegist.setOnClickListener(this);

		userName = (EditText) findViewById(R.id.editRegistName);
		userPassword = (EditText) findViewById(R.id.editRegistPassword);
		userSurePassword = (EditText) findViewById(R.id.editRegistSurePassword);
		bussName = (EditText) findViewById(R.id.editbussiness_nameview);
		userPhoneNum = (EditText) findViewById(R.id.editRegistPhoneNum);
		userEmail = (EditText) findViewById(R.id.editRegistEmail);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserRegistViewHander.getInstance(this).release();// 销毁handle
	}

	@Override
	public void onClick(View v) {
		int atIndex;
		switch (v.getId()) {
		case R.id.back:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			findViewById(R.id.back).startAnimation(Data.myAnimation_Scale);
			finish();
			break;
		case R.id.sure_Regist_Button:

			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			findViewById(R.id.sure_Regist_Button).startAnimation(Data.myAnimation_Scale);

			user_Name = userName.getText().toString();
			user_Password = userPassword.getText().toString();
			String userSurepassword = userSurePassword.getText().toString();
			// Written into shared data before any check runs, so the text stays there even if the
			// form is rejected.
			Data.bussinessCard.bussinessName = bussName.getText().toString();
			user_Mobilephone = userPhoneNum.getText().toString();
			user_Email = userEmail.getText().toString();
			atIndex = user_Email.indexOf("@");// 标记@的位置
			// With no '@', atIndex is -1 and the whole string is searched, but the atIndex > 0
			// test still rejects it.
			int dotIndex = user_Email.substring(atIndex + 1).indexOf(".");
			if (user_Name.trim().length() < 4) {
				alertDialog.setMessage("请输入用户名至少四位字母或数字！");
				alertDialog.show();

			} else if (user_Password.trim().length() == 0 || user_Password.trim().length() < 6) {
				alertDialog.setMessage("密码格式有误！");
				alertDialog.show();

			} else if (userSurepassword.trim().length() == 0) {
				alertDialog.setMessage("确认密码格式有误！");
				alertDialog.show();

			} else if (!userSurepassword.equals(user_Password)) {
				alertDialog.setMessage("密码不匹配！");
				alertDialog.show();

			} else if (Data.bussinessCard.bussinessName.length() == 0) {
				alertDialog.setMessage("请输入公司名称！");
				alertDialog.show();

			} else if (!Util.isPhoneNum(user_Mobilephone)) {
				alertDialog.setMessage("手机号格式有误！");
				alertDialog.show();

			} else if (atIndex > 0 && dotIndex >= 0) {
				userRegist();
			} else {
				alertDialog.setMessage("邮箱格式有误！");
				alertDialog.show();
			}
			break;
		}
	}

	private void userRegist() {
		UserRegistViewHander userRegistViewHander = UserRegistViewHander.getInstance(this);
		userRegistViewHander.passValue(user_Name, user_Password,Data.bussinessCard.bussinessName,user_Mobilephone,user_Email);
		// The handler reads the values at once, so they must be set before the thread starts.
		new Thread(userRegistViewHander).start();
		progressDialog.show();
	}

	@Override
	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		switch (msg.what) {
		case Protocol.REGISTER:
			// These keys are the ones UserRegistOverActivity.initData reads when it logs the new
			// user in.
			SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("userName", user_Name);
			editor.putString("userPassword", user_Password);
			editor.putString("userMobilePhone", user_Mobilephone);
			editor.putString("userEmail", user_Email);
			editor.commit();

			progressDialog.dismiss();// 提示注册完成，然后登陆

			// Closes the login screen that opened this one, so going back after registration does
			// not return to it.
			UserInforViewActivity.uiv.finish();

			bundle = new Bundle();
			bundle.putString("username", user_Name);
			bundle.putString("bussname", Data.bussinessCard.bussinessName);
			intent = new Intent(this, UserRegistOverActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}
}
