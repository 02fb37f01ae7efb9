/*
 * Compares the remotely configured update with the installed version code and, when it is newer,
 * copies it into an UpdateInfo and shows a prompt. Forced updates get a single-button dialog that
 * installs or downloads and then closes the Activity, and cancelling it also closes the Activity;
 * optional ones go to UpdateManager's own dialog. Installing reuses an APK that UpdateManager has
 * already downloaded, otherwise it starts a download whose finish triggers the install.
 */
package com.android.tools;

import android.app.Activity;
import android.content.DialogInterface;

import com.abifong.mfxssc.R;
import com.mellevia.reader.data.model.UpdateModel;

import java.io.File;

import org.json.JSONObject;

public class UpdateChecker {
	
	public static void checkUpdate(final Activity context) {
		final UpdateModel updateResponse = RemoteConfig.getUpdateModel(context);
		// Nothing happens when no model is configured or its code is not greater. getVersionCode
		// returns -1 on failure, so then any configured update counts as newer.
		if (updateResponse != null && updateResponse.getVersionCode() > DeviceUtils.getVersionCode(context)) {
			final UpdateInfo info = new UpdateInfo(new JSONObject());
			info.hasUpdate = true;
			info.new_md5 = updateResponse.getMd5();
			info.path = updateResponse.getDownloadPath();
			info.updateLog = updateResponse.getUpdateLog();
			info.version = updateResponse.getVersionName();
			// The size is stored as text.
			info.target_size = updateResponse.getTargetSize() + "";
			showUpdateDialog(updateResponse.isForced(), info, context);
		}
	}
	
	public static void showUpdateDialog(final boolean isForced, final UpdateInfo updateInfo, final Activity context) {
		if (isForced) {
			ToastUtils.showNegativeDialog(context, R.string.reader_app_name, R.string.setting_about_need_update, 
					R.string.setting_about_need_update_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					installUpdate(updateInfo, context);
					if (isForced && context != null) {
						context.finish();
					}
				}
			}, new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if (isForced && context != null) {
						context.finish();
					}
				}
			});
		} else {
			UpdateManager.showUpdateDialog(context, updateInfo);
		}
	}
	
	private static void installUpdate(final UpdateInfo updateInfo, final Activity context) {
		// The listener is set before either branch, so a download started below installs when it
		// finishes.
		UpdateManager.setDownloadListener(new DownloadListener() {

			@Override
			public void onStart() {
			}
			
			@Override
			public void onTotalSize(int target_size) {
			}

			@Override
			public void onFinished(int readSize, String destPath) {
				UpdateManager.installApk(context, new File(destPath));
			}
		});
		File downloadedAPK = UpdateManager.getDownloadedApk(context, updateInfo);
		if (downloadedAPK != null) {
			UpdateManager.installApk(context, downloadedAPK);
		} else {
			UpdateManager.startDownload(context, updateInfo);
		}
	}
}
