/*
 * Shows the help layout under the title 帮助 and closes when the back view is tapped. The activity
 * is its own click listener.
 */
package com.dorsaza.jiebaotong.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;

import org.dorsaza.base.BaseActivity;

/**
 * 帮助
 */
public class HelpViewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_explain);
		((TextView) findViewById(R.id.toptitle)).setText("帮助");
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
