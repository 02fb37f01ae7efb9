/*
 * Builds a fresh map of the params sent with each API request; LinkedHashMap keeps insertion
 * order, so they are always listed as package, version, platform.
 */
package com.android.tools;

import com.mellevia.reader.AppApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query params every API request carries: the app's package, version code and platform.
 */
public class CommonParams {

    public static Map<String, String> create() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("package", "com.abifong.mfxssc");
        // The version code is turned into text by joining it with an empty string.
        params.put("version", DeviceUtils.getVersionCode(AppApplication.getInstance()) + "");
        params.put("platform", "android");
        return params;
    }
}
