// Stand-in for the online-parameter service SDK's listener.
package com.android.tools;

import org.json.JSONObject;

public interface ConfigListener {

    void onConfigUpdated(JSONObject config);
}
