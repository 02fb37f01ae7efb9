/*
 * Robolectric tests of the screens' shared behaviour and RemoteConfig. config() pushes keys to the
 * test server, keeping each key's first value in saved, then refetches and waits until the last
 * key arrives. @After writes the saved values back, clears the ads and zeroes the ad-limit
 * counters. @Before runs it too, so each test starts from the same state. serve() queues two
 * native ads whose first text ad() reads back.
 */
package com.android.tools;

import static android.app.DownloadManager.*;
import static com.android.tools.RemoteConfig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.mellevia.reader.AppApplication;
import com.mellevia.reader.activity.*;
import com.qq.e.ads.nativ.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The screens' base behaviours and the remote settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {
	Application app = RuntimeEnvironment.getApplication();
	Map<String, String> saved = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.pump(() -> !cfg("hostURL").isEmpty());
		// Also resets what an earlier test in the same run may have left behind.
		tearDown();
	}

	@After
	public void tearDown() throws Exception {
		// A value saved as empty was unset, so it is removed again by sending null.
		saved.forEach((k, v) -> TestSupport.server().setParam(k, v.isEmpty() ? null : v));
		NativeAD.setAds(gdtNativePos, null);
		AdManager.clear();
		for (String n : "lastFetchTime adShowCount adLimitCount adLimitInterval".split(" ")) {
			limit(n, 0);
		}
	}

	static void limit(String n, int v) throws Exception {
		var f = RemoteConfig.class.getDeclaredField(n);
		f.setAccessible(true);
		f.setInt(null, v);
	}

	String cfg(String key) {
		return ConfigStore.getInstance().getString(app, key);
	}

	void config(String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			saved.putIfAbsent(kv[i], cfg(kv[i]));
			TestSupport.server().setParam(kv[i], kv[i + 1]);
		}
		ConfigStore.getInstance().fetch(app);
		String v = kv[kv.length - 1];
		// Only the last key is awaited, since one fetch brings all keys together.
		TestSupport.pump(() -> cfg(kv[kv.length - 2]).equals(v == null ? "" : v));
	}

	static void serve(String t) {
		NativeAD.setAds(gdtNativePos, Arrays.asList(new NativeADDataRef(t, "", ""), new NativeADDataRef(t + 2, "", "")));
	}

	static String ad(Activity a) {
		ViewGroup ads = a.findViewById(R.id.ads);
		return ads.getChildCount() == 0 ? null : ((TextView) ads.getChildAt(0)).getText().toString();
	}

	void send(Intent i) {
		app.sendBroadcast(i);
		// Broadcasts are delivered on the main looper, so it is drained before the test checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void network(NetworkInfo info) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	void done(long id) {
		send(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, id));
	}

	/** Network lost clears the ads; back, config and ad limit are fetched, the reader reconnects. */
	@Test
	public void networkLostAndBack() {
		serve("A");
		var c = Robolectric.buildActivity(BookStoreActivity.class).setup();
		c.get().applySkin();
		network(null);
		// Losing the network drops the loaded native ad.
		assertNull(AdManager.getInstance(c.get()).getNativeAd());
		GreenSkin.reset(c.get());
		assertEquals("A", ad(c.get()));
		c.destroy();
		Robolectric.buildActivity(ReadTextActivity.class).setup();
		var db = AppApplication.getReaderDao(app).getDatabase();
		db.execSQL("INSERT INTO chapter (chapter_id, cache_status) VALUES ('c1', 2)");
		ReaderController.getInstance().onChapterCacheFailed("c1");
		// Emptying the position id lets the wait detect that reconnecting fetched the config
		// again.
		gdtNativePos = "";
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		TestSupport.pump(() -> !gdtNativePos.isEmpty() && shouldHideAds());
		assertTrue(ReaderPrefs.getInvitedUserId(app).matches("\\d{6}"));
		assertEquals(1, DeviceUtils.networkType);
		// The chapter marked failed while offline is set back to pending on reconnect.
		assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT cache_status FROM chapter", null));
	}

	/** Download complete marks its task done, or installs the stored update download once. */
	@Test
	public void downloadComplete() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Robolectric.buildActivity(BookStoreActivity.class).setup();
		DownloadTaskDao dao = DownloadTaskDao.getInstance(app);
		dao.insert(new DownloadTask(5L, STATUS_RUNNING));
		// The stored update download id is 6, so only its completion starts an install.
		app.getSharedPreferences("downloadplato", 0).edit().putLong("plato", 6).commit();
		done(5);
		// Id 7 matches no task and no update, so it changes nothing.
		done(7);
		assertEquals(STATUS_SUCCESSFUL, dao.findById(5).getStatus());
		assertNull(shadowOf(main).getNextStartedActivity());
		done(6);
		assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
		// Only one install intent is started for download 6.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Resume loads ads, refreshes the night skin, applies the configured skin unless shouldHideAds. */
	@Test
	public void resumeAppliesPresenter() {
		config("ads_onresume_param", "true", "ads_mode_type_param", "1");
		serve("A");
		var c = Robolectric.buildActivity(BookStoreActivity.class).setup();
		assertEquals("A", ad(c.get()));
		c.pause().resume();
		serve("D");
		// With reload on resume enabled, the ad served after the first resume is shown.
		c.pause().resume();
		assertEquals("D", ad(c.get()));
		// Setting the close-channel value hides ads on a newly opened screen.
		config("ads_close_channel_names_param", "####");
		assertNull(ad(Robolectric.buildActivity(BookStoreActivity.class).setup().get()));
	}

	/** Nav bar padding, hidden buttons and the back buttons. */
	@Test
	public void navBar() {
		Activity store = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
		int top = store.findViewById(R.id.nav_top_body).getPaddingTop();
		assertEquals(DeviceUtils.getStatusBarHeight(store), top);
		assertEquals(View.GONE, store.findViewById(R.id.btn_back).getVisibility());
		store.findViewById(R.id.btn_back_bookshelf).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.btn_back_bookshelf).getVisibility());
		Activity reader = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
		assertEquals(top, reader.findViewById(R.id.nav_top_body).getPaddingTop());
		reader.findViewById(R.id.btn_back).performClick();
		assertTrue(reader.isFinishing());
	}

	/** loadAdConfig resets, clamps, maps mode 2 to 1, stops at a bad number; GDT placeholders. */
	@Test
	public void adAndGdtConfig() {
		assertEquals(20, adNativeCloseSize);
		assertEquals(2, adModeType);
		// Values set before the fetch show which fields loadAdConfig resets and which it leaves.
		forceUpdate = true;
		bookStoreNativeAd = 5;
		config("force_update_param", null, "ads_native_intersitial_close_size_param", "10",
				"ads_native_intersitial_param", "1", "bOPTClick", "x", "com.abifong.mfxssc", null);
		assertFalse(forceUpdate);
		// A close size of 10 is raised to 16, and a missing force-update key resets the flag to
		// false.
		assertEquals(16, adNativeCloseSize);
		assertEquals(1, adModeType);
		// The bad bOPTClick number stops loading, so bookStoreNativeAd keeps its earlier 5.
		assertEquals(5, bookStoreNativeAd);
		assertEquals("YOUR_GDT_NATIVE_POS_ID", gdtNativePos);
	}

	/** Update model, recommended cover and books, and their answers to bad JSON. */
	@Test
	public void settingReaders() {
		assertEquals(51, getUpdateModel(app).getVersionCode());
		assertNull(getReadRecommendCover(app));
		config("update_param", "{", "read_recommend_cover_param", "{\"title\":\"T\"}", "read_recommend_books_param", "[{\"title\":\"B\"}]");
		// Unparseable update JSON gives null, and an unparseable book list gives an empty list.
		assertNull(getUpdateModel(app));
		assertEquals("T", getReadRecommendCover(app).getTitle());
		assertEquals("B", getRecommendBooks(app).get(0).getTitle());
		config("read_recommend_books_param", "{");
		assertTrue(getRecommendBooks(app).isEmpty());
	}

	/** fetchAdLimit with a stored invite id (a refused one cleared); each shouldHideAds branch. */
	@Test
	public void adLimitAndShouldShowAds() throws Exception {
		assertFalse(shouldHideAds());
		ReaderPrefs.setInvitedUserId(app, "x");
		fetchAdLimit(app);
		// The refused id is cleared from the prefs; "12" is accepted and hides ads.
		TestSupport.pump(() -> ReaderPrefs.getInvitedUserId(app).isEmpty());
		ReaderPrefs.setInvitedUserId(app, "12");
		fetchAdLimit(app);
		TestSupport.pump(RemoteConfig::shouldHideAds);
		// Each line below changes one input and flips the result, walking shouldHideAds' branches
		// in order: Wi-Fi only, network type 1, fetch time, channel names, version code.
		adWifiOnly = true;
		assertFalse(shouldHideAds());
		DeviceUtils.networkType = 1;
		assertTrue(shouldHideAds());
		limit("lastFetchTime", 1);
		assertFalse(shouldHideAds());
		adCloseChannelNames = "a####";
		assertTrue(shouldHideAds());
		adCloseVersionCode = 50;
		assertFalse(shouldHideAds());
	}
}
