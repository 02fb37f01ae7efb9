/*
 * One chapter row of an online book. The identity and location fields are fixed at construction.
 * Only cache status, path and time have setters, so they are the fields that change after a
 * download succeeds or fails.
 */
package com.android.tools;

/**
 * One chapter of an online book. Cache status: 0 pending, 1 cached (at cachePath), 2 failed.
 */
public class ChapterItem {
    /**
     * Row id; ChapterStore leaves it out of the values it writes, so every insert gets a new id.
     */
    private Long id;
    private String bookId;
    private String siteId;
    /**
     * Order within the book; ChapterStore sorts its queries by this.
     */
    private int position;
    private String chapterId;
    private String url;
    private String title;
    /**
     * Boxed so a row can have no status; ChapterStore keeps null when the column is NULL.
     */
    private Integer cacheStatus;
    /**
     * For failed chapters this holds ChapterStore.failedPath rather than a file path.
     */
    private String cachePath;
    /**
     * Boxed so it can be missing; a NULL column is read back as null.
     */
    private Integer cacheTime;

    public ChapterItem(Long id, String bookId, String siteId, int position, String chapterId,
            String url, String title, Integer cacheStatus, String cachePath, Integer cacheTime) {
        this.id = id;
        this.bookId = bookId;
        this.siteId = siteId;
        this.position = position;
        this.chapterId = chapterId;
        this.url = url;
        this.title = title;
        this.cacheStatus = cacheStatus;
        this.cachePath = cachePath;
        this.cacheTime = cacheTime;
    }

    public Long getId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }

    public String getSiteId() {
        return siteId;
    }

    public int getPosition() {
        return position;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(Integer cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public Integer getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(Integer cacheTime) {
        this.cacheTime = cacheTime;
    }
}
