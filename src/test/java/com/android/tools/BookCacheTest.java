/*
 * Robolectric tests of the book cache screen and its chapter download. open() adds two cache books
 * and the pending chapters of book 101, opens the screen from the shelf and waits for its rows.
 * click() presses the first row's button and waits for the label it expects. chapters() reads back
 * each chapter's cache path for one cache status, where 0 is pending, 1 cached and 2 failed.
 */
package com.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.mellevia.reader.activity.BookCacheActivity;
import com.mellevia.reader.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The book cache screen and the chapter download. */
@RunWith(RobolectricTestRunner.class)
public class BookCacheTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final CacheDatabase books = CacheDatabase.getInstance(ctx);
	private final ChapterStore store = ChapterStore.getInstance(ctx);
	private ListView list;

	private void open(String site, String... urls) {
		// Downloads go through parserUrl, which the config points at the test server only after it
		// has been fetched.
		TestSupport.pump(() -> ApiUrls.parserUrl.startsWith(TestSupport.server().url()));
		books.insert(new CacheBook(null, "101", "三国", 1, 1, urls.length + 1, 0, null));
		books.insert(new CacheBook(null, "103", "水浒", 0, 2, 2, 3, null));
		List<ChapterItem> cs = new ArrayList<>();
		for (int i = 0; i < urls.length; i++) {
			cs.add(new ChapterItem(null, "101", site, i, "c" + i, "http://chapters.example/" + urls[i], "T", 0, null, null));
		}
		store.insert(cs);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_cache).performClick();
		list = Robolectric.buildActivity(BookCacheActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
		// Waits until both book rows have been laid out.
		TestSupport.pump(() -> list.getChildCount() > 1);
	}

	private String row(int i) {
		View v = list.getChildAt(i);
		// A row reads as "title progress button", for example "三国 0/8 开始".
		return ((TextView) v.findViewById(R.id.title)).getText() + " " + ((TextView) v.findViewById(R.id.progress_text)).getText() + " " + ((TextView) v.findViewById(R.id.button)).getText();
	}

	private void click(String then) {
		list.getChildAt(0).findViewById(R.id.button).performClick();
		TestSupport.pump(() -> row(0).endsWith(then));
	}

	/**
	 * Lists chapterId=cachePath; pairs for book 101 with the given cache status, in store order.
	 */
	private String chapters(int status) {
		String s = "";
		for (ChapterItem c : store.queryChapters("101", status)) {
			s += c.getChapterId() + "=" + c.getCachePath() + ";";
		}
		return s;
	}

	/** Lists books by status; start fetches each pending chapter into its file, pause stops it, the end shows 已完成; a finished book stays finished. */
	@Test
	public void startPauseAndFinish() throws Exception {
		open("s1", "101/1", "101/2", "101/3", "103/1", "103/2", "104/1", "101/1", "101/2");
		assertEquals("三国 0/8 开始|水浒 2/2 已完成", row(0) + "|" + row(1));
		// The book already finished carries status 2 and is listed second.
		assertEquals(2, books.getAllCacheBooks().get(1).getStatus());
		// The delay is kept on here so the download is still running when pause is pressed.
		ChapterDownloadTask.setSkipDelay(false);
		click("暂停");
		click("开始");
		assertEquals("水浒 2/2 已完成", row(1));
		// After pausing, the wait shows that the last chapter stays pending, so the download
		// really stopped.
		Thread.sleep(2000);
		assertTrue(chapters(0).contains("c7="));
		ChapterDownloadTask.setSkipDelay(true);
		click("已完成");
		assertEquals("三国 8/8 已完成", row(0));
		assertEquals("", chapters(0));
		// Chapter files are named as site folder, then index_title: chapter index 1 titled c1
		// under s1 gives s1/1_c1.
		String f = ChapterDownloadTask.ONLINE_BOOKS_DIR + "s1/1_c1";
		assertTrue(chapters(1).contains("c1=" + f + ";"));
		// The file holds the chapter title line, then the text the server returned.
		assertEquals("T\n第二回 张翼德怒鞭督邮\n且说董卓字仲颖，陇西临洮人也。", new String(Files.readAllBytes(new File(f).toPath()), "UTF-8"));
	}

	/** A chapter on disk is only marked; one the server lacks is marked failed until reconnect. */
	@Test
	public void onDiskAndFailedChapters() throws Exception {
		// Chapters at "none" are not on the server; chapter 0 is placed on disk first.
		open("s2", "none", "none", "101/2");
		File f = new File(ChapterDownloadTask.ONLINE_BOOKS_DIR + "s2/0_c0");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "old".getBytes());
		click("已完成");
		assertEquals("三国 3/3 已完成", row(0));
		// The file already on disk is only marked cached and keeps its content; chapter 2 is
		// downloaded into 2_c2.
		assertEquals("c0=" + f + ";c2=" + f.getParent() + "/2_c2;", chapters(1));
		assertEquals("old", new String(Files.readAllBytes(f.toPath())));
		assertEquals("c1=" + ChapterStore.failedPath + ";", chapters(2));
		// Reconnecting puts failed chapters back to pending and clears their path.
		ReaderController.getInstance().reconnect();
		assertEquals("c1=null;", chapters(0));
	}
}
