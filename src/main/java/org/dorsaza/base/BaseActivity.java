/*
 * Base screen that gives each subclass a spinner dialog, an alert with one confirm button, and a
 * Handler bound to the thread running onCreate. onCreate calls iniView to build these, and worker
 * objects post messages whose what code selects a case in messageHandler. For the listed error and
 * network cases, messageHandler closes the spinner and shows the alert with a message.
 * getScreenSize and hideSoftInput are helpers that subclasses call on demand.
 */
package org.dorsaza.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import org.dorsaza.constant.AppConstant;
import org.dorsaza.constant.MessageType;
import org.dorsaza.net.HttpListener;

public abstract class BaseActivity extends Activity implements
		View.OnClickListener, BaseLogic { //继承了实现了这个接口,那么就必须实现它所有的抽象方法,如果你不想实现,那么你就加abstract

	public Handler handler;
	public String message;
	public Intent intent;
	public Bundle bundle;
	public ProgressDialog progressDialog;
	public AlertDialog alertDialog;
	public LayoutInflater inflater;

	/**
	 * requestWindowFeature inside iniView only works before content is set, so subclasses must
	 * call super.onCreate before setContentView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iniView();
	}

	/**
	 * Runs when the alert's confirm button is pressed; subclasses can override it to act on
	 * confirmation instead of only closing the alert.
	 */
	public void dialogButtonEvent() {
		alertDialog.cancel();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onResume() {
		super.onResume();
	}

	public void dismissDialog() {
		progressDialog.dismiss();
		alertDialog.dismiss();
	}

	public void iniView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		bundle = new Bundle();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中...");
		progressDialog.setCancelable(true);

		alertDialog = new AlertDialog.Builder(this).setTitle("")
				.setCancelable(false)
				.setPositiveButton("确定", new AlertDialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialogButtonEvent();

					}
				}).create();

		// Messages sent from worker threads are delivered here on the thread that created the
		// handler, so messageHandler may touch dialogs directly.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				messageHandler(msg);
			}
		};

		inflater = LayoutInflater.from(this);
	}

	/**
	 * Codes that match no case are ignored, so subclasses override this and call super to add
	 * their own cases.
	 */
	public void messageHandler(Message msg) {
		switch (msg.what) {
		case MessageType.MESSAGE_TYPE_PROGRESSDIALOGOVER:
			finish();
			progressDialog.dismiss();
			break;
		case MessageType.MESSAGE_TYPE_ERROR_INFO:
			progressDialog.dismiss();
			// String.valueOf turns a null obj into the text "null" rather than failing.
			String errorInfo = String.valueOf(msg.obj);
			alertDialog.setMessage(errorInfo);
			alertDialog.show();
			break;

		case HttpListener.EVENT_NOT_NETWORD:// 网络错误
		case HttpListener.EVENT_NETWORD_ERROR:// 网络错误
			progressDialog.dismiss();
			alertDialog.setMessage("未找到网络！");
			alertDialog.show();
			break;
		case HttpListener.EVENT_NETWORD_TIMEOUT:// 网络连接超时
			progressDialog.dismiss();
			alertDialog.setMessage("网络连接超时");
			alertDialog.show();
			break;
		}
	}

	/**
	 * Stores the display's pixel size in the shared AppConstant fields for use by other classes.
	 */
	public void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		AppConstant.screenWidth = dm.widthPixels;
		AppConstant.screenHeight = dm.heightPixels;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */
	public void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive reports whether the input method is active, and hiding uses the view's window
		// token, so the view must be attached to a window.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
}
