/*
 * Offers an update in a dialog, then fetches its APK over HTTP on a background thread and opens
 * the system installer. showUpdateDialog reuses a matching file found by getDownloadedApk.
 * Otherwise it clears the listener and calls startDownload, so a download started from the dialog
 * always ends in installApk. downloadListener is read once per download, so setDownloadListener
 * must come before startDownload to take effect. apkFile names the file by version, so every step
 * for one update uses the same path.
 */
package com.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.abifong.mfxssc.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads an update's APK into the app's external files folder (or its cache folder when there
 * is none) and installs it.
 */
public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * There is one listener for the whole process. Setting a new one affects only downloads
     * started afterwards.
     */
    private static DownloadListener downloadListener;

    public static void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * The update button installs an APK already downloaded for this update, else downloads it.
     */
    public static void showUpdateDialog(final Activity activity, final UpdateInfo updateInfo) {
        DialogFactory.createAlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.update_title, updateInfo.version))
                .setMessage(updateInfo.updateLog)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A file is reused only if it exists and its MD5 matches. A partial or
                        // corrupt file falls through to a fresh download, which overwrites it.
                        File apk = getDownloadedApk(activity, updateInfo);
                        if (apk != null) {
                            installApk(activity, apk);
                        } else {
                            // With no listener, startDownload installs the APK itself once the
                            // download finishes.
                            setDownloadListener(null);
                            startDownload(activity, updateInfo);
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    /**
     * Reports to the listener set at this call; without one, the finished APK is installed. A
     * failed download is logged and its partial file removed.
     */
    public static void startDownload(final Context context, final UpdateInfo updateInfo) {
        // Captured now, so changing downloadListener mid-download does not redirect this
        // download's callbacks.
        final DownloadListener listener = downloadListener;
        final Handler main = new Handler(Looper.getMainLooper());
        // The path is worked out on the calling thread, and apkFile has already created the
        // folder.
        final File dest = apkFile(context, updateInfo);
        // Posted rather than called, so onStart runs on the main thread and is queued ahead of the
        // later posts.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(updateInfo.path).openConnection();
                    // Any status other than 200 takes the IOException path, which deletes dest and
                    // fires no listener.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // This is -1 when the server sends no length, and it is passed on unchanged.
                    final int total = conn.getContentLength();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onTotalSize(total);
                            }
                        }
                    });
                    int read = 0;
                    InputStream in = conn.getInputStream();
                    // Opening a FileOutputStream empties any older file at dest first.
                    OutputStream out = new FileOutputStream(dest);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            read += n;
                        }
                    } finally {
                        // Closing in finally releases both streams even when a read fails partway
                        // through.
                        out.close();
                        in.close();
                    }
                    // Copied to a final local so the posted Runnable can capture it.
                    final int readSize = read;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinished(readSize, dest.getAbsolutePath());
                            } else {
                                // With no listener, the main thread starts the installer directly.
                                installApk(context, dest);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Only IOException is caught. The failure is logged and no callback reports
                    // it.
                    Log.w(TAG, "update download failed: " + updateInfo.path, e);
                    // Removes the partial file. getDownloadedApk would reject it anyway, because
                    // its MD5 would not match.
                    dest.delete();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * The APK of this update when it was downloaded and its MD5 is the expected one, else null.
     */
    public static File getDownloadedApk(Context context, UpdateInfo updateInfo) {
        File apk = apkFile(context, updateInfo);
        // isFile runs first, so md5 never opens a missing path. md5 returns null on a read error,
        // and equalsIgnoreCase(null) is false, so an unreadable file counts as not downloaded.
        // Case is ignored because md5 produces lowercase hex.
        if (apk.isFile() && updateInfo.new_md5 != null && updateInfo.new_md5.equalsIgnoreCase(md5(apk))) {
            return apk;
        }
        return null;
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type is what routes this intent to the package installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity, such as the one startDownload keeps,
        // start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static File apkFile(Context context, UpdateInfo updateInfo) {
        // getExternalFilesDir returns null when external storage is unavailable, which is why the
        // cache folder is the fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // For example, version 2.1 gives update_2.1.apk, and a null version gives update_null.apk.
        return new File(dir, "update_" + updateInfo.version + ".apk");
    }

    private static String md5(File file) {
        try {
            // The file is read in 8 KB chunks, so the whole APK is never held in memory.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so the 16 digest bytes give 32
                // characters. The & 0xff maps a negative byte into 0–255; for example, -1 becomes
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            // An unreadable file yields null, which getDownloadedApk treats as a mismatch.
            return null;
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so reaching this branch is treated as a
            // programming error.
            throw new IllegalStateException(e);
        }
    }
}
