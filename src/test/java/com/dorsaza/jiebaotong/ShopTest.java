/*
 * Drives shop search from the home screen's shop entry. It covers the empty-keyword check,
 * ten-per-page loading by scrolling, the members filter, trade-volume and newest sorting, and a
 * city change through ChoseCityActivity. It also checks that a new search drops a stale page
 * reply, and walks the shop detail screen: profile, paged products, contact, favourite and product
 * details.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.dorsaza.jiebaotong.home.ChoseCityActivity;
import com.dorsaza.jiebaotong.home.HomePageActivity;
import com.dorsaza.jiebaotong.shop.MyShopViewActivity;
import com.dorsaza.jiebaotong.shop.ProductDetailActivity;
import com.dorsaza.jiebaotong.shop.ShopDetailAcitivity;
import com.dorsaza.jiebaotong.structure.Product;
import com.dorsaza.jiebaotong.structure.Shop;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppDriver {

	private MyShopViewActivity shops() throws Exception {
		HomePageActivity home = home();
		click(home, R.id.index_myshop);
		return follow(home, MyShopViewActivity.class);
	}

	/**
	 * Casts row 0 of the list to Shop, so it throws if the list is empty or starts with another
	 * row type.
	 */
	private static String first(Activity a) throws InterruptedException {
		return ((Shop) rows(a, R.id.list).get(0)).getName();
	}

	@Test
	public void emptyShopKeywordIsRefused() throws Exception {
		MyShopViewActivity m = shops();
		search(m, R.id.search_shop_text, " ", R.id.search_shop_button);
		assertEquals("输入产品或者公司名称", alert());
	}

	@Test
	public void shopSearchPagesAndFilters() throws Exception {
		MyShopViewActivity m = shops();
		search(m, R.id.search_shop_text, "旗舰店", R.id.search_shop_button);
		// Shop lists have no ad row: 12 matches show as ten rows on page one and two more after
		// scrolling.
		assertEquals(10, rows(m, R.id.list).size());
		scrollToEnd(m, R.id.list);
		assertEquals(12, rows(m, R.id.list).size());

		click(m, R.id.search_allvipButton);
		click(m, R.id.showHangYeTongShop);
		assertEquals("members only", 6, rows(m, R.id.list).size());
		click(m, R.id.search_tradeButton);
		click(m, R.id.showTrade);
		assertEquals("广州照明旗舰店", first(m));
		click(m, R.id.search_newButton);
		click(m, R.id.showNew);
		assertEquals("宁波汽配旗舰店", first(m));

		click(m, R.id.select_cityButton);
		ChoseCityActivity c = follow(m, ChoseCityActivity.class);
		ExpandableListView cities = (ExpandableListView) c.findViewById(R.id.myExpandableListView);
		// Only group 2 is expanded, so the flat positions are groups 0, 1 and 2 at 0–2 and group
		// 2's children from 3 on. Position 4 is therefore group 2's second child.
		cities.expandGroup(2);
		cities.performItemClick(null, 4, 0);
		// Choosing a city updates Data.currentCity right away, before the result reaches the shop
		// list.
		assertEquals("深圳", Data.currentCity.getCityName());
		// The city result is handed back by hand; the list reloads for that city and holds two
		// shops.
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(c).getResultIntent());
		List<Object> rows = rows(m, R.id.list);
		assertEquals(2, rows.size());
		assertEquals("深圳化工旗舰店", ((Shop) rows.get(0)).getName());
	}

	@Test
	public void aNewSearchDropsTheReplyOfThePageBefore() throws Exception {
		MyShopViewActivity m = shops();
		search(m, R.id.search_shop_text, "旗舰店", R.id.search_shop_button);
		assertEquals(10, rows(m, R.id.list).size());
		scrollToEnd(m, R.id.list);
		// A new search starts while the page-two request may still be pending. After the pause the
		// list must hold only the new search's single shop.
		searchNow(m, R.id.search_shop_text, "照明", R.id.search_shop_button);
		Thread.sleep(1000);
		List<Object> rows = rows(m, R.id.list);
		assertEquals(1, rows.size());
		assertEquals("广州照明旗舰店", ((Shop) rows.get(0)).getName());
	}

	@Test
	public void shopDetailProductsContactAndFavourite() throws Exception {
		MyShopViewActivity m = shops();
		search(m, R.id.search_shop_text, "钢材", R.id.search_shop_button);
		rows(m, R.id.list);
		tapRow(m, R.id.list, 0);
		ShopDetailAcitivity d = follow(m, ShopDetailAcitivity.class);
		waitFor(() -> text(d, R.id.companyinformation_details_tv).length() > 0);
		// The eight leading spaces are part of the displayed profile text, so the comparison keeps
		// them.
		assertEquals("        北京钢材有限公司成立于2005年，专业经营钢材产品。", text(d, R.id.companyinformation_details_tv));

		click(d, R.id.shopdetails_product_bt);
		// Products page like shops: ten rows at first, then 12 after scrolling, with index 11 the
		// last product.
		assertEquals(10, rows(d, R.id.product_listview).size());
		scrollToEnd(d, R.id.product_listview);
		List<Object> products = rows(d, R.id.product_listview);
		assertEquals(12, products.size());
		assertEquals("Φ32mm", ((Product) products.get(11)).getProductSpecification());

		click(d, R.id.shopdetails_contact_bt);
		waitFor(() -> text(d, R.id.contact_name_tv).length() > 0);
		assertEquals("周经理1", text(d, R.id.contact_name_tv));
		assertEquals("北京市工业园1号", text(d, R.id.address_tv));

		click(d, R.id.shopdetials_enshrine);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("北京钢材旗舰店", EnshrineManager.getShopEnshrine().get(0).getShop().getName());

		// The test goes back to the product tab so the list is shown again before row 1 is tapped.
		click(d, R.id.shopdetails_product_bt);
		rows(d, R.id.product_listview);
		tapRow(d, R.id.product_listview, 1);
		ProductDetailActivity p = follow(d, ProductDetailActivity.class);
		waitFor(() -> text(p, R.id.productInformation_tv).length() > 0);
		assertEquals("螺纹钢 HRB400 规格2", text(p, R.id.productName));
		assertEquals("        HRB400螺纹钢，直径12mm，长度9米或12米，符合国家标准。", text(p, R.id.productInformation_tv));
	}
}
