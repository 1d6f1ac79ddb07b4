/*
 * Covers the home page and its screens: the tab bar, the ad flipper, picking a city and keeping
 * it, offering the geocoded city, the finder's settings, the user-level screen and the paged
 * business services. pickCity works out the flat position of a city in an ExpandableListView and
 * returns the result intent that the picker set; each caller hands it to receiveResult itself,
 * because Robolectric does not deliver results between activities. ShenzhenGeocoder replaces
 * Geocoder only in the test that names it in @Config. rowsNow counts list rows without the loading
 * footer, so waits on it see pages as they arrive.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import com.dorsaza.jiebaotong.category.CategoryActivity;
import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.finder.ChoseCityInFinderActivity;
import com.dorsaza.jiebaotong.finder.MyFinderActivity;
import com.dorsaza.jiebaotong.finder.UserLevelActivity;
import com.dorsaza.jiebaotong.home.BusinessServiceViewActivity;
import com.dorsaza.jiebaotong.home.ChoseCityActivity;
import com.dorsaza.jiebaotong.home.HomePageActivity;
import com.dorsaza.jiebaotong.home.MyActivityGroup;
import com.dorsaza.jiebaotong.home.OnlineBusServListViewActivity;
import com.dorsaza.jiebaotong.matching.QuickMatchActivity;
import com.dorsaza.jiebaotong.more.MoreViewActivity;
import com.dorsaza.jiebaotong.structure.BussinessService;
import com.dorsaza.jiebaotong.user.UserInforViewActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppDriver {

	/** Picks a city in a city list: a province without cities, or a city of an opened province. */
	private static Intent pickCity(Activity picker, int group, int child) {
		// With child below zero the group row itself is clicked. Otherwise the group is expanded
		// and the flat position is the group's rows plus the child, which assumes every earlier
		// group is collapsed: group 3, child 0 gives position 4.
		ExpandableListView cities = (ExpandableListView) picker.findViewById(R.id.myExpandableListView);
		if (child < 0) {
			cities.performItemClick(null, group, 0);
		} else {
			cities.expandGroup(group);
			cities.performItemClick(null, group + 1 + child, 0);
		}
		return shadowOf(picker).getResultIntent();
	}

	/**
	 * Each tab button swaps the group's current activity and the buttons' backgrounds; the back
	 * key on the tab host shows an exit dialog, and its cancel button closes it.
	 */
	@Test
	public void tabBarSwitchesScreensAndBackAsksToExit() throws Exception {
		MyActivityGroup group = startApp();
		click(group, R.id.bottom_bar_kinds_rb);
		assertTrue(tab(group) instanceof CategoryActivity);
		assertEquals(R.drawable.category_choose, background(group, R.id.bottom_bar_kinds_rb));
		assertEquals(R.drawable.home_uncheck, background(group, R.id.bottom_bar_homepage_rb));
		click(group, R.id.bottom_bar_consummer_rb);
		assertTrue(tab(group) instanceof UserInforViewActivity);
		click(group, R.id.bottom_bar_more_rb);
		assertTrue(tab(group) instanceof MoreViewActivity);
		assertEquals(R.drawable.more_choose, background(group, R.id.bottom_bar_more_rb));
		click(group, R.id.bottom_bar_homepage_rb);
		assertTrue(tab(group) instanceof HomePageActivity);

		// onKeyDown is called on the group directly, so only the tab host's own handling of back
		// is checked.
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.exit_cancel).performClick();
		assertFalse(exit.isShowing());
	}

	/**
	 * A rightward swipe flips to the second ad, and time flips it back to the first, since two
	 * children wrap round; clicking an ad starts an intent whose data is the ad's address.
	 */
	@Test
	public void twoAdsFlipBySwipeAndTimeAndOpenTheirAddress() throws Exception {
		HomePageActivity home = home();
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.my_flipper);
		assertEquals(2, flipper.getChildCount());
		View ad = flipper.getCurrentView();
		long t = SystemClock.uptimeMillis();
		// All three events share the time t, so the gesture is a 100 px move to the right with no
		// time passing.
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 10, 0));
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 10, 0));
		assertEquals(1, flipper.getDisplayedChild());
		// Real time passes as well as the looper clock that waitFor moves on, so the three-second
		// flip has had its time on both clocks.
		Thread.sleep(3300);
		waitFor(() -> flipper.getDisplayedChild() == 0);
		assertEquals("three seconds later the other ad", 0, flipper.getDisplayedChild());
		flipper.getCurrentView().performClick();
		assertEquals("http://ads.example/steel", shadowOf(home).getNextStartedActivity().getDataString());
	}

	/**
	 * Each HomePageActivity is started directly after the list of ad images changes, so it reads
	 * the list as it now stands: with one image the single image button shows and the flipper is
	 * gone, and with none the button shows the placeholder drawable.
	 */
	@Test
	public void noAdShowsThePlaceholderAndOneAdItsImage() throws Exception {
		startApp();
		Data.adImages.setSize(1);
		HomePageActivity one = start(HomePageActivity.class, new Intent());
		assertEquals(View.VISIBLE, one.findViewById(R.id.index_ad_imagebt).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.my_flipper).getVisibility());
		Data.adImages.clear();
		HomePageActivity none = start(HomePageActivity.class, new Intent());
		assertEquals(R.drawable.zanwuguanggao, background(none, R.id.index_ad_imagebt));
	}

	/**
	 * The city picked on the home page (group 3, child 0, 杭州) is shown at once, is still shown
	 * after a restart, and is the one quick match uses.
	 */
	@Test
	public void chosenCityIsShownKeptAndFollowed() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.index_city_bt);
		ChoseCityActivity c = follow(home, ChoseCityActivity.class);
		Intent result = pickCity(c, 3, 0);
		shadowOf(home).receiveResult(new Intent(home, ChoseCityActivity.class), Activity.RESULT_OK, result);
		assertEquals("杭州", text(home, R.id.index_city_bt));

		home = restart();
		assertEquals("杭州", text(home, R.id.index_city_bt));
		click(home, R.id.configuration_bt);
		assertEquals("杭州", text(follow(home, QuickMatchActivity.class), R.id.super_button));
	}

	/**
	 * Picking 上海 (group 1, which has no cities) in quick match's picker changes the shared city;
	 * after quick match closes, pausing and resuming the tab host is what makes the home page show
	 * it.
	 */
	@Test
	public void cityChosenOnAnotherScreenIsShownOnReturn() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.configuration_bt);
		QuickMatchActivity q = follow(home, QuickMatchActivity.class);
		click(q, R.id.super_button);
		pickCity(follow(q, ChoseCityActivity.class), 1, -1);
		q.finish();
		backToTabs();
		assertEquals("上海", text(home, R.id.index_city_bt));
	}

	/** A geocoder that places every position in 深圳, 广东. */
	@Implements(Geocoder.class)
	public static class ShenzhenGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("广东");
			address.setLocality("深圳");
			return Arrays.asList(address);
		}
	}

	/**
	 * With GPS on and a last known fix, the home page offers to switch to the geocoded city; the
	 * positive button sets Data.currentCity and the city label.
	 */
	@Test
	@Config(shadows = ShenzhenGeocoder.class)
	public void locationInAnotherCityIsOffered() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		HomePageActivity home = home();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("是否切换到：深圳", shadowOf((android.app.AlertDialog) offer).getMessage().toString());
		((android.app.AlertDialog) offer).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(101120002, Data.currentCity.getCityCode());
		assertEquals("深圳", text(home, R.id.index_city_bt));
	}

	/**
	 * The finder's area (group 0, which has no cities, 全国) and its user type, chosen in a dialog
	 * and then submitted, are shown again after a restart.
	 */
	@Test
	public void finderCityAndUserTypeAreKept() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.index_myfinder);
		MyFinderActivity f = follow(home, MyFinderActivity.class);
		click(f, R.id.myselector_area_bt);
		ChoseCityInFinderActivity c = follow(f, ChoseCityInFinderActivity.class);
		shadowOf(f).receiveResult(new Intent(f, ChoseCityInFinderActivity.class), Activity.RESULT_OK, pickCity(c, 0, -1));
		assertEquals("全国", text(f, R.id.myselector_area_bt));
		click(f, R.id.myselector_kinds_bt);
		ShadowDialog.getLatestDialog().findViewById(R.id.user_kinds_vip_bt).performClick();
		click(f, R.id.myselecter_submmit);

		home = restart();
		click(home, R.id.index_myfinder);
		f = follow(home, MyFinderActivity.class);
		assertEquals("全国", text(f, R.id.myselector_area_bt));
		assertEquals("行业通会员", text(f, R.id.myselector_kinds_bt));
	}

	/**
	 * Needs no server, so the activity is started alone; the vip button finishes it with result
	 * code 6 and the level text in user_level.
	 */
	@Test
	public void userLevelScreenReturnsItsLevel() {
		UserLevelActivity u = start(UserLevelActivity.class, new Intent());
		click(u, R.id.user_kinds_vip_bt);
		assertEquals(6, shadowOf(u).getResultCode());
		assertEquals("VIP用户", shadowOf(u).getResultIntent().getStringExtra("user_level"));
	}

	/**
	 * The logistics list shows a first page of 10 rows, and scrolling to the end loads 2 more;
	 * after the city is set to 深圳 (group 2, child 1), the business-registration list holds one
	 * service, whose details page is checked once its text has loaded.
	 */
	@Test
	public void businessServicesByKindAndCityPagedWithDetails() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.index_BusinessService_bt);
		BusinessServiceViewActivity b = follow(home, BusinessServiceViewActivity.class);
		assertEquals("北京", text(b, R.id.super_button));
		click(b, R.id.wuliu_button);
		OnlineBusServListViewActivity list = follow(b, OnlineBusServListViewActivity.class);
		waitFor(() -> rowsNow(list) == 10);
		// scrollToEnd sends the idle scroll state by hand, which is what asks for the next page.
		scrollToEnd(list, R.id.buss_serv_secondList);
		waitFor(() -> rowsNow(list) == 12);
		assertEquals(12, rowsNow(list));

		click(b, R.id.super_button);
		ChoseCityInFinderActivity c = follow(b, ChoseCityInFinderActivity.class);
		shadowOf(b).receiveResult(new Intent(b, ChoseCityInFinderActivity.class), Activity.RESULT_OK, pickCity(c, 2, 1));
		assertEquals("深圳", text(b, R.id.super_button));
		click(b, R.id.gongshang_button);
		OnlineBusServListViewActivity shenzhen = follow(b, OnlineBusServListViewActivity.class);
		waitFor(() -> rowsNow(shenzhen) == 1);
		BussinessService s = (BussinessService) shenzhen.<android.widget.ListView>findViewById(R.id.buss_serv_secondList)
				.getAdapter().getItem(0);
		assertEquals("深圳工商注册服务", s.bussinessTitle);
		tapRow(shenzhen, R.id.buss_serv_secondList, 0);
		DetailsActivity d = follow(shenzhen, DetailsActivity.class);
		waitFor(() -> text(d, R.id.detils_info).length() > 0);
		assertEquals("提供专业工商注册服务，经验丰富，收费合理。", text(d, R.id.detils_info));
		assertEquals("陈顾问", text(d, R.id.contactsName));
	}

	/**
	 * For a ListView with footers, getAdapter returns a wrapper whose count includes the footer,
	 * so subtracting the footers gives the data rows: 11 counted with the loading footer is 10.
	 */
	private static int rowsNow(OnlineBusServListViewActivity a) {
		android.widget.ListView l = a.findViewById(R.id.buss_serv_secondList);
		return l.getAdapter().getCount() - l.getFooterViewsCount();
	}
}
