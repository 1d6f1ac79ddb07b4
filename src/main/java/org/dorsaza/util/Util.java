package org.dorsaza.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone number check, and the phone's own dial and SMS screens.
 */
public class Util {

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isPhoneNum(String num) {
		return num != null && num.matches("1\\d{10}");
	}

	/**
	 * Opens the SMS screen addressed to number (may be empty) with text as the body.
	 */
	public static void sendSms(Context context, String number, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", text);
		context.startActivity(intent);
	}

	/**
	 * Opens the dial screen with the number filled in.
	 */
	public static void callPhoneNum(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
