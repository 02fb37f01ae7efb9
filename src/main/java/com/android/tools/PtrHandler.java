package com.android.tools;

/**
 * The pull-to-refresh callbacks of the ultra-ptr library, under the name the tabs use.
 */
public interface PtrHandler extends in.srain.cube.views.ptr.PtrHandler {
}
