/*
 * Drives supply and purchase searches through the app's screens. It covers keyword checks, paging
 * by scrolling to the list end, refine boxes, price, newest and most-traded buttons, related
 * words, the city and user-type finder, stale replies to superseded refines, and the details
 * screen's call, SMS and favourite actions. Expected counts and names come from the server's data
 * set, which the static block copies and extends with 110 more supply offers.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorsaza.jiebaotong.details.DetailsActivity;
import com.dorsaza.jiebaotong.home.HomePageActivity;
import com.dorsaza.jiebaotong.selectandpurchase.SelectAndPurchaseActivity;
import com.dorsaza.jiebaotong.structure.Offer;
import com.dorsaza.jiebaotong.supply.RelevanceActivity;
import com.dorsaza.jiebaotong.supply.SupplyActivity;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppDriver {

	/** The stub's data with 110 more offers of one kind (螺栓1 to 螺栓110 in 北京), eleven full pages. */
	static {
		try {
			// The files are copied into target/stubdata first, so the append below changes the
			// copy and not stubs/data. REPLACE_EXISTING lets a rerun overwrite files left by an
			// earlier run.
			Path dir = Paths.get("target", "stubdata");
			Files.createDirectories(dir);
			try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs", "data"))) {
				for (Path f : files) {
					Files.copy(f, dir.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			StringBuilder offers = new StringBuilder();
			// Each appended row has 17 tab-separated fields, like the rows already in offers.tsv.
			// The loop gives ids 1001 to 1110 and names 螺栓1 to 螺栓110.
			for (int i = 1; i <= 110; i++) {
				offers.append(1000 + i).append("\tS\t螺栓").append(i)
						.append("\t101101\t北京\t紧固件厂\t2026-10-01\t5\t个\t0\t62\tO\t赵经理\t13900000000\t010-1\t螺栓\t-\n");
			}
			// APPEND needs offers.tsv to exist, which the copy above ensures; the new rows go
			// after the file's existing ones.
			Files.write(dir.resolve("offers.tsv"), offers.toString().getBytes("UTF-8"), StandardOpenOption.APPEND);
			// The data setting points at the extended copy, so every test in this class searches
			// the 110 extra offers too.
			serverOptions = new String[] {"-Ddata=" + dir};
		} catch (IOException e) {
			// A checked IOException cannot leave a static initializer, so it is wrapped; the class
			// then fails to load and none of its tests run.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Types the keyword into the home search box, presses search and returns the SupplyActivity
	 * that home starts; the other supply tests build on it.
	 */
	private SupplyActivity searchSupply(String keyword) throws Exception {
		HomePageActivity home = home();
		search(home, R.id.index_select_et, keyword, R.id.index_search_bt);
		return follow(home, SupplyActivity.class);
	}

	@Test
	public void emptyKeywordIsRefused() throws Exception {
		HomePageActivity home = home();
		// A keyword of only spaces counts as empty: the alert shows and no activity is started.
		search(home, R.id.index_select_et, "  ", R.id.index_search_bt);
		assertEquals("请输入搜索关键字", alert());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void supplyResultsPageAndFilter() throws Exception {
		SupplyActivity s = searchSupply("钢");
		// A page holds ten offers followed by one null row for the ad, which gives 11 rows with
		// null at index 10.
		List<Object> rows = rows(s, R.id.list);
		assertEquals(11, rows.size());
		assertNull("the ad row follows the page", rows.get(10));
		assertTrue(text(s, R.id.search_relevance).contains("热轧钢板"));
		// Scrolling to the end loads page two after the existing rows. Indices 0–9 are page one
		// and 10 is its ad row, so 11 and 12 are page two's two offers: 12 matches in all.
		scrollToEnd(s, R.id.list);
		rows = rows(s, R.id.list);
		assertEquals("second page: the last two offers", "圆钢", names(rows).get(12));

		click(s, R.id.adSearch);
		search(s, R.id.adSearchBox, "管", R.id.search_con);
		// A refine replaces the list instead of adding to it: three matching offers and the
		// trailing ad row.
		assertEquals(java.util.Arrays.asList("不锈钢管", "镀锌钢管", "无缝钢管", null), names(rows(s, R.id.list)));

		click(s, R.id.search_filter);
		click(s, R.id.onlyPrice);
		rows = rows(s, R.id.list);
		// Of the twelve matches, three have no price, which leaves nine priced offers on one page
		// plus the ad row: 10 rows.
		assertEquals("three of twelve have no price", 10, rows.size());
		for (Object o : rows) {
			assertTrue(o == null || !((Offer) o).getPrice().startsWith("/"));
		}

		// Each sort or filter button opens a choice first; the second click picks the option.
		click(s, R.id.search_new);
		click(s, R.id.showNew);
		assertEquals("2026-11-12", ((Offer) rows(s, R.id.list).get(0)).getDate());

		click(s, R.id.search_trade);
		click(s, R.id.showTrade);
		assertEquals("the most traded first", "镀锌钢管", names(rows(s, R.id.list)).get(0));
	}

	@Test
	public void pagingCountsOffersNotAdRows() throws Exception {
		// Eleven priced offers match. Page one shows ten of them plus the ad row (indices 0–10),
		// so after scrolling the eleventh offer lands at index 11. This shows the page size counts
		// offers and not list rows.
		SupplyActivity s = searchSupply("公司");
		click(s, R.id.search_filter);
		click(s, R.id.onlyPrice);
		assertEquals("ten of eleven priced offers and the ad row", 11, rows(s, R.id.list).size());
		scrollToEnd(s, R.id.list);
		assertEquals("二手注塑机", names(rows(s, R.id.list)).get(11));
	}

	@Test
	public void pagingGoesOnPastTenPages() throws Exception {
		SupplyActivity s = searchSupply("螺栓");
		// rows() is called once before the loop and again after each scroll, so every page is read
		// in turn.
		rows(s, R.id.list);
		for (int page = 2; page <= 11; page++) {
			scrollToEnd(s, R.id.list);
			rows(s, R.id.list);
		}
		List<String> names = names(rows(s, R.id.list));
		// Eleven pages of ten offers plus one ad row each make 11 × 11 = 121 rows. Page 11 covers
		// indices 110–120, so index 119 is its tenth and last offer, the 110th in all.
		assertEquals("eleven pages of ten, each with its ad row", 121, names.size());
		assertEquals("螺栓110", names.get(119));
	}

	@Test
	public void aNewRefineDropsTheReplyOfTheOneBefore() throws Exception {
		SupplyActivity s = searchSupply("钢");
		rows(s, R.id.list);
		// Two refines are sent back to back. Only the later one's result, one offer and the ad
		// row, may end up on screen, so a late reply to the first must not overwrite it.
		searchNow(s, R.id.adSearchBox, "管", R.id.search_con);
		searchNow(s, R.id.adSearchBox, "螺纹", R.id.search_con);
		// The fixed pause leaves time for both replies to arrive before the list is checked.
		Thread.sleep(1000);
		assertEquals(java.util.Arrays.asList("螺纹钢", null), names(rows(s, R.id.list)));
	}

	@Test
	public void emptyRefineIsRefused() throws Exception {
		SupplyActivity s = searchSupply("钢");
		rows(s, R.id.list);
		click(s, R.id.adSearch);
		search(s, R.id.adSearchBox, "", R.id.search_con);
		assertEquals("关键字不能为空", alert());
	}

	@Test
	public void relatedWordAndFinderNarrowResults() throws Exception {
		SupplyActivity s = searchSupply("钢管");
		rows(s, R.id.list);
		// Robolectric does not pass results between activities by itself. The test taps row 1 of
		// the related-word list, then hands RelevanceActivity's result intent back to the supply
		// screen by hand.
		click(s, R.id.search_relevance);
		RelevanceActivity r = follow(s, RelevanceActivity.class);
		tapRow(r, R.id.listview, 1);
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, r.RESULT_OK,
				shadowOf(r).getResultIntent());
		assertEquals("镀锌钢管", text(s, R.id.topbar_title));
		assertEquals(java.util.Arrays.asList("镀锌钢管", null), names(rows(s, R.id.list)));

		// The finder result carries a city code, a city name and a user-type byte; the assertion
		// message reads 0x58 as selecting members' offers.
		Intent finder = new Intent().putExtra("cityCode", 101101).putExtra("cityName", "北京")
				.putExtra("userType", (byte) 0x58);
		click(s, R.id.searcher);
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, r.RESULT_OK, finder);
		assertEquals("a member's offer", java.util.Arrays.asList("镀锌钢管", null), names(rows(s, R.id.list)));
	}

	@Test
	public void supplyDetailsCallSmsAndFavourite() throws Exception {
		SupplyActivity s = searchSupply("螺纹钢");
		rows(s, R.id.list);
		tapRow(s, R.id.list, 0);
		DetailsActivity d = follow(s, DetailsActivity.class);
		// Contact details fill in after the screen opens, so the test waits until a contact name
		// is shown before it reads the fields.
		waitFor(() -> text(d, R.id.contactsName).length() > 0);
		assertEquals("王经理1", text(d, R.id.contactsName));
		assertEquals("13800130000", text(d, R.id.mobileNum));
		assertEquals(View.VISIBLE, d.findViewById(R.id.detils_image).getVisibility());
		click(d, R.id.callPhoneNum);
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800130000", dial.getDataString());
		click(d, R.id.sendSms);
		assertEquals("smsto:13800130000", shadowOf(d).getNextStartedActivity().getDataString());
		// On the details screen, R.id.searcher acts as the favourite button: its click shows the
		// 收藏成功 toast and adds exactly one supply favourite.
		click(d, R.id.searcher);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, EnshrineManager.getSupplyEnshrine().size());
	}

	/**
	 * Switches the home search kind to purchase. The kinds button is clicked twice, then the
	 * dialog's second option is tapped, and the button label is checked before the search runs.
	 */
	private SelectAndPurchaseActivity searchPurchase(String keyword) throws Exception {
		HomePageActivity home = home();
		click(home, R.id.index_kinds_bt);
		click(home, R.id.index_kinds_bt);
		((View) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.indexdialog_searchkinds_two))
				.performClick();
		assertEquals("搜采购", text(home, R.id.index_kinds_bt));
		search(home, R.id.index_select_et, keyword, R.id.index_search_bt);
		return follow(home, SelectAndPurchaseActivity.class);
	}

	@Test
	public void aNewPurchaseRefineDropsTheReplyOfTheOneBefore() throws Exception {
		SelectAndPurchaseActivity p = searchPurchase("钢");
		rows(p, R.id.list);
		searchNow(p, R.id.adSearchBox, "管", R.id.search_con);
		searchNow(p, R.id.adSearchBox, "角", R.id.search_con);
		Thread.sleep(1000);
		// Purchase lists have no ad row, so only the result of the later refine, 角, remains.
		assertEquals(java.util.Arrays.asList("求购角钢"), names(rows(p, R.id.list)));
	}

	@Test
	public void purchaseSearchAndDetails() throws Exception {
		SelectAndPurchaseActivity p = searchPurchase("钢");
		List<Object> rows = rows(p, R.id.list);
		assertEquals(java.util.Arrays.asList("求购螺纹钢", "求购不锈钢管", "求购角钢"), names(rows));
		// Purchase rows carry the wanted quantity in the price field, not a price.
		assertEquals("求购数量：10件", ((Offer) rows.get(0)).getPrice());
		click(p, R.id.search_new);
		click(p, R.id.showNew);
		assertEquals("求购角钢", names(rows(p, R.id.list)).get(0));
		click(p, R.id.adSearch);
		search(p, R.id.adSearchBox, "管", R.id.search_con);
		assertEquals(java.util.Arrays.asList("求购不锈钢管"), names(rows(p, R.id.list)));
		tapRow(p, R.id.list, 0);
		DetailsActivity d = follow(p, DetailsActivity.class);
		waitFor(() -> text(d, R.id.contactsName).length() > 0);
		assertEquals("孙采购3", text(d, R.id.contactsName));
		// On purchase details the company view is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.company).getVisibility());
	}
}
