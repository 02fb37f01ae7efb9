/*
 * Static helpers over the application's Volley queue. A request's tag is the only link between
 * addRequest and a later cancel.
 */
package com.android.tools;

import com.android.volley.Request;
import com.mellevia.reader.AppApplication;

/**
 * Puts requests on the app's Volley queue under a tag (the caller's class name) and cancels them
 * by that tag.
 */
public class RequestManager {

    public static void addRequest(Request<?> request, String tag) {
        request.setTag(tag);
        // The tag is set before queueing, so it is already there if a cancel follows at once.
        AppApplication.getInstance().getRequestQueue().add(request);
    }

    public static void cancelRequests(String tag) {
        // Requests cancelled here never reach their listeners.
        AppApplication.getInstance().getRequestQueue().cancelAll(tag);
    }

    /**
     * Called when a screen named name goes away: drops what it still has pending.
     */
    public static void release(String name) {
        cancelRequests(name);
    }
}
