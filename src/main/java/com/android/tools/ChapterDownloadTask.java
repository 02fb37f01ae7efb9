/*
 * Caches the pending chapters of one book as files under ONLINE_BOOKS_DIR on a background thread,
 * updating chapter rows in ChapterStore and the book's progress row in CacheDatabase.
 * doInBackground sets the book's status, recomputes the downloaded count from the pending list,
 * then walks that list: a chapter whose file exists is marked cached at once, and any other
 * chapter is fetched through the parser API and written by AssetReader. A chapter found on disk or
 * written successfully is broadcast and counted. A request error is also counted but marks the
 * chapter failed, and status 2 is set once the count reaches the total. Static flags let
 * cancelCurrent stop the loop and setSkipDelay drop the pause between requests.
 */
package com.android.tools;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.RequestTickle;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.VolleyTickle;

import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public class ChapterDownloadTask extends
        AsyncTask<Integer, Integer, Integer> {

    public static int status = -1;
    public static int downloadedCount = 0;
    /**
     * Checked before each chapter; cancelCurrent sets it and onPreExecute clears it, and as a
     * static field it is shared by every instance.
     */
    private static boolean cancelled = false;
    /**
     * When true, chapter requests are issued back to back without the 150 ms sleep.
     */
    private static boolean skipDelay = false;
    /**
     * The most recently constructed task; cancelCurrent cancels only this one.
     */
    private static ChapterDownloadTask instance;
    private static final String TAG = ChapterDownloadTask.class.getName();
    /**
     * Each chapter is saved at ONLINE_BOOKS_DIR + siteId/position_chapterId, so the existence test
     * in the loop finds files left by earlier runs.
     */
    public static final String ONLINE_BOOKS_DIR = ExternalPaths.rootPath
            + "/.Reader_Books" + File.separator + "online_books"
            + File.separator;
    private Context context;
    private CacheBook task;

    public ChapterDownloadTask(Context context, CacheBook task) {
        this.context = context;
        this.task = task;
        instance = this;
    }

    /**
     * Sets the shared flag first so the loop stops at its next chapter check, then cancels with
     * interruption and drops the reference, so a repeated call only sets the flag again.
     */
    public static void cancelCurrent() {
        cancelled = true;
        if (instance != null) {
            instance.cancel(true);
            instance = null;
        }
    }

    public static void setSkipDelay(boolean skipDelay) {
        ChapterDownloadTask.skipDelay = skipDelay;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        CacheDatabase.getInstance(context)
                .updateStatus(0);
        // With 100 chapters and 99 counted, the count becomes 100 and the status 2; any other
        // count sets status 1. The count is overwritten just below, but the status stays.
        if (task.getDownloadedCount() == task
                .getChapterCount() - 1) {
            task.setDownloadedCount(task.getChapterCount());
            task.setStatus(2);
        } else {
            task.setStatus(1);
        }
        // The list returned here is treated as the pending chapters, and both the count below and
        // the loop depend on it.
        List<ChapterItem> chapterList = ChapterStore.getInstance(context)
                .queryChapters(task.getBookId(), 0);
        // The count is reset to chapters minus pending; for example, 100 chapters with
        // 30 pending gives 70.
        task.setDownloadedCount(task.getChapterCount()
                - chapterList.size());
        CacheDatabase.getInstance(context)
                .update(task);
        for (final ChapterItem chapter : chapterList) {
            // Stops before starting the next chapter once cancelCurrent has run.
            if (cancelled) {
                break;
            }
            final String path = ONLINE_BOOKS_DIR
                    + chapter.getSiteId()
                    + File.separator
                    + chapter.getPosition()
                    + "_"
                    + chapter.getChapterId();

            // Already on disk: mark it cached without downloading
            File f = new File(path);
            if (f.exists()) {
                chapter.setCacheStatus(1);
                chapter.setCachePath(path);
                chapter.setCacheTime(IdGenerator.nextId());
                ChapterStore.getInstance(context).update(chapter);
                // Receivers get the book id, site id and chapter position under the same three
                // extra keys as after a fresh download.
                Intent intent = new Intent("chapter.cache.download.action");
                intent.putExtra("com.abifong.mfxssc.bookid", chapter
                        .getBookId());
                intent.putExtra("com.abifong.mfxssc.booksite_id", chapter
                        .getSiteId());
                intent.putExtra("com.abifong.mfxssc.chapter_pos", chapter
                        .getPosition());
                context.sendBroadcast(intent);
                if (task != null) {
                    task.setDownloadedCount(task.getDownloadedCount() + 1);
                    task.setUpdateTime(IdGenerator.nextId());

                    // Reaching the total, for example the 100th of 100 chapters, marks the book
                    // with status 2.
                    if (task.getDownloadedCount() == task.getChapterCount()) {
                        task.setDownloadedCount(task.getChapterCount());
                        task.setStatus(2);
                    }

                    CacheDatabase.getInstance(context)
                            .update(task);
                }

                // Skips both the network request and the delay for this chapter.
                continue;
            }

            // The chapter's source URL is sent as the url parameter to the parser endpoint, and
            // the reply stream is handed to AssetReader.writeChapter.
            Map<String, String> queryParams = CommonParams.create();
            queryParams.put("url", chapter.getUrl());
            MapRequest request = new MapRequest(
                    Request.Method.GET, ApiUrls.parserUrl, queryParams,
                    new Response.Listener<InputStreamReader>() {
                        @Override
                        public void onResponse(InputStreamReader isr) {
                            boolean success = AssetReader.writeChapter(
                                    path, chapter.getTitle(), isr);
                            // A failed write leaves the chapter row and the book count untouched,
                            // unlike the request error below.
                            if (success) {
                                chapter.setCacheStatus(1);
                                chapter.setCachePath(path);
                                chapter.setCacheTime(IdGenerator.nextId());
                                ChapterStore.getInstance(context)
                                        .update(chapter);
                                Intent intent = new Intent(
                                        "chapter.cache.download.action");
                                intent.putExtra("com.abifong.mfxssc.bookid",
                                        chapter.getBookId());
                                intent.putExtra("com.abifong.mfxssc.booksite_id",
                                        chapter.getSiteId());
                                intent.putExtra("com.abifong.mfxssc.chapter_pos",
                                        chapter.getPosition());
                                context.sendBroadcast(intent);
                                if (task != null) {
                                    task.setDownloadedCount(task.getDownloadedCount() + 1);
                                    task.setUpdateTime(IdGenerator.nextId());

                                    if (task.getDownloadedCount() == task.getChapterCount()) {
                                        task.setDownloadedCount(task.getChapterCount());
                                        task.setStatus(2);
                                    }

                                    CacheDatabase
                                            .getInstance(context)
                                            .update(task);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A request error still advances the count, so a book can reach status 2 while
                    // some of its chapters failed.
                    if (task != null) {
                        task.setDownloadedCount(task.getDownloadedCount() + 1);
                        task.setUpdateTime(IdGenerator.nextId());
                        if (task.getDownloadedCount() == task.getChapterCount()) {
                            task.setDownloadedCount(task.getChapterCount());
                            task.setStatus(2);
                        }
                        CacheDatabase.getInstance(context)
                                .update(task);
                    }
                    // Status 2 and ChapterStore.failedPath record the failure on the chapter row
                    // before ReaderController is given its id.
                    chapter.setCacheStatus(2);
                    chapter.setCachePath(ChapterStore.failedPath);
                    chapter.setCacheTime(IdGenerator.nextId());
                    ChapterStore.getInstance(context).update(chapter);
                    ReaderController.getInstance().onChapterCacheFailed(
                            chapter.getChapterId());
                }
            }, true, task != null);

            // A new RequestTickle is created for each chapter and used for this one request only.
            RequestTickle queue = VolleyTickle.newRequestTickle(context);
            queue.add(request);
            queue.start();
            queue.cancel();

            // Pauses 150 ms between chapter requests unless setSkipDelay(true) was called; an
            // interruption is only logged and the loop goes on to its cancel check.
            if (!skipDelay) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return downloadedCount;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground, clearing a cancellation left over from an
        // earlier run.
        cancelled = false;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }

}
