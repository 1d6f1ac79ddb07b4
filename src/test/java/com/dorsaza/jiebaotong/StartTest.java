/*
 * Checks app start. The group's home tab shows the transition layout after a guest login (user
 * "0", login state 0), with two ads, the city 北京 and a non-empty city list. An unreachable host
 * brings up the network alert, and an HttpRequest built for an https address keeps that scheme in
 * its URL.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorsaza.jiebaotong.home.HomePageActivity;
import com.dorsaza.jiebaotong.home.LogoPage;
import com.dorsaza.jiebaotong.home.MyActivityGroup;

import org.dorsaza.net.HttpRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

	@Test
	public void startLogsInAsGuestAndShowsTransitionPage() throws Exception {
		MyActivityGroup group = startApp();
		HomePageActivity home = (HomePageActivity) tab(group);
		assertEquals(View.VISIBLE, home.findViewById(R.id.index_include_layout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.index_layout_one).getVisibility());
		assertEquals("0", Data.userId);
		assertEquals(0, Data.loginState);
		assertEquals(2, Data.adImages.size());
		assertEquals("北京", text(home, R.id.index_city_bt));
		assertTrue(Data.citys.size() > 0);
	}

	@Test
	public void noServerShowsNetworkAlert() throws Exception {
		// Points the app at a local port where no server is expected, so the start request fails.
		Data.host = "http://127.0.0.1:1";
		start(LogoPage.class, new Intent());
		// The alert appears only after the failed request, so the test waits for it before
		// comparing its text.
		waitFor(() -> alert() != null);
		assertEquals("未找到网络！", alert());
	}

	@Test
	public void aSecureHostKeepsItsScheme() {
		assertEquals("https://trade.example/api",
				new HttpRequest("https://trade.example/api", "POST", null, null).getUrl().getUrl());
	}
}
