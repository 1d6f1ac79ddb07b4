package com.dorsaza.jiebaotong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.dorsaza.jiebaotong.home.HomePageActivity;
import com.dorsaza.jiebaotong.home.LogoPage;
import com.dorsaza.jiebaotong.home.MyActivityGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user does: starts it at LogoPage against the stub server in stubs/ and
 * follows the activities it opens. The server runs once per test JVM on the port of the
 * jiebaotong.host setting.
 */
public abstract class AppDriver {

	private static Process server;
	/** System properties for the stub server, set by a test class that needs other settings. */
	protected static String[] serverOptions = {};
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	static synchronized void startServer() throws Exception {
		if (server != null) {
			return;
		}
		int port = URI.create(System.getProperty("jiebaotong.host")).getPort();
		try (Socket s = new Socket("127.0.0.1", port)) {
			return;
		} catch (IOException e) {
			// none yet
		}
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-Dport=" + port);
		command.addAll(java.util.Arrays.asList(serverOptions));
		command.add("stubs/StubServer.java");
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.redirectErrorStream(true);
		server = pb.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null && !line.contains("listening")) {
			System.out.println(line);
		}
		// The next test JVM may start its own server on the same port, so this one must be gone.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				server.destroyForcibly().waitFor();
			} catch (InterruptedException e) {
				// exiting anyway
			}
		}));
	}

	/**
	 * Runs the main looper, its clock going on 100 ms a step, until the app's worker threads have
	 * answered or ten seconds passed.
	 */
	protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		new Throwable("waitFor timed out").printStackTrace();
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controllers.add(0, c);
		return c.get();
	}

	/** Opens the activity that from last started, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("nothing was started", next[0]);
		return start(type, next[0]);
	}

	/** Starts the app at LogoPage and returns the tab host once the login has opened it. */
	protected MyActivityGroup startApp() throws Exception {
		startServer();
		LogoPage logo = start(LogoPage.class, new Intent());
		return follow(logo, MyActivityGroup.class);
	}

	/** Closes every screen and starts the app anew, as after the user left it; the files stay. */
	protected HomePageActivity restart() throws Exception {
		closeActivities();
		EnshrineManager.clear();
		HistoryManager.clear();
		return home();
	}

	/** The activity shown in the tab host's container. */
	protected Activity tab(MyActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Starts the app and leaves the transition page for the home page, as coming back to it does:
	 * the tab host is paused and resumed.
	 */
	protected HomePageActivity home() throws Exception {
		MyActivityGroup group = startApp();
		HomePageActivity home = (HomePageActivity) tab(group);
		if (home.findViewById(R.id.index_include_layout).getVisibility() == View.VISIBLE) {
			backToTabs();
		}
		return home;
	}

	/** Pauses and resumes the tab host, as leaving it for another screen and coming back does. */
	protected void backToTabs() {
		for (ActivityController<?> c : controllers) {
			if (c.get() instanceof MyActivityGroup) {
				c.pause().resume();
			}
		}
	}

	/** Waits for the list's loading footer to go and returns the rows it then holds. */
	protected static List<Object> rows(Activity a, int listId) throws InterruptedException {
		ListView list = (ListView) a.findViewById(listId);
		waitFor(() -> list.getFooterViewsCount() == 0);
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i));
		}
		return rows;
	}

	/** The names of offer rows; an ad row is null. */
	protected static List<String> names(List<Object> rows) {
		List<String> names = new ArrayList<String>();
		for (Object o : rows) {
			names.add(o == null ? null : ((com.dorsaza.jiebaotong.structure.Offer) o).getName());
		}
		return names;
	}

	/** Scrolls the list to its last row and lets it settle, as a user's fling does. */
	protected static void scrollToEnd(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps row i of the list. */
	protected static void tapRow(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a keyword into a search box and presses its button. */
	protected static void search(Activity a, int boxId, String keyword, int buttonId) {
		((EditText) a.findViewById(boxId)).setText(keyword);
		click(a, buttonId);
	}

	/** Types a keyword into a search box and presses its button, leaving the reply on its way. */
	protected static void searchNow(Activity a, int boxId, String keyword, int buttonId) {
		((EditText) a.findViewById(boxId)).setText(keyword);
		a.findViewById(buttonId).performClick();
	}

	/** The drawable resource a view's background was made from. */
	protected static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the alert dialog shown last. */
	protected static String alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage().toString() : null;
	}

	/**
	 * ActivityGroup's LocalActivityManager launches its tabs through ActivityThread, whose SDK
	 * sandbox check Robolectric's package manager cannot answer; the flag that asks it is off.
	 */
	@Before
	public void turnOffSdkSandboxCheck() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** The title of the dialog shown last, if it is showing. */
	protected static String dialogTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getTitle()) : null;
	}

	/** Taps the view with the given id inside row i of the list (the rows' own buttons). */
	protected static void tapInRow(Activity a, int listId, int i, int id) {
		ListView list = (ListView) a.findViewById(listId);
		list.getAdapter().getView(i, null, list).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void closeActivities() {
		for (ActivityController<?> c : controllers) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		controllers.clear();
	}
}
