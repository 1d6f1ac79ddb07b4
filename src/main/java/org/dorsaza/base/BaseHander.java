/*
 * Base for background workers: run calls runTask, and results reach the owning activity as
 * messages on its handler. release drops the activity reference, after which onError and
 * sendMessage silently discard their messages.
 */
package org.dorsaza.base;

import android.os.Message;

import org.dorsaza.net.HttpListener;

public abstract class BaseHander implements HttpListener, Runnable {

	public BaseActivity activity;

	public BaseHander(BaseActivity activity) {
		this.activity = activity;

	}

	public void run() {
		runTask();// 也就是说,一个线程启动后它所马上运行的代码。
	}

	public abstract void runTask(); // 这个就是抽象的方法

	@Override
	public void onError(int responseCode) {
		// Read once, as release() may clear it on the UI thread meanwhile.
		BaseActivity activity = this.activity;
		if (activity != null) {
			activity.handler.sendEmptyMessage(responseCode);
		}
	}

	public void release() {
		activity = null;
	}

	/**
	 * obj[0] must be a boxed Short and becomes what, and obj[1] becomes obj; fewer than two
	 * arguments throws.
	 */
	public void sendMessage(Object... obj) {
		BaseActivity activity = this.activity;
		if (activity != null) {
			Message msg = activity.handler.obtainMessage();
			msg.what = (Short) obj[0];
			msg.obj = obj[1];
			activity.handler.sendMessage(msg);
		}
	}
}
