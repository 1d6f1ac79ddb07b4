/*
 * Shows the about layout under the title 关于 and closes when the back view is tapped. The activity
 * is its own click listener.
 */
package com.dorsaza.jiebaotong.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;

import org.dorsaza.base.BaseActivity;

/**
 * 关于
 */
public class AboutViewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		((TextView) findViewById(R.id.toptitle)).setText("关于");
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
