package org.dorsaza.base;

import android.app.Application;

/**
 * The application object; static code reaches the application context through getInstance.
 */
public class MainApp extends Application {

	private static MainApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MainApp getInstance() {
		return instance;
	}
}
