/*
 * Application class that stores itself in a static field during onCreate for getInstance, lets a
 * system property replace Data.host, and keeps shared UI flags and one calendar.
 */
package com.dorsaza.jiebaotong;

import java.util.Calendar;

import org.dorsaza.base.MainApp;

/**
 * 报价网客户端
 *
 */
public class BaoJiaWangApp extends MainApp{

	private static BaoJiaWangApp instance;
	
	public static boolean transilitionLayoutVisible = true;
	
	public static boolean needCityChange = true;
	
	public static final Calendar calendar = Calendar.getInstance(); 
	
	public static BaoJiaWangApp getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		// The server address may be given as the system property jiebaotong.host.
		Data.host = System.getProperty("jiebaotong.host", Data.host);
	}

	public static String getDate(){
		// The calendar is fixed when the class loads, not refreshed. Calendar.MONTH counts from
		// zero, so month index 2 gives a result ending in ".3", with no zero padding.
		return new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR))).append(".").append(calendar.get(Calendar.MONTH)+1).toString();
    }
}
