/*
 * Holds the parsed "update_param" setting; the About screen offers an update only when versionCode
 * is above the installed version, and forced makes its dialog close the screen.
 */
package com.mellevia.reader.data.model;

/**
 * The "update_param" setting: the newest version and where its APK is.
 */
public class UpdateModel {

    private int versionCode;

    private String versionName;

    /**
     * A previously downloaded APK is reused only when its MD5 equals this value; otherwise it is
     * downloaded again.
     */
    private String md5;

    private String downloadPath;

    private String updateLog;

    private int targetSize;

    private boolean forced;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMd5() {
        return md5;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public int getTargetSize() {
        return targetSize;
    }

    public boolean isForced() {
        return forced;
    }
}
