/*
 * Robolectric tests that walk the account tab through login, registration, the business card and
 * certification. They press views through the AppDriver helpers and read alert text, view text or
 * the shared Data fields. Local input checks answer at once, while steps that need the server are
 * awaited with waitFor before asserting. Restart or a fresh startApp checks what a new launch
 * keeps. The server must know the two accounts logged into and accept the name registered.
 */
package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dorsaza.jiebaotong.home.MyActivityGroup;
import com.dorsaza.jiebaotong.user.UserBusinessCardViewActivity;
import com.dorsaza.jiebaotong.user.UserInforViewActivity;
import com.dorsaza.jiebaotong.user.UserRegistOverActivity;
import com.dorsaza.jiebaotong.user.UserRegistViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppDriver {

	/**
	 * While logged out the account tab holds the login screen; the cast fails if the tab shows any
	 * other screen.
	 */
	private UserInforViewActivity loginScreen() throws Exception {
		MyActivityGroup group = startApp();
		click(group, R.id.bottom_bar_consummer_rb);
		return (UserInforViewActivity) tab(group);
	}

	/**
	 * Types the name, then hands the password field, password and login button to search. It
	 * returns the latest alert text, which for a server reply may not have arrived yet.
	 */
	private static String login(Activity a, String name, String password) {
		((android.widget.EditText) a.findViewById(R.id.editUserName)).setText(name);
		search(a, R.id.edituserPassword, password, R.id.login_Button);
		return alert();
	}

	/** Logs in and opens the account tab, which then holds the business card screen. */
	private UserBusinessCardViewActivity cardScreen(String name, String password) throws Exception {
		UserInforViewActivity u = loginScreen();
		login(u, name, password);
		// A successful login lands on the activity group, whose account tab must be opened again
		// to reach the card screen.
		MyActivityGroup group = follow(u, MyActivityGroup.class);
		click(group, R.id.bottom_bar_consummer_rb);
		return (UserBusinessCardViewActivity) tab(group);
	}

	private static void pick(int row) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		// The row view comes straight from the adapter. The row index is passed as both position
		// and id, matching adapters here whose getItemId returns the position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void loginIsCheckedLocallyThenByTheServerAndKept() throws Exception {
		UserInforViewActivity u = loginScreen();
		// A three-letter name fails before the password is looked at; five characters then fail
		// the six-character password minimum.
		assertEquals("用户名输入有误！", login(u, "abc", "123456"));
		assertEquals("请输入密码至少6位！", login(u, "zhangsan", "12345"));
		// Seven characters pass the local checks, so this reply comes from the server and has to
		// be awaited.
		login(u, "zhangsan", "wrong12");
		waitFor(() -> "用户名或密码错误".equals(alert()));
		assertEquals("用户名或密码错误", alert());
		login(u, "zhangsan", "123456");
		follow(u, MyActivityGroup.class);
		assertEquals("1", Data.userId);

		// Clearing the id first shows that the restart logs in again rather than keeping the old
		// value.
		Data.userId = "0";
		restart();
		assertEquals("the next start logs in with the saved name", "1", Data.userId);
		assertEquals(1, Data.loginState);
	}

	@Test
	public void registrationIsCheckedLocally() throws Exception {
		UserInforViewActivity u = loginScreen();
		click(u, R.id.regisr_Button);
		UserRegistViewActivity r = follow(u, UserRegistViewActivity.class);
		// Each row holds the six field values and the expected alert. Each invalid row breaks one
		// rule, such as a ten-digit phone or an email without a dot. The last row is valid but
		// uses a taken name, so its answer comes from the server.
		String[][] cases = {
				{"abc", "123456", "123456", "公司", "13800000000", "a@b.cn", "请输入用户名至少四位字母或数字！"},
				{"wangwu", "12345", "12345", "公司", "13800000000", "a@b.cn", "密码格式有误！"},
				{"wangwu", "123456", "", "公司", "13800000000", "a@b.cn", "确认密码格式有误！"},
				{"wangwu", "123456", "123457", "公司", "13800000000", "a@b.cn", "密码不匹配！"},
				{"wangwu", "123456", "123456", "", "13800000000", "a@b.cn", "请输入公司名称！"},
				{"wangwu", "123456", "123456", "公司", "1380000000", "a@b.cn", "手机号格式有误！"},
				{"wangwu", "123456", "123456", "公司", "13800000000", "a@bcn", "邮箱格式有误！"},
				{"zhangsan", "123456", "123456", "公司", "13800000000", "ab@b.cn", null}};
		int[] fields = {R.id.editRegistName, R.id.editRegistPassword, R.id.editRegistSurePassword,
				R.id.editbussiness_nameview, R.id.editRegistPhoneNum, R.id.editRegistEmail};
		for (String[] c : cases) {
			for (int i = 0; i < fields.length; i++) {
				((android.widget.EditText) r.findViewById(fields[i])).setText(c[i]);
			}
			click(r, R.id.sure_Regist_Button);
			if (c[6] != null) {
				assertEquals(c[6], alert());
			}
		}
		waitFor(() -> "该用户名已被注册".equals(alert()));
		assertEquals("the server refuses a taken name", "该用户名已被注册", alert());
	}

	@Test
	public void registerLogsInAndCreatesTheCard() throws Exception {
		UserInforViewActivity u = loginScreen();
		click(u, R.id.regisr_Button);
		UserRegistViewActivity r = follow(u, UserRegistViewActivity.class);
		// Six letters meet the password length, and registration succeeds only if this name is
		// still free.
		String[] values = {"wangwu", "abcdef", "abcdef", "五金商行", "13700001111", "ww@example.com"};
		int[] fields = {R.id.editRegistName, R.id.editRegistPassword, R.id.editRegistSurePassword,
				R.id.editbussiness_nameview, R.id.editRegistPhoneNum, R.id.editRegistEmail};
		for (int i = 0; i < fields.length; i++) {
			((android.widget.EditText) r.findViewById(fields[i])).setText(values[i]);
		}
		click(r, R.id.sure_Regist_Button);
		UserRegistOverActivity over = follow(r, UserRegistOverActivity.class);
		assertEquals("wangwu您好!", text(over, R.id.set_username));
		// Registering also logs in, and the card screen starts with the mobile number typed at
		// registration.
		UserBusinessCardViewActivity card = follow(over, UserBusinessCardViewActivity.class);
		assertEquals(1, Data.loginState);
		assertEquals("13700001111", text(card, R.id.buss_edit_mobilephone));

		// Rows are picked by index, so the expected sector and city depend on the order of the
		// lists those dialogs show; the city is picked after its province.
		click(card, R.id.by_sector_choose);
		pick(3);
		click(card, R.id.by_province_choose1);
		pick(2);
		click(card, R.id.by_city_choose);
		pick(1);
		assertEquals("纺织服装", text(card, R.id.by_sector_choose));
		assertEquals("深圳", text(card, R.id.by_city_choose));
		// Submitting without an address stops at the local check before the remaining fields are
		// filled in.
		click(card, R.id.sure_BussCard_Button);
		assertEquals("请输入公司地址！", alert());
		((android.widget.EditText) card.findViewById(R.id.buss_adress)).setText("福田区1号");
		((android.widget.EditText) card.findViewById(R.id.buss_edit_phone)).setText("0755-1234567");
		((android.widget.EditText) card.findViewById(R.id.buss_edit_person)).setText("王五");
		click(card, R.id.sure_BussCard_Button);
		MyActivityGroup group = follow(card, MyActivityGroup.class);

		click(group, R.id.bottom_bar_consummer_rb);
		UserBusinessCardViewActivity view = (UserBusinessCardViewActivity) tab(group);
		waitFor(() -> text(view, R.id.get_busscard_adress).length() > 0);
		// The shown address joins province, city and street: 广东 + 深圳 + 福田区1号.
		assertEquals("广东深圳福田区1号", text(view, R.id.get_busscard_adress));
		assertEquals("纺织服装", text(view, R.id.get_busscard_hangye));
		assertEquals("王五", text(view, R.id.view_buss_edit_person));
	}

	@Test
	public void cardIsModifiedAndCreditShowsMembership() throws Exception {
		UserBusinessCardViewActivity card = cardScreen("lisi88", "654321");
		waitFor(() -> text(card, R.id.get_busscard_nametext).length() > 0);
		assertEquals("南方电子有限公司", text(card, R.id.get_busscard_nametext));
		((android.widget.EditText) card.findViewById(R.id.view_buss_edit_phone)).setText("0755-7654321");
		click(card, R.id.modify_BussCard_Button);
		follow(card, MyActivityGroup.class);
		click(card, R.id.busslevel_Button);
		// The expected text ends with a space, and this account's credit shows 88.
		assertEquals("您是示例网的行业通会员 ", text(card, R.id.renzheng_statetext));
		assertEquals("88", text(card, R.id.syzs_text));
		assertEquals(View.GONE, card.findViewById(R.id.view_gone).getVisibility());

		// A fresh launch reloads the card, proving the changed phone number was saved and not only
		// shown.
		closeActivities();
		MyActivityGroup group = startApp();
		click(group, R.id.bottom_bar_consummer_rb);
		UserBusinessCardViewActivity again = (UserBusinessCardViewActivity) tab(group);
		waitFor(() -> text(again, R.id.view_buss_edit_phone).length() > 0);
		assertEquals("0755-7654321", text(again, R.id.view_buss_edit_phone));
	}

	@Test
	public void certificationIsAppliedFor() throws Exception {
		UserBusinessCardViewActivity card = cardScreen("zhangsan", "123456");
		// An account without certification sees the apply button; once it applies, the button
		// hides and a waiting note appears.
		click(card, R.id.busslevel_Button);
		assertEquals(View.VISIBLE, card.findViewById(R.id.renzheng_vip).getVisibility());
		click(card, R.id.renzheng_vip);
		waitFor(() -> card.findViewById(R.id.renzheng_vip).getVisibility() == View.GONE);
		assertEquals(1, Data.approveState);
		assertEquals(View.VISIBLE, card.findViewById(R.id.wait_renzheng_text).getVisibility());

		// After a restart the state is read back, so it must have been stored by the server.
		restart();
		assertEquals("the server keeps the application", 1, Data.approveState);
	}
}
