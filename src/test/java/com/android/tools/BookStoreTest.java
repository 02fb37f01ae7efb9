/*
 * Robolectric tests of the book store's rank, category and search tabs. open() starts the store
 * from the shelf with the request queue stopped, so each tab first shows its cached rows; the test
 * starts the queue when server replies should arrive. done counts finished requests so waits can
 * tell when replies have been handled. @After rebuilds any URL a test changed.
 */
package com.android.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.volley.RequestQueue;
import com.mellevia.reader.AppApplication;
import com.mellevia.reader.activity.BookStoreActivity;
import com.mellevia.reader.activity.MainActivity;
import com.mellevia.reader.activity.SearchBookByKeywordActivity;
import com.mellevia.reader.activity.SearchViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The book store's rank, category and search tabs. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * An array so the request listener lambda can increment it.
	 */
	private final int[] done = new int[1];
	private RequestQueue q;

	private Activity open(String rankings) {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.pump(() -> ConfigStore.getInstance().getString(app, "hostURL").length() > 0);
		if (rankings != null) ApiUrls.rankingsUrl = rankings;
		q = ((AppApplication) app).getRequestQueue();
		q.addRequestFinishedListener(r -> done[0]++);
		// Stopped before the store opens, so its requests wait in the queue.
		q.stop();
		main.findViewById(R.id.btn_book_store).performClick();
		return Robolectric.buildActivity(BookStoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static View tab(Activity a, int i) {
		return ((ViewGroup) a.findViewById(R.id.fragment_container)).getChildAt(i);
	}

	/**
	 * Walks the view tree depth first and collects the text of every view with the id, each
	 * followed by ';'.
	 */
	private static String text(View v, int id) {
		String s = v.getId() == id ? ((TextView) v).getText() + ";" : "";
		for (int n = 0; v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount(); n++)
			s += text(((ViewGroup) v).getChildAt(n), id);
		return s;
	}

	private static String rows(Activity a, int i) {
		ListView l = tab(a, i).findViewById(R.id.listview);
		String s = "";
		// Builds each row from the adapter directly, so rows can be read before the list is laid
		// out.
		for (int n = 0; n < l.getCount(); n++)
			s += text(l.getAdapter().getView(n, null, l), android.R.id.text1);
		return s;
	}

	@After
	public void restore() {
		ApiUrls.loadUrlOverrides(app);
	}

	/** Rank tab shows its cache then the server's; category tab does so once first shown. */
	@Test
	public void rankAndCategoryShowCacheThenServer() {
		ReaderPrefs.setBookstoreSuggestList(app, "{\"items\":[{\"title\":\"旧榜\"}]}");
		ReaderPrefs.setBookstoreCateList(app, "[{\"name\":\"旧类\"}]");
		Activity a = open(null);
		assertEquals("旧榜;", rows(a, 0));
		// The category tab loads its cache only once it is first shown.
		assertEquals("", rows(a, 1));
		a.findViewById(R.id.tab_category).performClick();
		TestSupport.pump(() -> rows(a, 1).length() > 0);
		assertEquals("旧类;", rows(a, 1));
		q.start();
		// Three requests finish once the queue runs, after which the rows and the stored lists
		// come from the server.
		TestSupport.pump(() -> done[0] == 3);
		assertEquals("最热榜;新书榜;完结榜;", rows(a, 0));
		assertEquals("古典;武侠;历史;都市;玄幻;", rows(a, 1));
		assertEquals(3, ReaderPrefs.getBookstoreSuggestList(app).getItems().size());
		assertEquals(5, ReaderPrefs.getBookstoreCateList(app).size());
	}

	/** Failed requests keep the shown rows; uncached categories load, pull reloads, a bad reply keeps them. */
	@Test
	public void failedRequestsKeepRowsUncachedCategoryLoadsPullReloadsBadReplyKeeps() {
		ReaderPrefs.setBookstoreSuggestList(app, "{\"items\":[{\"title\":\"旧榜\"}]}");
		// Rankings point at a missing path, so that request fails.
		Activity a = open(TestSupport.server().url() + "/missing/");
		assertEquals("旧榜;", rows(a, 0));
		q.start();
		a.findViewById(R.id.tab_category).performClick();
		// Waiting an extra 4 s after the third request lets any late change to the rows show up.
		long t = SystemClock.uptimeMillis() + 4000;
		TestSupport.pump(() -> done[0] == 3 && SystemClock.uptimeMillis() > t);
		assertEquals("旧榜;", rows(a, 0));
		View p = tab(a, 1).findViewById(R.id.material_style_ptr_frame);
		// The first pull fails; the second gets a reply that is not a category list. Both must
		// keep the five rows and the stored list.
		for (String u : new String[] {"/missing/", "/t/zs_rankings/"}) {
			ApiUrls.categoryUrl = TestSupport.server().url() + u;
			int n = done[0] + 1;
			for (int y = 0; y <= 600; y += 20)
				p.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? 0 : y == 600 ? 1 : 2, 100, y, 0));
			long end = SystemClock.uptimeMillis() + 4000;
			TestSupport.pump(() -> done[0] == n && SystemClock.uptimeMillis() > end);
			assertEquals("古典;武侠;历史;都市;玄幻;", rows(a, 1));
		}
		assertEquals(5, ReaderPrefs.getBookstoreCateList(app).size());
	}

	/** Hot and recent tags, tag search, recent cleared, search screen round trip, ads hidden. */
	@Test
	public void searchTab() {
		ReaderPrefs.setBookSearchRecentList(app, "[\"红楼梦\",\"西游记\"]");
		Activity a = open(null);
		ShadowActivity sa = shadowOf(a);
		q.start();
		View s = tab(a, 2), ads = a.findViewById(R.id.ads), box = a.findViewById(R.id.fragment_container);
		ViewGroup hot = s.findViewById(R.id.favorite_tags);
		a.findViewById(R.id.tab_search).performClick();
		TestSupport.pump(() -> done[0] == 3);
		// Ads are hidden while the search tab is shown and come back on the rank tab.
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals("三国演义;罗贯中;水浒传;西游记;儒林外史;镜花缘;", text(hot, R.id.tag_text));
		assertEquals("红楼梦;西游记;", text(s.findViewById(R.id.recent_tags), R.id.tag_text));
		View first = hot.getChildAt(0);
		s.findViewById(R.id.favorite_refresh_btn).performClick();
		TestSupport.pump(() -> done[0] == 4);
		// Refreshing makes a fourth request and replaces the hot tag views.
		assertNotSame(first, hot.getChildAt(0));
		hot.getChildAt(1).performClick();
		Intent i = sa.getNextStartedActivity();
		assertEquals(SearchBookByKeywordActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("罗贯中", i.getStringExtra("com.abifong.mfxssc.book_keyword"));
		s.findViewById(R.id.recent_delete_btn).performClick();
		s.findViewById(R.id.search_btn).performClick();
		// The search box opens for result code 100; cancelling it changes the container's
		// animation.
		TestSupport.pump(() -> sa.peekNextStartedActivityForResult().requestCode == 100);
		i = sa.getNextStartedActivity();
		assertEquals(SearchViewActivity.class.getName(), i.getComponent().getClassName());
		Object up = box.getAnimation();
		sa.receiveResult(i, Activity.RESULT_CANCELED, null);
		assertNotSame(up, box.getAnimation());
		assertEquals(View.GONE, s.findViewById(R.id.recent_wrapper).getVisibility());
		a.findViewById(R.id.tab_rank).performClick();
		TestSupport.pump(() -> ads.getVisibility() == View.VISIBLE);
	}
}
