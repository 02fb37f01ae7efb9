/*
 * Builds an update description from one JSON object, reading each key with opt calls so that a
 * missing key never throws.
 */
package com.android.tools;

import org.json.JSONObject;

/**
 * An available update. Fields absent from the JSON stay false/null.
 */
public class UpdateInfo {

    public boolean hasUpdate;

    public String new_md5;

    public String path;

    public String updateLog;

    public String version;

    public String target_size;

    public UpdateInfo(JSONObject json) {
        hasUpdate = json.optBoolean("hasUpdate");
        // Passing null as the fallback makes an absent key come out as null.
        new_md5 = json.optString("new_md5", null);
        path = json.optString("path", null);
        updateLog = json.optString("updateLog", null);
        version = json.optString("version", null);
        // target_size stays text. The download reports its size from the HTTP reply instead.
        target_size = json.optString("target_size", null);
    }
}
