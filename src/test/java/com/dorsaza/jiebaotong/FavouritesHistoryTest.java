/*
 * Checks that favourites kept by EnshrineManager and searches kept by HistoryManager outlive a
 * restart, that favourites are capped and reject duplicates, and that quick match searches in the
 * current city. Searches from the home page go through search, whose click idles the looper, and
 * follow then picks up the list activity that was started; rows waits for a list to load before a
 * star or row is tapped. Setting the static Data.choseSearchType to 1 makes the same home search
 * open SelectAndPurchaseActivity instead of SupplyActivity.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dorsaza.jiebaotong.collect.MyEnshrineActivity;
import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.home.HomePageActivity;
import com.dorsaza.jiebaotong.home.SearchHistoryActivity;
import com.dorsaza.jiebaotong.matching.QuickMatchActivity;
import com.dorsaza.jiebaotong.selectandpurchase.SelectAndPurchaseActivity;
import com.dorsaza.jiebaotong.structure.History;
import com.dorsaza.jiebaotong.structure.Offer;
import com.dorsaza.jiebaotong.supply.RelevanceActivity;
import com.dorsaza.jiebaotong.supply.SupplyActivity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest extends AppDriver {

	/**
	 * Clicks the star inside a freshly built row view; no looper idle follows, and the toast
	 * checked right after is already there when performClick returns.
	 */
	private static void tapStar(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.list);
		list.getAdapter().getView(row, null, list).findViewById(R.id.enshrine).performClick();
	}

	/**
	 * Only id and type are set; the duplicate check in saveEnshrine tells entries apart by both,
	 * as favouritesKeepTheLastTenAndRefuseDuplicates shows.
	 */
	private static Offer offer(int id, int type) {
		Offer o = new Offer();
		o.setId(id);
		o.setType(type);
		return o;
	}

	/**
	 * One supply favourite and one purchase favourite are saved from two searches; after a restart
	 * MyEnshrineActivity lists supplies first, and its wantbuy button switches to purchases. The
	 * detail page loads from the server, so the test waits for the contact name before it reads
	 * the title.
	 */
	@Test
	public void favouritesAreKeptAndOpened() throws Exception {
		HomePageActivity home = home();
		search(home, R.id.index_select_et, "螺纹钢", R.id.index_search_bt);
		SupplyActivity s = follow(home, SupplyActivity.class);
		rows(s, R.id.list);
		tapStar(s, 0);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Data.choseSearchType = 1;
		search(home, R.id.index_select_et, "角钢", R.id.index_search_bt);
		SelectAndPurchaseActivity p = follow(home, SelectAndPurchaseActivity.class);
		rows(p, R.id.list);
		tapStar(p, 0);

		home = restart();
		click(home, R.id.my_enshrine_bt);
		MyEnshrineActivity e = follow(home, MyEnshrineActivity.class);
		assertEquals("螺纹钢", ((Offer) rows(e, R.id.list).get(0)).getName());
		click(e, R.id.wantbuy);
		assertEquals("求购角钢", ((Offer) rows(e, R.id.list).get(0)).getName());
		tapRow(e, R.id.list, 0);
		DetailsActivity d = follow(e, DetailsActivity.class);
		waitFor(() -> text(d, R.id.contactsName).length() > 0);
		assertEquals("求购角钢", text(d, R.id.name));
	}

	/**
	 * Eleven saves with ids 1 to 11 leave ten entries and drop the oldest, so index 0 then holds
	 * id 2. Saving id 5 again returns RESULT_EXIST and shows a toast. startApp runs first so that
	 * the app is set up before the manager is called directly.
	 */
	@Test
	public void favouritesKeepTheLastTenAndRefuseDuplicates() throws Exception {
		startApp();
		for (int id = 1; id <= 11; id++) {
			EnshrineManager.saveEnshrine(offer(id, 1));
		}
		assertEquals(10, EnshrineManager.getSupplyEnshrine().size());
		assertEquals(2, EnshrineManager.getSupplyEnshrine().get(0).getOffer().getId());
		assertEquals(EnshrineManager.RESULT_EXIST, EnshrineManager.saveEnshrine(offer(5, 1)));
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("a purchase with the same id is another favourite", EnshrineManager.RESULT_OK,
				EnshrineManager.saveEnshrine(offer(5, 2)));
	}

	/**
	 * The ad search box narrows the results with 管, and history keeps that keyword; after a
	 * restart, tapping the first history row runs the search again and gives four rows.
	 */
	@Test
	public void historyIsKeptAndRerun() throws Exception {
		HomePageActivity home = home();
		search(home, R.id.index_select_et, "钢", R.id.index_search_bt);
		SupplyActivity s = follow(home, SupplyActivity.class);
		rows(s, R.id.list);
		click(s, R.id.adSearch);
		search(s, R.id.adSearchBox, "管", R.id.search_con);

		home = restart();
		click(home, R.id.search_record);
		SearchHistoryActivity h = follow(home, SearchHistoryActivity.class);
		History entry = (History) rows(h, R.id.list).get(0);
		assertEquals("管", entry.getAdKeywords());
		tapRow(h, R.id.list, 0);
		SupplyActivity again = follow(h, SupplyActivity.class);
		assertEquals(4, rows(again, R.id.list).size());

		click(again, R.id.search_relevance);
		RelevanceActivity r = follow(again, RelevanceActivity.class);
		tapRow(r, R.id.listview, 1);
		// The related word goes back to the supply screen by hand: the intent that was started for
		// a result is paired with the result intent r set. Without this step onActivityResult
		// never runs and neither the title nor the list changes.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(r).getResultIntent());
		assertEquals("镀锌钢管", text(again, R.id.topbar_title));
		assertEquals("the related word, still refined by 管", java.util.Arrays.asList("镀锌钢管", null),
				names(rows(again, R.id.list)));
	}

	/**
	 * The city starts as 北京, and an empty box only raises an alert. The type extra of the details
	 * intent follows the tapped offer's own kind: row 0 of the first results is still a supply
	 * after sell is pressed, and the single purchase row of the second search gives purchase.
	 */
	@Test
	public void quickMatchBuysAndSellsInTheCurrentCity() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.configuration_bt);
		QuickMatchActivity q = follow(home, QuickMatchActivity.class);
		assertEquals("北京", text(q, R.id.super_button));
		click(q, R.id.quickMatch);
		assertEquals("请输入您要采购的产品", alert());
		ListView list = (ListView) q.findViewById(R.id.list);
		search(q, R.id.editBox, "钢管", R.id.quickMatch);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		click(q, R.id.sell);
		tapRow(q, R.id.list, 0);
		assertEquals("the offer's own kind", "supply", shadowOf(q).getNextStartedActivity().getStringExtra("type"));
		search(q, R.id.editBox, "钢管", R.id.quickMatch);
		// The adapter already exists from the first search, so this wait is for the new count of
		// one rather than for an adapter.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("求购不锈钢管", ((Offer) list.getAdapter().getItem(0)).getName());
		tapRow(q, R.id.list, 0);
		Intent details = shadowOf(q).getNextStartedActivity();
		assertEquals("purchase", details.getStringExtra("type"));
	}
}
