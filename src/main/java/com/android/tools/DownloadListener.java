/*
 * Calls arrive as onStart, then onTotalSize, then onFinished; a failed download never reaches
 * onFinished.
 */
package com.android.tools;

/**
 * Progress of UpdateManager's APK download, reported on the main thread.
 */
public interface DownloadListener {

    void onStart();

    void onTotalSize(int target_size);

    void onFinished(int readSize, String destPath);
}
