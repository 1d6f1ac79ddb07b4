/*
 * Walks the More tab: the share button's SMS intent, the help and about screens, the exit dialog,
 * and the two checks feedback makes before it is sent. more clicks the tab button and reads the
 * group's current activity. shows searches a view tree for exact text, because the help text is
 * not looked up by id. The feedback test starts the app twice; both tab hosts stay in the driver's
 * list and closeActivities closes them after the test.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorsaza.jiebaotong.home.MyActivityGroup;
import com.dorsaza.jiebaotong.more.AboutViewActivity;
import com.dorsaza.jiebaotong.more.FeedbackViewActivity;
import com.dorsaza.jiebaotong.more.HelpViewActivity;
import com.dorsaza.jiebaotong.more.MoreViewActivity;
import com.dorsaza.jiebaotong.user.UserInforViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppDriver {

	private MoreViewActivity more(MyActivityGroup group) {
		click(group, R.id.bottom_bar_more_rb);
		return (MoreViewActivity) tab(group);
	}

	/**
	 * Depth first, stopping at the first match; only TextView and its subclasses have their text
	 * compared, and the whole text must be equal.
	 */
	private static boolean shows(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void shareHelpAboutAndExit() throws Exception {
		MoreViewActivity m = more(startApp());
		click(m, R.id.more_shareButton);
		Intent sms = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("用手机去找商机挺好用的"));
		click(m, R.id.more_helpButton);
		HelpViewActivity help = follow(m, HelpViewActivity.class);
		assertTrue(shows(help.getWindow().getDecorView(), help.getString(R.string.helptext)));
		click(m, R.id.more_aboutButton);
		AboutViewActivity about = follow(m, AboutViewActivity.class);
		assertEquals(about.getString(R.string.abouttext), text(about, R.id.title));
		click(m, R.id.more_exitButton);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Without a login the app refuses feedback with an alert. A second startApp builds a new tab
	 * host, where the user tab logs in and opens another tab host, followed here. Text made only
	 * of spaces is refused, and real text is sent, waiting for the success alert.
	 */
	@Test
	public void feedbackNeedsARegisteredUserAndText() throws Exception {
		MoreViewActivity m = more(startApp());
		click(m, R.id.more_feedbackButton);
		FeedbackViewActivity f = follow(m, FeedbackViewActivity.class);
		search(f, R.id.feed_text, "希望增加更多城市", R.id.submit_feedback_Button);
		assertEquals("此功能只限于注册用户！", alert());

		MyActivityGroup group = startApp();
		click(group, R.id.bottom_bar_consummer_rb);
		UserInforViewActivity u = (UserInforViewActivity) tab(group);
		((android.widget.EditText) u.findViewById(R.id.editUserName)).setText("zhangsan");
		// search is used here to type the password and press login.
		search(u, R.id.edituserPassword, "123456", R.id.login_Button);
		m = more(follow(u, MyActivityGroup.class));
		click(m, R.id.more_feedbackButton);
		f = follow(m, FeedbackViewActivity.class);
		search(f, R.id.feed_text, "  ", R.id.submit_feedback_Button);
		assertEquals("请输入反馈内容！", alert());
		search(f, R.id.feed_text, "希望增加更多城市", R.id.submit_feedback_Button);
		waitFor(() -> "反馈成功！".equals(alert()));
		assertEquals("反馈成功！", alert());
	}
}
