/*
 * Menu screen with share, help, feedback, about and exit buttons. Each tap first highlights the
 * tapped button and resets the other four through changeResult, then acts on it. Share opens an
 * SMS composer holding a download message. Help, feedback and about start their own activities.
 * Exit shows a custom dialog whose confirm button finishes this activity and kills the whole app
 * process.
 */
package com.dorsaza.jiebaotong.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;

import org.dorsaza.base.BaseActivity;
import org.dorsaza.util.Util;

/**
 * 更多
 */
public class MoreViewActivity extends BaseActivity {
	private Button shareButton;
	private Button helpButton;
	private Button feedButton;
	private Button exitButton;
	private Button aboutButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		((TextView) findViewById(R.id.toptitle)).setText("更多");
		// This is a top-level screen, so the back button from the shared header layout is hidden.
		findViewById(R.id.back).setVisibility(View.GONE);
		shareButton = (Button) findViewById(R.id.more_shareButton);
		shareButton.setOnClickListener(this);
		helpButton = (Button) findViewById(R.id.more_helpButton);
		helpButton.setOnClickListener(this);
		feedButton = (Button) findViewById(R.id.more_feedbackButton);
		feedButton.setOnClickListener(this);
		aboutButton = (Button) findViewById(R.id.more_aboutButton);
		aboutButton.setOnClickListener(this);
		exitButton = (Button) findViewById(R.id.more_exitButton);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.more_shareButton:
			changeResult(shareButton, true);
			changeResult(helpButton, false);
			changeResult(exitButton, false);
			changeResult(feedButton, false);
			changeResult(aboutButton, false);
			Util.sendSms(this, "", "用手机去找商机挺好用的，你也装一个吧： " + " http://app.example/download/client.apk");
			break;
		case R.id.more_helpButton:
			changeResult(helpButton, true);
			changeResult(shareButton, false);
			changeResult(exitButton, false);
			changeResult(feedButton, false);
			changeResult(aboutButton, false);
			// intent is not declared in this class; it is an inherited field reused by each
			// navigation branch.
			intent = new Intent(this, HelpViewActivity.class);
			startActivity(intent);
			break;
		case R.id.more_feedbackButton:
			changeResult(feedButton, true);
			changeResult(shareButton, false);
			changeResult(exitButton, false);
			changeResult(helpButton, false);
			changeResult(aboutButton, false);
			intent = new Intent(this, FeedbackViewActivity.class);
			startActivity(intent);
			break;
		case R.id.more_aboutButton:
			changeResult(feedButton, false);
			changeResult(shareButton, false);
			changeResult(exitButton, false);
			changeResult(helpButton, false);
			changeResult(aboutButton, true);
			intent = new Intent(this, AboutViewActivity.class);
			startActivity(intent);
			break;
		case R.id.more_exitButton:
			changeResult(feedButton, false);
			changeResult(shareButton, false);
			changeResult(exitButton, true);
			changeResult(helpButton, false);
			changeResult(aboutButton, false);
			showExitDialog();
			break;
		}
	}

	/**
	 * Marks one button as chosen, with the chosen background and an opaque ARGB text colour, when
	 * isChange is true. Otherwise it gives the button the unchosen background and black text.
	 */
	private void changeResult(Button button, boolean isChange) {
		if (isChange) {
			button.setBackgroundResource(R.drawable.clist_choose);
			button.setTextColor(0xFFF16701);
		} else {
			button.setBackgroundResource(R.drawable.clist_unchoose);
			button.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 退出程序
	 */
	private void showExitDialog() {
		// Replaces the inherited alertDialog field, so later uses of that field in this activity
		// refer to the exit dialog.
		alertDialog = new AlertDialog.Builder(this).create();
		// The dialog must be shown before its window content is set, because AlertDialog installs
		// its own layout when it is first shown and would overwrite a layout set earlier.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.show_exit_dialog);
		final ImageButton exit = (ImageButton) window.findViewById(R.id.exit_ok);
		final ImageButton cancel = (ImageButton) window.findViewById(R.id.exit_cancel);
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps drawables to mark exit as chosen and cancel as unchosen before the app
				// closes.
				exit.setBackgroundResource(R.drawable.exit_choose);
				cancel.setBackgroundResource(R.drawable.cancel_unchoose);
				finish();
				// killProcess ends the whole app process, not just this activity, so any other
				// open activities and running threads stop as well.
				Process.killProcess(Process.myPid());
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exit.setBackgroundResource(R.drawable.exit_unchoose);
				cancel.setBackgroundResource(R.drawable.cancel_choose);
				// Cancelling only closes the dialog; this screen stays open with the exit button
				// still highlighted.
				alertDialog.cancel();
			}
		});
	}
}
