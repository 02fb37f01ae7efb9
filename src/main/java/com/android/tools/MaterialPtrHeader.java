package com.android.tools;

import android.content.Context;

import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * The ultra-ptr material header the tabs put on their pull-to-refresh frame.
 */
public class MaterialPtrHeader extends MaterialHeader {

	public MaterialPtrHeader(Context context) {
		super(context);
	}

}
