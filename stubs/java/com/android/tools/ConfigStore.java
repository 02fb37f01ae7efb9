// Stand-in for the online-parameter service SDK's client: fetches the params from the config server.
package com.android.tools;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's address is the system property "reader.config.url"; its reply is a JSON object of string params, kept in preferences for
 * getString until the next fetch.
 */
public class ConfigStore {
    private static final String PREFS = "com.abifong.mfxssc.config";
    private static final String KEY_PARAMS = "params";
    private static ConfigStore instance;

    private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * "" when the param is absent or nothing was fetched yet.
     */
    public String getString(Context context, String key) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PARAMS, null);
        if (json != null) {
            try {
                return new JSONObject(json).optString(key, "");
            } catch (JSONException e) {
            }
        }
        return "";
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing when no server is set. Listeners are called on the main thread, after the new
     * params are kept; a failed request or a reply that is not a JSON object changes nothing.
     */
    public void fetch(Context context) {
        String url = System.getProperty("reader.config.url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        ConfigRequest request = new ConfigRequest(Request.Method.GET, url, CommonParams.create(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        JSONObject config;
                        try {
                            config = new JSONObject(json);
                        } catch (JSONException e) {
                            return;
                        }
                        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putString(KEY_PARAMS, json).apply();
                        for (ConfigListener listener : new ArrayList<ConfigListener>(listeners)) {
                            listener.onConfigUpdated(config);
                        }
                    }
                }, null, false);
        RequestManager.addRequest(request, ConfigStore.class.getName());
    }
}
