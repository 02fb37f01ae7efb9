/*
 * Robolectric tests of ReaderPrefs, book removal, ToastUtils and DialogFactory, image and API URL
 * helpers, and DeviceUtils. mk() creates a file with its parent folders. ids() reads one table's
 * book ids through the app's database. lists() joins the three cached store lists.
 */
package com.android.tools;

import static android.net.ConnectivityManager.*;
import static com.android.tools.ApiUrls.*;
import static com.android.tools.DeviceUtils.*;
import static com.android.tools.ImageLoaderUtils.*;
import static com.android.tools.ReaderPrefs.*;
import static com.android.tools.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.provider.Settings;
import com.abifong.mfxssc.R;
import com.mellevia.reader.AppApplication;
import com.mellevia.reader.activity.MainActivity;
import java.io.File;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Reader prefs, book removal, helpers. */
@RunWith(RobolectricTestRunner.class)
public class PrefsHelpersTest {
	final android.app.Application c = RuntimeEnvironment.getApplication();

	static File mk(Object p, String n) throws Exception {
		File f = new File(p + "/" + n);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	String ids(String t) {
		return DatabaseUtils.stringForQuery(AppApplication.getReaderDao(c).getDatabase(), "SELECT group_concat(book_id) FROM " + t, null);
	}

	String lists() {
		return getBookstoreCateList(c) + " " + getBookstoreSuggestList(c) + " " + getBookSearchRecentList(c);
	}

	/** Settings, help flags, invite id, cached lists. */
	@Test
	public void prefs() {
		assertTrue(getKeepScreenOn(c));
		setKeepScreenOn(c, false);
		// Each help flag reads false on its first check and true after it, so the two lines must
		// run in this order.
		assertFalse(getKeepScreenOn(c) || checkReaderHelpMain(c) || checkReaderHelpRead1(c) || checkReaderHelpRead2(c));
		assertTrue(checkReaderHelpMain(c) && checkReaderHelpRead1(c) && checkReaderHelpRead2(c));
		assertEquals("", getInvitedUserId(c));
		assertEquals("null null null", lists());
		setBookstoreCateList(c, "[{\"name\":\"玄幻\"}]");
		setBookstoreSuggestList(c, "{\"items\":[{\"title\":\"t\"}]}");
		setBookSearchRecentList(c, "[\"a\",\"b\"]");
		assertEquals("玄幻t[a, b]", getBookstoreCateList(c).get(0).getName() + getBookstoreSuggestList(c).getItems().get(0).getTitle() + getBookSearchRecentList(c));
		// Text that does not parse reads back as null for all three lists.
		setBookstoreCateList(c, "[");
		setBookstoreSuggestList(c, "[");
		setBookSearchRecentList(c, "[");
		assertEquals("null null null", lists());
	}

	/** An app-folder book loses rows, cache, folder. */
	@Test
	public void removeBook() throws Exception {
		for (var t : "chapter book_record".split(" "))
			AppApplication.getReaderDao(c).getDatabase().execSQL("INSERT INTO " + t + "(book_id) VALUES('local_hongloumeng'),('z')");
		var book = BookDao.getInstance(c).loadAll().get(1);
		// The book's text folder is named by its title under bookDir and its cache folder by its
		// numeric id; the other book's folder must stay.
		File text = mk(PathConfig.bookDir, "红楼梦/a"), other = mk(PathConfig.bookDir, "聊斋志异/a"), cache = mk(c.getCacheDir(), book.getNumericId() + "/c");
		assertTrue(removeBookData(c, book));
		assertEquals("local_liaozhai,local_fengshen z z", ids("book") + " " + ids("chapter") + " " + ids("book_record"));
		assertFalse(text.getParentFile().exists() || cache.getParentFile().exists() || !other.exists());
	}

	/** Outside book, null, clearCachedConfig. */
	@Test
	public void removeRules() throws Exception {
		File own = mk(c.getFilesDir(), "o/a"), folder = mk(PathConfig.bookDir, "聊斋志异/a");
		// A book whose file lies outside bookDir loses that file, but the bookDir folder with a
		// matching name is kept.
		assertTrue(removeBookData(c, new Book(null, "x", "x", null, null, own.getPath(), "聊斋志异", false)));
		assertTrue(!own.exists() && folder.exists());
		assertFalse(removeBookData(c, null));
		mk(c.getCacheDir(), "ibookconfig.json");
		mk(c.getCacheDir(), "d/x");
		// Clears the whole cache directory, subfolders included.
		clearCachedConfig();
		assertEquals(0, c.getCacheDir().list().length);
	}

	/** A toast; the negative dialog and its button; a plain dialog's theme. */
	@Test
	public void toastAndDialog() {
		ToastUtils.showToast(c, "hi");
		pump(() -> "hi".equals(ShadowToast.getTextOfLatestToast()));
		var a = Robolectric.buildActivity(MainActivity.class).setup().get();
		boolean[] hit = {false};
		ToastUtils.showNegativeDialog(a, R.string.reader_app_name, R.string.setting_about_need_update, R.string.setting_about_need_update_ok, (d, w) -> hit[0] = true, null);
		var d = ShadowAlertDialog.getLatestAlertDialog();
		var b = d.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(d.isShowing() && b.getText().equals(a.getString(R.string.setting_about_need_update_ok)));
		b.performClick();
		pump(() -> hit[0]);
		assertTrue(DialogFactory.createDialog(a).getContext().obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating}).getBoolean(0, false));
	}

	/** Image paths to loader URIs. */
	@Test
	public void imageUrls() {
		// "/agent/" paths go through cacheImgUrl with the rest as the url parameter, other
		// absolute paths become file URIs, http URLs are unchanged and an empty path gives null.
		assertEquals(cacheImgUrl + "?url=x", resolveImageUrl("/agent/x"));
		assertEquals("file:///x", resolveImageUrl("/x"));
		assertEquals("http://h", resolveImageUrl("http://h"));
		assertNull(resolveImageUrl(""));
	}

	/** Only http overrides taken; every URL rebuilt. */
	@Test
	public void urlOverrides() throws Exception {
		String url = server().url(), other = otherHostUrl;
		pump(() -> !ConfigStore.getInstance().getString(c, "hostURL").isEmpty());
		try {
			server().setParam("hostURL", "https://h");
			// The ftp value is refused, so other URLs keep the previous otherHostUrl while the
			// https host is taken.
			server().setParam("otherURL", "ftp://o");
			ConfigStore.getInstance().fetch(c);
			pump(() -> hostUrl.equals("https://h"));
			for (var f : ApiUrls.class.getFields()) {
				String v = "" + f.get(null);
				// Every public field ending in Url must start with the new host or the unchanged
				// other host.
				assertTrue(v, !f.getName().endsWith("Url") || v.startsWith("https://h") || v.startsWith(other));
			}
		} finally {
			// The test server's URLs are put back and the test waits for the refetch so later
			// tests see them.
			server().setParam("hostURL", url);
			server().setParam("otherURL", url);
			ConfigStore.getInstance().fetch(c);
			pump(() -> hostUrl.equals(url));
		}
	}

	/**
	 * Sets DeviceUtils' cached screen values to -1 so the next getters measure again.
	 */
	static void forget() throws Exception {
		for (String n : "density cachedWidthPixels cachedHeightPixels".split(" ")) {
			var f = DeviceUtils.class.getDeclaredField(n);
			f.setAccessible(true);
			f.set(null, -1);
		}
	}

	/** First launch, kept screen values, versions, network, unique id. */
	@Test
	public void deviceValues() throws Exception {
		var a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clearing the app's preference file makes the next launch count as first.
		c.getSharedPreferences("com.abifong.mfxssc", 0).edit().clear().commit();
		assertTrue(isFirstLaunch(c));
		forget();
		String s = getDensity(a) + " " + getScreenWidth(a) + "x" + getScreenHeight(a);
		assertEquals("1.0 320x470", s);
		forget();
		// Reading through the application context must give the same values as through the
		// activity.
		assertEquals(s, getDensity(c) + " " + getScreenWidth(c) + "x" + getScreenHeight(c));
		assertEquals("1.5.0/50", getVersionName(c) + "/" + getVersionCode(c));
		var cm = shadowOf(c.getSystemService(android.net.ConnectivityManager.class));
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, TYPE_WIFI, 0, true, true));
		// Wi-Fi is type 1; mobile with extra info CMNET is 3; any other extra info, or none, is 2;
		// no network is 0.
		assertTrue(updateNetworkType(c) == 1 && isWifi());
		var m = ShadowNetworkInfo.newInstance(null, TYPE_MOBILE, 0, true, true);
		cm.setActiveNetworkInfo(m);
		shadowOf(m).setExtraInfo("CMNET");
		assertEquals(3, updateNetworkType(c));
		shadowOf(m).setExtraInfo("3gnet");
		assertEquals(2, updateNetworkType(c));
		shadowOf(m).setExtraInfo(null);
		assertEquals(2, updateNetworkType(c));
		cm.setActiveNetworkInfo(null);
		assertFalse(updateNetworkType(c) != 0 || isNetworkAvailable(c));
		Settings.Secure.putString(c.getContentResolver(), "android_id", "abc");
		// The unique id's high 64 bits equal the hash of android_id.
		assertEquals("abc".hashCode(), UUID.fromString(getUniqueId(c)).getMostSignificantBits());
	}
}
