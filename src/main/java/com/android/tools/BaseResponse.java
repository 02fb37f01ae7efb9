/*
 * Common base for server replies, holding the numeric status code that each subclass's own fields
 * sit beside.
 */
package com.android.tools;

public class BaseResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
