/*
 * Checks that when the server runs with new-version settings, the home screen opens an alert
 * showing the new-version text, and that its positive button starts an activity whose data is the
 * configured download link.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorsaza.jiebaotong.home.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewVersionTest extends AppDriver {

	static {
		// A static initializer runs when the class loads, before any test method, so the inherited
		// serverOptions already holds these -D system-property settings when home() starts the
		// app.
		serverOptions = new String[] {"-DnewVersionUrl=http://app.example/download/client.apk",
				"-DnewVersionText=新版本：搜索更快"};
	}

	@Test
	public void newVersionIsOfferedAndOkOpensTheDownload() throws Exception {
		HomePageActivity home = home();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新版本：搜索更快", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper by the click, so the started activity is
		// recorded before getNextStartedActivity reads it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("http://app.example/download/client.apk", shadowOf(home).getNextStartedActivity().getDataString());
	}
}
