/*
 * Checks the first launch: the shelf lists the seeded books, and running application startup again
 * seeds nothing twice. It also checks that the URLs are rebuilt from the test server's configured
 * host.
 */
package com.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.abifong.mfxssc.R;
import com.mellevia.reader.AppApplication;
import com.mellevia.reader.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start and first launch. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Joins the first column of every result row, each followed by ';', so a whole table compares
	 * as one string.
	 */
	private static String rows(SQLiteDatabase db, String sql) {
		StringBuilder out = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				out.append(c.getString(0)).append(';');
			}
		}
		return out.toString();
	}

	@Test
	public void firstStartSeedsOnceListsBooksAndTakesConfigHost() {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListAdapter shelf = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
		assertEquals(3, shelf.getCount());
		assertEquals("封神演义", shelf.getItem(0));

		// Clearing one URL lets the wait below detect that the second startup fetched the config
		// again.
		ApiUrls.searchUrl = null;
		// Running onCreate a second time must still leave one shelf, seven themes and three books.
		app.onCreate();
		SQLiteDatabase db = AppApplication.getReaderDao(app).getDatabase();
		assertEquals("未命名;", rows(db, "SELECT name FROM book_shelf"));
		assertEquals("7;", rows(db, "SELECT COUNT(*) FROM read_theme"));
		assertEquals("封神演义;红楼梦;聊斋志异;", rows(db, "SELECT title FROM book ORDER BY title"));

		// String.valueOf turns the cleared null into "null", so the check is false until the URL
		// is set again.
		TestSupport.pump(() -> String.valueOf(ApiUrls.searchUrl).startsWith(TestSupport.server().url()));
		assertTrue(ApiUrls.parserUrl.startsWith(TestSupport.server().url()));
	}
}
