/*
 * Drives the category tab and the home page's category slots against the stub server, checking the
 * names at each level of the category lists and the offers that a picked category searches for.
 * The helpers categories and offers both read rows through AppDriver.rows, which waits for a
 * list's loading footer to go before it reads the adapter. thirdLevel opens a slot's editor by
 * long press and walks three activities with follow, each one built from the intent the previous
 * one started. Tests that call restart check what the app kept in its files, since restart clears
 * the in-memory managers and starts again from LogoPage.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorsaza.jiebaotong.category.CategoryActivity;
import com.dorsaza.jiebaotong.category.DetailCategoryActivity;
import com.dorsaza.jiebaotong.category.MyCategoryActivity;
import com.dorsaza.jiebaotong.category.SecondMyCategoryActivity;
import com.dorsaza.jiebaotong.category.ThirdMyCategoryActivity;
import com.dorsaza.jiebaotong.home.HomePageActivity;
import com.dorsaza.jiebaotong.home.MyActivityGroup;
import com.dorsaza.jiebaotong.structure.Category;
import com.dorsaza.jiebaotong.structure.Offer;
import com.dorsaza.jiebaotong.supply.SupplyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppDriver {

	/**
	 * Returns the Category names of a list in adapter order. Waiting for an adapter first matters
	 * because rows calls getAdapter().getCount(): if no footer is present before the adapter is
	 * set, rows would stop waiting at once and then read a null adapter.
	 */
	private static List<String> categories(Activity a, int listId) throws InterruptedException {
		android.widget.ListView list = (android.widget.ListView) a.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (Object o : rows(a, listId)) {
			// Every row is cast to Category, so a list that holds anything else fails here with a
			// ClassCastException.
			names.add(((Category) o).getCategoryName());
		}
		return names;
	}

	/**
	 * Like AppDriver.names, but always on R.id.list; a null row stays null, so the trailing null
	 * in the expected lists below is such a row.
	 */
	private static List<String> offers(Activity a) throws InterruptedException {
		List<String> names = new ArrayList<String>();
		for (Object o : rows(a, R.id.list)) {
			names.add(o == null ? null : ((Offer) o).getName());
		}
		return names;
	}

	/**
	 * The kinds button on the tab bar swaps the group's current activity to CategoryActivity. Row
	 * 3 counts from zero into the asserted list, so it is 冶金钢材, whose detail list holds 钢管 and 型钢;
	 * row 0 there opens the supply search, which shows three offers and one null row.
	 */
	@Test
	public void browseCategoriesToSupplyOffers() throws Exception {
		MyActivityGroup group = startApp();
		click(group, R.id.bottom_bar_kinds_rb);
		CategoryActivity c = (CategoryActivity) tab(group);
		assertEquals(Arrays.asList("机械设备", "电子电工", "化工原料", "冶金钢材", "二手设备转让", "库存积压"),
				categories(c, R.id.category_listview));
		tapRow(c, R.id.category_listview, 3);
		DetailCategoryActivity d = follow(c, DetailCategoryActivity.class);
		assertEquals(Arrays.asList("钢管", "型钢"), categories(d, R.id.detailcategory_listview));
		tapRow(d, R.id.detailcategory_listview, 0);
		SupplyActivity s = follow(d, SupplyActivity.class);
		assertEquals(Arrays.asList("不锈钢管", "镀锌钢管", "无缝钢管", null), offers(s));
	}

	/** Opens slot one's editor and walks 机械设备 → 工程机械 to the third level. */
	private ThirdMyCategoryActivity thirdLevel(HomePageActivity home, int slot) throws Exception {
		// A long press opens the editor whether or not the slot is already set, while a plain
		// click on a set slot opens the supply search instead (see
		// setSlotSearchesItsCategoryAndIsKept).
		home.findViewById(slot).performLongClick();
		MyCategoryActivity m = follow(home, MyCategoryActivity.class);
		// Called only to wait until the first level has loaded; its result goes unchecked, but
		// tapRow needs the adapter's rows to be present.
		categories(m, R.id.mycategory_listview);
		tapRow(m, R.id.mycategory_listview, 0);
		SecondMyCategoryActivity second = follow(m, SecondMyCategoryActivity.class);
		assertEquals(Arrays.asList("工程机械", "机床"), categories(second, R.id.mydetailcategory_listview));
		// Builds a fresh row view from the adapter and clicks its child with id 2000 rather than
		// the row itself; this click, not a row tap, is what opens the third level.
		tapInRow(second, R.id.mydetailcategory_listview, 0, 2000);
		ThirdMyCategoryActivity third = follow(second, ThirdMyCategoryActivity.class);
		assertEquals(Arrays.asList("挖掘机", "装载机"), categories(third, R.id.mydetailcategory_listview));
		return third;
	}

	/**
	 * A slot set through the third-level editor shows the picked name, keeps it across a restart,
	 * and once set, a plain click on it searches for that category.
	 */
	@Test
	public void setSlotSearchesItsCategoryAndIsKept() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.index_mycategory_one);
		// A plain click on a still-empty slot also opens the editor; finishing it at once only
		// checks that this path starts it before the long-press path is taken.
		follow(home, MyCategoryActivity.class).finish();
		ThirdMyCategoryActivity third = thirdLevel(home, R.id.index_mycategory_one);
		// Clicking the view with id 1000 in row 0 picks 挖掘机; the sure button then stores the pick.
		tapInRow(third, R.id.mydetailcategory_listview, 0, 1000);
		click(third, R.id.mydetailcategory_sure);
		// Nothing resumes the home page when the editor closes, so onResume is called directly to
		// make it read the slot again.
		home.onResume();
		assertEquals("挖掘机", text(home, R.id.index_mycategory_tv_one));

		// restart clears EnshrineManager and HistoryManager and starts again from LogoPage, so the
		// name still shown here must come from what the app wrote to its files.
		home = restart();
		assertEquals("挖掘机", text(home, R.id.index_mycategory_tv_one));
		click(home, R.id.index_mycategory_one);
		SupplyActivity s = follow(home, SupplyActivity.class);
		assertEquals(Arrays.asList("挖掘机", null), offers(s));
	}

	/**
	 * Uses real down and up touch events instead of performLongClick so that both the long-press
	 * handler and the click handler get the chance to run.
	 */
	@Test
	public void longPressOnASlotOpensOnlyItsEditor() throws Exception {
		HomePageActivity home = home();
		View slot = home.findViewById(R.id.index_mycategory_one);
		// Both events share the down time t; the up event's time is read after the looper clock
		// has moved on by the long-press timeout plus 200 ms, so it falls after the long press has
		// fired.
		long t = SystemClock.uptimeMillis();
		slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		slot.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// This first read takes the editor's intent off the queue, so the null on the next read
		// means the up event started nothing more.
		assertEquals(MyCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull("the click does not run as well", shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Three refusals, each checked by the title of the latest dialog: confirming with no pick,
	 * picking the same category as another slot, and confirming after the second level failed to
	 * load.
	 */
	@Test
	public void emptyAndDuplicatePicksAreRefused() throws Exception {
		HomePageActivity home = home();
		ThirdMyCategoryActivity third = thirdLevel(home, R.id.index_mycategory_one);
		click(third, R.id.mydetailcategory_sure);
		assertEquals("请选择一个类别", dialogTitle());
		tapInRow(third, R.id.mydetailcategory_listview, 1, 1001);
		click(third, R.id.mydetailcategory_sure);
		home.onResume();
		assertEquals("装载机", text(home, R.id.index_mycategory_tv_one));

		// Slot two walks the same path and picks the same 装载机 that slot one already holds.
		third = thirdLevel(home, R.id.index_mycategory_two);
		tapInRow(third, R.id.mydetailcategory_listview, 1, 1001);
		click(third, R.id.mydetailcategory_sure);
		assertEquals("已存在相同设置，请重新选择", dialogTitle());

		home.findViewById(R.id.index_mycategory_three).performLongClick();
		MyCategoryActivity m = follow(home, MyCategoryActivity.class);
		categories(m, R.id.mycategory_listview);
		// Data.host changes only after the first level has loaded, so only the second level's
		// request goes to an address where it fails; the test then waits for the error alert.
		Data.host = "http://127.0.0.1:1";
		tapRow(m, R.id.mycategory_listview, 0);
		SecondMyCategoryActivity second = follow(m, SecondMyCategoryActivity.class);
		waitFor(() -> alert() != null);
		// The alert is cancelled through the activity's own alertDialog field so the sure button
		// can be clicked; with no list loaded the empty-pick title must come back.
		second.alertDialog.cancel();
		click(second, R.id.mydetailcategory_sure);
		assertEquals("no list came", "请选择一个类别", dialogTitle());
	}
}
