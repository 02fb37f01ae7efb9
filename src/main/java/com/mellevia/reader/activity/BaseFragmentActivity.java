/*
 * Base for the fragment-based screens, with the same life cycle as the plain base screen. It
 * registers in ActivityRegistry and listens for connectivity and download broadcasts while alive,
 * and releases requests on destroy. On resume it refreshes ads and the night skin and applies a
 * skin when adOnResume allows. Unlike the plain base, it never asks the reader controller to
 * reconnect and has no skin reset. It hides btn_back instead of the bookshelf button and looks for
 * the top bar only inside the nav body.
 */
package com.mellevia.reader.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.abifong.mfxssc.R;
import com.android.tools.ActivityRegistry;
import com.android.tools.AdManager;
import com.android.tools.ConfigStore;
import com.android.tools.DefaultSkin;
import com.android.tools.DeviceUtils;
import com.android.tools.DownloadTask;
import com.android.tools.DownloadTaskDao;
import com.android.tools.GreenSkin;
import com.android.tools.NightSkin;
import com.android.tools.PageStats;
import com.android.tools.RemoteConfig;
import com.android.tools.RequestManager;

public class BaseFragmentActivity extends FragmentActivity {
	
	private boolean justCreated;
	private boolean wasInBackground;
	
	/**
	 * Lost connectivity clears skins and ads and requests a collection. Regained connectivity
	 * fetches the config and ad limit again. Both cases refresh the network type.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (!DeviceUtils.isNetworkAvailable(context)) {
					NightSkin.clear();
					GreenSkin.clear();
					DefaultSkin.clear();
					AdManager.clear();
					System.gc();
				} else {
					ConfigStore.getInstance().fetch(BaseFragmentActivity.this);
					RemoteConfig.fetchAdLimit(BaseFragmentActivity.this);
				}
				DeviceUtils.updateNetworkType(context);
			} else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// A missing extra yields 0, so such broadcasts are ignored.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				if (downloadId != 0) {
					DownloadTask downloadTask = DownloadTaskDao.getInstance(BaseFragmentActivity.this).findById(downloadId);
					if (downloadTask != null) {
						// Downloads known to the task table are marked successful; other ids go to
						// install only if they match the id saved under "plato".
						downloadTask.setStatus(DownloadManager.STATUS_SUCCESSFUL);
						DownloadTaskDao.getInstance(BaseFragmentActivity.this).update(downloadTask);
					} else {
						SharedPreferences sharedPreferences = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);  
				        long reference = sharedPreferences.getLong("plato", 0);
				        if (reference == downloadId) {
				        	// Taken once, so only the first live screen to get the broadcast installs it.
				        	sharedPreferences.edit().remove("plato").apply();
				        	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					        Intent install = new Intent(Intent.ACTION_VIEW);
					        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
					        install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
					        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        context.startActivity(install);
				        }
					}
				}
			}
		}
	};
	
	/**
	 * Expects btn_back in the layout; a layout without it makes this throw a NullPointerException.
	 */
	public void hideBackButton() {
		View view = findViewById(R.id.btn_back);
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Does nothing when ads are hidden; adModeType 1 is checked before adGdtFirst 1, so night wins
	 * when both are set.
	 */
	public void applySkin() {
		if (RemoteConfig.shouldHideAds()) {
			return;
		}
		if (RemoteConfig.adModeType == 1) {
			NightSkin.apply(this);
		} else if (RemoteConfig.adGdtFirst == 1) {
			GreenSkin.apply(this);
		} else {
			DefaultSkin.apply(this);
		}
	}
	
	public void onBackBookShelf(View view) {
		Intent intent = new Intent(BaseFragmentActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_translate_in_from_right, R.anim.activity_translate_out_to_left);
	}
	
	/**
	 * Goes straight to the framework's back behaviour, bypassing any subclass override of
	 * onBackPressed.
	 */
	public void onBackClick(View view) {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate under the class name; a second instance of the same
		// class replaces the entry.
		ActivityRegistry.activities.put(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		justCreated = true;
		IntentFilter filters = new IntentFilter();
		filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filters.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(networkReceiver, filters);
	}
	
	@Override
	protected void onDestroy() {
		ActivityRegistry.activities.remove(getClass().getName());
		unregisterReceiver(networkReceiver);
		RequestManager.release(getClass().getName());
		AdManager.update(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageStats.pageEnd(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageStats.pageStart(this);
		try {
			AdManager.update(this);
			NightSkin.refresh(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// First resume only: on KitKat and later the bar height becomes 48 dp plus the status bar.
		// For example, density 2 with a 50 px status bar gives 48 × 2 + 50 = 146 px.
		if (justCreated) {
			View nav = findViewById(R.id.nav_top_body);
			if (nav != null) {
				// 4.4 style
				if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
			    	int h = DeviceUtils.getStatusBarHeight(this);
			    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * DeviceUtils.getDensity(this) + h));
					// Searched inside the nav body rather than the whole window.
					View view = nav.findViewById(R.id.nav_top_main);
			    	if (view != null) {
			    		view.setLayoutParams(lp);
					}
			        nav.setPadding(0, h, 0, 0);
				}
			}
			if (RemoteConfig.adOnResume) {
				applySkin();
			}
		} else {
			// False at first, so one later resume applies the skin. After that, a resume applies
			// it again only when the last onStop set this to false.
			if (!wasInBackground) {
				if (RemoteConfig.adOnResume) {
					applySkin();
				}
				wasInBackground = true;
			}
		}
		// Cleared last so that the top bar adjustment runs once per instance.
		justCreated = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		wasInBackground = ActivityRegistry.isInBackground();
	}
	
}
