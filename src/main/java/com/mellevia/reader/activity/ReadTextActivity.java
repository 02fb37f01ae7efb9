/*
 * Only sets the reading layout; everything else comes from BaseActivity.
 */
package com.mellevia.reader.activity;

import android.os.Bundle;

import com.abifong.mfxssc.R;

/**
 * The reading screen; BaseActivity reconnects the reader while it is in front.
 */
public class ReadTextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_text);
	}

}
