/*
 * Starts the app's launcher screen under Robolectric as a manual run, not as a check. It waits
 * until the book API host has been switched to the test server by the fetched config, then prints
 * that host, the screen title and each shelf row.
 */
package com.android.tools;

import android.widget.ListView;
import android.widget.TextView;

import com.mellevia.reader.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the app under Robolectric against the stubs/ server (started by
 * TestAppApplication), launcher activity shown, its screen printed. Not a test: mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The host is replaced only after the asynchronous config fetch, so printing earlier would
		// show the built-in host.
		TestSupport.pump(() -> ApiUrls.hostUrl.equals(TestSupport.server().url()));
		System.out.println("stubs/ server: " + TestSupport.server().url() + ", book API now at " + ApiUrls.hostUrl);
		System.out.println("Screen: " + ((TextView) activity.findViewById(com.abifong.mfxssc.R.id.title)).getText());
		ListView list = (ListView) activity.findViewById(com.abifong.mfxssc.R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + list.getAdapter().getItem(i));
		}
	}
}
