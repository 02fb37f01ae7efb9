package com.mellevia.reader;

import com.android.tools.TestSupport;

/**
 * Robolectric creates this in place of AppApplication (the "Test" prefix): it points the config
 * setting at the stubs/ server and drops the previous test's database handles, then starts the app.
 */
public class TestAppApplication extends AppApplication {
	@Override
	public void onCreate() {
		TestSupport.server();
		TestSupport.clearStatic(AppApplication.class, "readerDatabase", "readerDao");
		super.onCreate();
	}
}
