/*
 * Starts chapter downloads for cached books behind a global switch. Every started task is kept in
 * a static list so that cancelAll can stop them all at once. The switch and the list are static,
 * shared by all instances, and used without locking.
 */
package com.android.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a ChapterDownloadTask for one cached book. Nothing starts while the service is disabled
 * (it is enabled while the cache screen is open).
 */
public class CacheService {
    private static boolean enabled = false;
    private static final List<ChapterDownloadTask> tasks = new ArrayList<ChapterDownloadTask>();

    private final Context context;
    private final CacheBook book;

    public CacheService(Context context, CacheBook book) {
        // Keeps the application context so a running task does not hold on to a screen.
        this.context = context.getApplicationContext();
        this.book = book;
    }

    public static void setEnabled(boolean enabled) {
        CacheService.enabled = enabled;
    }

    /**
     * Cancels every task this service started.
     */
    public static void cancelAll() {
        for (ChapterDownloadTask task : tasks) {
            // true also interrupts a task that is already running.
            task.cancel(true);
        }
        // The list is emptied only here, so finished tasks stay in it until cancelAll runs.
        tasks.clear();
    }

    public void start() {
        if (!enabled) {
            // While disabled, start returns without a sign and the book is not kept for later.
            return;
        }
        ChapterDownloadTask task = new ChapterDownloadTask(context, book);
        tasks.add(task);
        task.execute();
    }
}
