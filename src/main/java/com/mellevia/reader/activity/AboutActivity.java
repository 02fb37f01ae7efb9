/*
 * Shows the about screen with the app's version name and checks for an update both when the screen
 * opens and when the update button is tapped.
 */
package com.mellevia.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.tools.DeviceUtils;
import com.android.tools.UpdateChecker;

public class AboutActivity extends BaseActivity {

	private final String className = AboutActivity.class.getName();
	
	private Context context;
	
	private TextView titleView;
	private TextView versionView;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.setting_about);
		
		versionView = (TextView) findViewById(R.id.version);
		versionView.setText(DeviceUtils.getVersionName(context));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Must be set before initViews, which reads the version name through it.
		context = this;
		hideBackBookshelfButton();
		initViews();
		UpdateChecker.checkUpdate(this);
	}

	/**
	 * Click handler for the update button; it runs the same check that onCreate starts.
	 */
	public void onUpdateClick(View view) {
		UpdateChecker.checkUpdate(this);
	}
	
}
