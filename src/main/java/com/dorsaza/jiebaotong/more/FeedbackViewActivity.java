/*
 * Screen where a user writes feedback and submits it. On submit it checks the login state and that
 * the text is not blank. It then gives the text to the shared FeedbackViewHander instance and runs
 * that instance on a new thread while a progress dialog shows. The handler's success result comes
 * back through messageHandler, which closes the progress dialog. onDestroy releases the shared
 * instance so the next screen gets a fresh one bound to itself.
 */
package com.dorsaza.jiebaotong.more;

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

/**
 * 意见反馈
 */
public class FeedbackViewActivity extends BaseActivity {
	private Button feedOk;
	private EditText editText;
	private String feedBackText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		((TextView) findViewById(R.id.toptitle)).setText("反馈");
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.feed_text);
		feedOk = (Button) findViewById(R.id.submit_feedback_Button);
		feedOk.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static instance so the next getInstance builds a handler for the new activity
		// rather than reusing this destroyed one.
		FeedbackViewHander.getInstance(this).release();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit_feedback_Button:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			findViewById(R.id.submit_feedback_Button).startAnimation(Data.myAnimation_Scale);
			feedBackText = editText.getText().toString();
			// Only a loginState of exactly 1 may send; any other value shows the
			// registered-users-only message instead.
			if (Data.loginState == 1) {
				// Text made only of whitespace counts as empty, but when text is sent it is sent
				// untrimmed.
				if (feedBackText.trim().length() == 0) {
					alertDialog.setMessage("请输入反馈内容！");
					alertDialog.show();
				} else
					feedBack();
			} else {
				alertDialog.setMessage("此功能只限于注册用户！");
				alertDialog.show();
			}
			break;
		case R.id.back:
			Data.myAnimation_Scale = AnimationUtils.loadAnimation(this, R.anim.animation_alpha);
			findViewById(R.id.back).startAnimation(Data.myAnimation_Scale);
			this.finish();
			break;
		}
	}

	/**
	 * 处理UI消息
	 */
	@Override
	public void messageHandler(Message msg) {
		super.messageHandler(msg);
		switch (msg.what) {
		// Only the FEEDBACK reply is handled here; any other message code is left to the base
		// class call above.
		case Protocol.FEEDBACK:
			progressDialog.dismiss();
			alertDialog.setMessage("反馈成功！");
			alertDialog.show();
			break;
		}
	}

	/**
	 * 反馈意见
	 */
	private void feedBack() {
		FeedbackViewHander h = FeedbackViewHander.getInstance(this);
		h.passValue(feedBackText);
		new Thread(h).start();
		// The progress dialog stays up until messageHandler dismisses it on the FEEDBACK reply.
		progressDialog.show();
	}

}
