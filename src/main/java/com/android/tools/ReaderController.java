/*
 * A singleton that collects the ids of chapters whose caching failed. On reconnect it marks each
 * one pending in ChapterStore and then forgets it. init must run before getInstance, which
 * otherwise returns null. Both methods lock the instance, so a failure reported during reconnect
 * waits until it ends.
 */
package com.android.tools;

import com.mellevia.reader.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chapters whose caching failed, and puts them back to pending on reconnect.
 */
public class ReaderController {
    private static ReaderController instance;

    private final List<String> failedChapterIds = new ArrayList<String>();

    public static void init() {
        // Calling init again replaces the instance and drops any ids it still held.
        instance = new ReaderController();
    }

    public static ReaderController getInstance() {
        return instance;
    }

    public synchronized void onChapterCacheFailed(String chapterId) {
        // Duplicates are skipped, so a chapter is reset once per reconnect however often it
        // failed.
        if (!failedChapterIds.contains(chapterId)) {
            failedChapterIds.add(chapterId);
        }
    }

    /**
     * Puts every failed chapter back to cache status 0, so the next download retries it.
     */
    public synchronized void reconnect() {
        ChapterStore store = ChapterStore.getInstance(AppApplication.getInstance());
        for (String chapterId : failedChapterIds) {
            store.setPending(chapterId);
        }
        failedChapterIds.clear();
    }
}
