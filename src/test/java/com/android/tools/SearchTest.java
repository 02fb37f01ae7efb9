package com.android.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.mellevia.reader.activity.*;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Search, results, book detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@After
	public void noAds() {
		NativeAD.setAds(RemoteConfig.gdtNativePos, null);
		AdManager.clear();
	}

	private static NativeADDataRef serveAd(Activity a) {
		NativeADDataRef ad = new NativeADDataRef("AD", "d", null);
		NativeAD.setAds(RemoteConfig.gdtNativePos, Arrays.asList(ad));
		AdManager.update(a);
		return ad;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The first pixel of a row's cover, 0 while it has no bitmap. */
	private static int cover(View row) {
		Drawable d = ((ImageView) row.findViewById(R.id.cover)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> c, String key, String value) {
		TestSupport.pump(() -> String.valueOf(ApiUrls.searchUrl).startsWith(TestSupport.server().url()));
		Intent in = new Intent().putExtra("com.abifong.mfxssc." + key, value).putExtra("com.abifong.mfxssc.booktitle", "T");
		return Robolectric.buildActivity(c, in);
	}

	/** An empty keyword is refused; a keyword goes first in the recent list once and opens its results. */
	@Test
	public void searchStoresKeywordAndOpensResults() {
		SearchViewActivity a = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
		EditText box = a.findViewById(R.id.keyword);
		ReaderPrefs.setBookSearchRecentList(a, "[\"x\",\"罗贯中\"]");
		box.setText(" ");
		a.findViewById(R.id.search_btn).performClick();
		TestSupport.pump(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请输入书名或作者", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		box.setText("罗贯中");
		a.findViewById(R.id.search_btn).performClick();
		assertEquals(Arrays.asList("罗贯中", "x"), ReaderPrefs.getBookSearchRecentList(a));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchBookByKeywordActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("罗贯中", i.getStringExtra("com.abifong.mfxssc.book_keyword"));
	}

	/** The two books are listed with their served covers and the ad third; a book row opens its detail, the ad row reports a click. */
	@Test
	public void resultsListBooksAndAdAndRowsClick() {
		ActivityController<?> c = open(SearchBookByKeywordActivity.class, "book_keyword", "罗贯中");
		NativeADDataRef ad = serveAd(c.get());
		Activity a = c.setup().get();
		ListView lv = a.findViewById(R.id.listview);
		TestSupport.pump(() -> lv.getChildCount() == 3);
		TestSupport.pump(() -> cover(lv.getChildAt(0)) == 0xFFC62828 && cover(lv.getChildAt(1)) == 0xFF2E7D32);
		View row = lv.getChildAt(0);
		assertEquals("三国演义|罗贯中|东汉末年群雄并起，魏蜀吴三分天下。|隋唐两朝志传|AD", text(row, R.id.title) + "|"
				+ text(row, R.id.author) + "|" + text(row, R.id.shortIntro) + "|" + text(lv.getChildAt(1), R.id.title)
				+ "|" + text(lv.getChildAt(2), R.id.title));
		lv.getChildAt(2).performClick();
		assertEquals(1, ad.getClickCount());
		assertNull(shadowOf(a).getNextStartedActivity());
		row.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("三国演义", i.getStringExtra("com.abifong.mfxssc.booktitle"));
		assertEquals("101", i.getStringExtra("com.abifong.mfxssc.bookid"));
	}

	/** The detail shows the title, chapter count and last chapter; a failed load says so. */
	@Test
	public void detailShowsBookInfo() {
		Activity a = open(BookDetailActivity.class, "bookid", "101").setup().get();
		View v = a.getWindow().getDecorView();
		TestSupport.pump(() -> text(v, R.id.chapter_count).length() > 0);
		assertEquals("T|共3章|最新章节：第三回 议温明董卓叱丁原", text(v, R.id.title) + "|" + text(v, R.id.chapter_count)
				+ "|" + text(v, R.id.last_chapter));
		Activity b = open(BookDetailActivity.class, "bookid", "999").setup().get();
		TestSupport.pump(() -> text(b.getWindow().getDecorView(), R.id.chapter_count).equals("加载失败"));
	}

	/** BookListAdapter puts the ad third with two or more items, else last, and adds nothing without an ad. */
	@Test
	public void adGoesThirdOrLast() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		for (int n = 0; n < 4; n++) {
			serveAd(a);
			BookListAdapter adapter = new BookListAdapter(a);
			if (n > 0) {
				adapter.setItems(new ArrayList<>(Collections.nCopies(n, new BookItem())));
			}
			adapter.addAdItem();
			assertEquals(n + 1, adapter.getCount());
			assertEquals("AD", text(adapter.getView(Math.min(n, 2), null, null), R.id.title));
		}
		NativeAD.setAds(RemoteConfig.gdtNativePos, null);
		AdManager.update(a);
		BookListAdapter adapter = new BookListAdapter(a);
		adapter.setItems(null);
		adapter.addAdItem();
		assertEquals(0, adapter.getCount());
	}
}
