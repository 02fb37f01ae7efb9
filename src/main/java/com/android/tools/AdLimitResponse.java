/*
 * Read-only holder for three ad limit values that sit beside BaseResponse's code; no method here
 * sets them, so they stay 0 until the private fields are filled.
 */
package com.android.tools;

/**
 * Ad limits for an invite code; code 0 means the limits are valid.
 */
public class AdLimitResponse extends BaseResponse {

    private int show_count;

    private int limit_count;

    private int limit_interval;

    public int getShowCount() {
        return show_count;
    }

    public int getLimitCount() {
        return limit_count;
    }

    public int getLimitInterval() {
        return limit_interval;
    }
}
