/*
 * Gathers device facts and wraps one private SharedPreferences file that every typed get/set
 * helper here shares. Screen density, width and height come from static caches first, then from
 * values saved in that file, and are only measured when the caller passes an Activity; measuring
 * saves all three for later calls. getDeviceId falls back from telephony to ANDROID_ID to the
 * Wi-Fi MAC address. networkType changes only in updateNetworkType, so isWifi reflects the most
 * recent call to it.
 */
package com.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mellevia.reader.AppApplication;

import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceUtils {
	private static final String TAG = DeviceUtils.class.getSimpleName();
	
	// 0: 无网络, 1: WiFi, 2: 移动网络, 3: 移动网络(cmnet)
	public static int networkType = 0;
	/**
	 * -1 means not yet known; only getDensity assigns it and nothing resets it, so once set it
	 * stays for the life of the process.
	 */
	private static float density = -1;
	/**
	 * The width and height caches follow the same -1 rule and are filled only by getScreenWidth
	 * and getScreenHeight.
	 */
	private static int cachedWidthPixels = -1;
	private static int cachedHeightPixels = -1;

	/**
	 * Order: cached field, then the saved value, then a measurement from an Activity. With any
	 * other context and nothing saved it returns -1 and tries again on the next call.
	 */
	public static float getDensity(Context context) {
		if (density < 0) {
			SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
			float savedDensity = pref.getFloat("com.abifong.mfxssc.DeviceDensity", -1);
			// A saved value of 0 or less counts as missing, so the default -1 falls through to
			// measuring.
			if (savedDensity > 0) {
				density = savedDensity;
			} else if (context instanceof Activity) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				density = dm.density;
				// All three metrics are saved together so later lookups can load them from
				// preferences without an Activity; the width and height cache fields are not set
				// here.
				pref.edit().putFloat("com.abifong.mfxssc.DeviceDensity", density).apply();
				pref.edit().putInt("com.abifong.mfxssc.DeviceHeightPixel", dm.heightPixels).apply();
				pref.edit().putInt("com.abifong.mfxssc.DeviceWidthPixel", dm.widthPixels).apply();
			}
		}
		return density;
	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Reads the internal status_bar_height dimen id by reflection and converts it to pixels for
	 * this context; if any step throws, the fixed 38 is returned.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 38;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The id is taken from the field's text form, so a non-numeric value throws and also
			// falls back to 38.
			int resId = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Returns -1 when the key is absent, so a stored -1 cannot be told apart from no value.
	 */
	public static int getAppInt(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		return pref.getInt(key, -1);
	}

	/**
	 * Each fallback runs only when the previous result is null or empty; any exception from the
	 * telephony call is swallowed and counts as empty.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception ignore) {
		}
		
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getMacAddress(context);
		}

		return deviceId;
	}

	public static String getAppString(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}
	
	/**
	 * Reads a manifest meta-data entry through the application singleton and returns its toString
	 * form, so numeric or boolean entries come back as text; null when the key, the bundle or the
	 * package is missing.
	 */
	private static String getMetaData(String key) {
		Object value = null;
		PackageManager pm = AppApplication.getInstance().getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(AppApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				value = appInfo.metaData.get(key);
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value != null ? value.toString() : null;
	}
	
	public static String getMetaDataOrDefault(String key, String defaultValue) {
		String value = getMetaData(key);
		return value != null ? value : defaultValue;
	}

	public static void markFirstLaunchDone(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		pref.edit().putBoolean("com.abifong.mfxssc.AppIsFirstLaunch", false).apply();
	}

	public static void setAppInt(Context context, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		pref.edit().putInt(key, value).apply();
	}

	public static void setAppString(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		pref.edit().putString(key, value).apply();
	}

	public static void setAppBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		pref.edit().putBoolean(key, value).apply();
	}

	/**
	 * Before any updateNetworkType call this is false, because networkType starts at 0.
	 */
	public static boolean isWifi() {
		return (networkType == 1);
	}

	/**
	 * Defaults to true, so it reports true until markFirstLaunchDone has stored false.
	 */
	public static boolean isFirstLaunch(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		return pref.getBoolean("com.abifong.mfxssc.AppIsFirstLaunch", true);
	}
	
	/**
	 * Defaults to false; the help-flag checks in ReaderPrefs rely on this to detect the first
	 * call.
	 */
	public static boolean getAppBoolean(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}

	/**
	 * Returns -1 for a null context or when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int code = -1;
		if (context != null) {
			String pName = context.getPackageName();
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(pName, 0);
				code = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException ignored) {
			}
		}
		return code;
	}
	
	/**
	 * Builds a UUID string from three string hashes. Concatenating onto "" turns a null id into
	 * the text "null", which still hashes, so a UUID is returned even when an id is missing.
	 */
	public static String getUniqueId(Context context) {
		String strDeviceID = "";
		String strSimSerial = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			strDeviceID += tm.getDeviceId();
			strSimSerial += tm.getSimSerialNumber();
		} catch (Exception e) {
			// On failure both parts use the MAC address text, so the low 64 bits hold the same
			// 32-bit hash in both halves.
			strDeviceID = "" + getMacAddress(context);
			strSimSerial = "" + getMacAddress(context);
		}
		String strAndroidID = "";
		strAndroidID += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		
		// The ANDROID_ID hash fills the high 64 bits. The low 64 bits hold the device ID hash
		// shifted up 32, OR'd with the SIM serial hash taken unsigned, so it fills only the low 32.
		UUID u = new UUID(strAndroidID.hashCode(), ((long) strDeviceID.hashCode() << 32) | (strSimSerial.hashCode() & 0xFFFFFFFFL));
		return u.toString();
	}

	/**
	 * A network that is still connecting counts as available; no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same lookup order as getDensity. Measuring also saves the height and the current density
	 * field, so a later getScreenHeight can read from preferences.
	 */
	public static int getScreenWidth(Context context) {
		if (cachedWidthPixels < 0) {
			SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
			int width = pref.getInt("com.abifong.mfxssc.DeviceWidthPixel", -1);
			if (width > 0) {
				cachedWidthPixels = width;
			} else if (context instanceof Activity) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				cachedWidthPixels = dm.widthPixels;
				pref.edit().putFloat("com.abifong.mfxssc.DeviceDensity", density).apply();
				pref.edit().putInt("com.abifong.mfxssc.DeviceHeightPixel", dm.heightPixels).apply();
				pref.edit().putInt("com.abifong.mfxssc.DeviceWidthPixel", dm.widthPixels).apply();
			}
		}
		return cachedWidthPixels;
	}

	/**
	 * The result feeds the identifier fallbacks in getDeviceId and getUniqueId.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * Mirror of getScreenWidth for the height cache and key.
	 */
	public static int getScreenHeight(Context context) {
		if (cachedHeightPixels < 0) {
			SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
			int height = pref.getInt("com.abifong.mfxssc.DeviceHeightPixel", -1);
			if (height > 0) {
				cachedHeightPixels = height;
			} else if (context instanceof Activity) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				cachedHeightPixels = dm.heightPixels;
				pref.edit().putFloat("com.abifong.mfxssc.DeviceDensity", density).apply();
				pref.edit().putInt("com.abifong.mfxssc.DeviceHeightPixel", dm.heightPixels).apply();
				pref.edit().putInt("com.abifong.mfxssc.DeviceWidthPixel", dm.widthPixels).apply();
			}
		}
		return cachedHeightPixels;
	}

	// 版本名
	public static String getVersionName(Context context) {
		// This default is returned for a null context or a failed package lookup.
		String versionName = "1.0.0";
		if (context == null) {
			return versionName;
		}
		String pName = context.getPackageName();
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(pName, 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return versionName;
	}
	
	/**
	 * Returns the code saved by the previous call (0 if none) and, only for an Activity, replaces
	 * it with the current one. Example: saved 5 and app now at 6, an Activity call returns 5 and
	 * stores 6, so the next call returns 6; a non-Activity call returns 5 and stores nothing.
	 */
	public static int getLastVersionCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com.abifong.mfxssc", Context.MODE_PRIVATE);
		int versionCode = pref.getInt("com.abifong.mfxssc.DeviceVersionCode", 0);
		if (context instanceof Activity) {
			pref.edit().putInt("com.abifong.mfxssc.DeviceVersionCode", getVersionCode(context)).apply();
		}
		return versionCode;
	}
	
	/**
	 * networkType is reset to 0 first, so no active network gives 0. A mobile network gives 3 for
	 * "cmnet" in any case and 2 otherwise, empty extra info included.
	 */
	public static int updateNetworkType(Context context) {
		int netType = 0;
		networkType = netType;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo newNetInfo = cm.getActiveNetworkInfo();
		if (newNetInfo != null) {
			// netType holds the ConnectivityManager type constant, not one of the 0–3 codes kept
			// in networkType.
			netType = newNetInfo.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				String extra = newNetInfo.getExtraInfo();
				// The isEmpty check comes first so a null extra never reaches toLowerCase.
				if (!TextUtils.isEmpty(extra) && extra.toLowerCase().equals("cmnet")) {
					networkType = 3;
				} else {
					networkType = 2;
				}
			} else if (netType == ConnectivityManager.TYPE_WIFI) {
				networkType = 1;
			} else {
				networkType = 0;
			}
		}
		return networkType;
	}
}
