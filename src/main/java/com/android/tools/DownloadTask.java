/*
 * Holds one download id and its status, which DownloadTaskDao stores as a download_task row.
 */
package com.android.tools;

/**
 * A file download handed to the system DownloadManager, keyed by its download id.
 */
public class DownloadTask {
    /**
     * This is also the row's _id primary key.
     */
    private Long id;
    private int status;

    public DownloadTask(Long id, int status) {
        this.id = id;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object; DownloadTaskDao.update writes the change back.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
