/*
 * Cache-queue record passed between CacheDatabase and the download code. id is set after insert.
 * Downloaded count, status and update time are the only other fields with setters, so they are the
 * ones that change after the record is built.
 */
package com.android.tools;

/**
 * A book queued for chapter caching. Status: 0 stopped, 1 downloading, 2 finished. Progress is
 * shown from the start chapter: (downloadedCount - start) / (chapterCount - start).
 */
public class CacheBook {
    private Long id;
    private String bookId;
    private String title;
    /**
     * Chapter index where caching began, subtracted from both counts in the progress formula.
     * Example: start 10, downloaded 30, chapters 110 gives 20 / 100, which is 20%.
     */
    private int start;
    /**
     * Boxed, but CacheDatabase reads it with getInt, so a NULL column comes back as 0.
     */
    private Integer downloadedCount;
    private int chapterCount;
    private int status;
    /**
     * Boxed so a row can have no time; CacheDatabase keeps null when the column is NULL.
     */
    private Integer updateTime;

    public CacheBook(Long id, String bookId, String title, int start, Integer downloadedCount,
            int chapterCount, int status, Integer updateTime) {
        this.id = id;
        this.bookId = bookId;
        this.title = title;
        this.start = start;
        this.downloadedCount = downloadedCount;
        this.chapterCount = chapterCount;
        this.status = status;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public int getStart() {
        return start;
    }

    public Integer getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(Integer downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Takes an Integer but stores an int, so a null argument throws when it is unboxed.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }
}
