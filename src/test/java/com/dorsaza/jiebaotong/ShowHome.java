/*
 * Starts the app through home() and prints the user id, city, ad count and the visible view tree
 * of the home screen, for inspection by eye and not for asserting.
 */
package com.dorsaza.jiebaotong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsaza.jiebaotong.home.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does (README: the start command) and prints what the home screen
 * shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHome extends AppDriver {

	@Test
	public void show() throws Exception {
		HomePageActivity home = home();
		System.out.println("== home screen, logged in as user " + Data.userId + ", city " + Data.currentCity.getCityName()
				+ ", " + Data.adImages.size() + " ads");
		print(home.getWindow().getDecorView(), "");
	}

	/**
	 * A view that is not VISIBLE is skipped together with its whole subtree. Text views print with
	 * their text, other views print only if they have a resource id, and each level of children is
	 * indented two more spaces.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id (View.NO_ID is -1) have no resource entry name, so
		// getResourceEntryName is called only for positive ids.
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof TextView) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + name + ": " + ((TextView) v).getText());
		} else if (!name.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + name);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
