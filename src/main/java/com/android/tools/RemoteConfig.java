/*
 * Holds app-wide ad and reading settings as mutable static fields with built-in defaults, and
 * refreshes them from strings kept in ConfigStore. loadAdConfig and loadGdtConfig copy the stored
 * strings into the fields, and the getter methods parse stored JSON into Book, UpdateModel or a
 * list of books when called. A second path fetches a per-device ad limit. fetchAdLimit obtains or
 * reuses an id from inviteCodeUrl, requestAdLimit asks adRemoveTimeUrl for show count, limit count
 * and interval, and shouldHideAds compares them against IdGenerator.nextId. Both network paths
 * queue requests through RequestManager and write the statics in their response callbacks.
 */
package com.android.tools;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.mellevia.reader.data.model.UpdateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteConfig {
    private static final String TAG = RemoteConfig.class.getName();

    /**
     * Defaults apply until loadAdConfig overrides them. Readers see whatever the last load left.
     */
    public static int adModeType = 2;
    public static int adTimeMode = 1;
    public static int adLocalBook = 1;
    public static int adNativeInterstitial = 1; //广点通原生插屏
    public static int adNativeInterstitialCount = 5;
    public static int adNativeCloseSize = 20;
    public static String adNativeDescText = "广告"; //广点通原生插屏描述文字
    public static int adCloseVersionCode = 49;
    public static String adCloseChannelNames = "";
    public static boolean adOnResume = false;
    public static int optClick = 1;
    public static int optClickTime = 2000;
    public static boolean adWifiOnly = false; //去除广告时间Wifi生效
    public static int bookStoreNativeAd = 1;
    public static int adSplash = 0;
    public static int adGdtFirst = 1; //优先广点
    public static boolean adBdNative = false;
    public static boolean pageLastNativeBanner = false;
    public static int lastNativeBannerSelf = 0;
    public static String comicName = "漫画版";
    public static String comicUrl = "";
    public static int comicUrlType = 0;
    public static boolean readRecommendEnable = false;
    public static boolean readStatistics = false;
    public static int readStatisticsCount = 0;
    public static int uploadStatisticsCount = 2000000;
    public static boolean forceUpdate = true;
    public static int forceUpdateVersion = 46;

    /**
     * Replaced by loadGdtConfig, which restores these same values when no config is stored.
     */
    public static String gdtNativePos = "YOUR_GDT_NATIVE_POS_ID"; //广点通原生广告
    public static String gdtInterstitialPos = "YOUR_GDT_INTERSTITIAL_POS_ID"; //广点通插屏广告
    public static String gdtBannerPos = "YOUR_GDT_BANNER_POS_ID"; //广点通BannerPos
    public static String gdtSplashPos = "YOUR_GDT_SPLASH_POS_ID"; //广点通开屏
	public static String gdtAppId = "YOUR_GDT_APP_ID";//广点通Appid

    /**
     * Private and assigned only in requestAdLimit, on a zero response code. All four stay 0 until
     * then. While any of them is 0, fetchAdLimit fetches again and shouldHideAds skips the limit
     * check.
     */
    private static int lastFetchTime;
    private static int adShowCount;
    private static int adLimitCount;
    private static int adLimitInterval;
    
    /**
     * Returns null when the key is empty or the JSON fails to parse, so callers must handle null.
     */
    public static Book getReadRecommendCover(Context context) {
    	String param = ConfigStore.getInstance().getString(context, "read_recommend_cover_param");
    	Book book = null;
    	if (!TextUtils.isEmpty(param)) {
			try {
				book = new JsonParser().fromJson(param, Book.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return book;
    }
    
    /**
     * Follows the same null rule as getReadRecommendCover, for the stored update description.
     */
    public static UpdateModel getUpdateModel(Context context) {
    	String updateParam = ConfigStore.getInstance().getString(context, "update_param");
    	UpdateModel model = null;
    	if (!TextUtils.isEmpty(updateParam)) {
			try {
				model = new JsonParser().fromJson(updateParam, UpdateModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return model;
    }
    
    /**
     * Starts from an empty list, so a missing key or a thrown parse error yields an empty list
     * instead of null.
     */
    public static List<Book> getRecommendBooks(Context context) {
    	String param = ConfigStore.getInstance().getString(context, "read_recommend_books_param");
    	List<Book> books = new ArrayList<Book>();
    	if (!TextUtils.isEmpty(param)) {
			try {
				books = new JsonParser().fromJson(param, new TypeToken<List<Book>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return books;
    }
    
    /**
     * Reads a JSON object stored under the package name. When it is present, all five ids come
     * from it. When it is absent, all five return to the field defaults. If parsing throws, the
     * catch leaves the current values unchanged.
     */
    public static void loadGdtConfig(Context context) {
    	try {
	    	String gdtConfigJson = ConfigStore.getInstance().getString(context, "com.abifong.mfxssc");
		    if (!TextUtils.isEmpty(gdtConfigJson)) {
		    	GdtConfig gdtConfig = new JsonParser().fromJson(gdtConfigJson, GdtConfig.class);
		    	gdtAppId = gdtConfig.GDT_APPID;
		    	gdtNativePos = gdtConfig.GDT_NATIVE_POS;
		    	gdtBannerPos = gdtConfig.GDT_BANNER_POS;
		    	gdtSplashPos = gdtConfig.GDT_SPLASH_POS;
		    	gdtInterstitialPos = gdtConfig.GDT_INTERSTITIAL_POS;
		    }else{
		    	gdtAppId = "YOUR_GDT_APP_ID";
		    	gdtNativePos = "YOUR_GDT_NATIVE_POS_ID";
		    	gdtBannerPos = "YOUR_GDT_BANNER_POS_ID";
		    	gdtSplashPos = "YOUR_GDT_SPLASH_POS_ID";
		    	gdtInterstitialPos = "YOUR_GDT_INTERSTITIAL_POS_ID";
		    }
	    }catch(Exception ex) {
	    	ex.printStackTrace();
	    }
    }
    
    /**
     * Branches are tested top to bottom, and the first match decides. Otherwise (nextId -
     * lastFetchTime) + adShowCount is compared with adLimitInterval. With lastFetchTime 1000,
     * adShowCount 50, interval 600 and nextId 1500, the sum is 500 + 50 = 550, which is below 600,
     * so ads are hidden. At nextId 1550 the sum reaches 600 and ads show again.
     */
    public static boolean shouldHideAds() {
    	boolean shouldHide = false;
    	// Matching is a substring test on adCloseChannelNames, so a channel name contained in a
    	// longer listed entry also matches.
    	if (adCloseVersionCode == 49 && adCloseChannelNames.contains(DeviceUtils.getMetaDataOrDefault("UMENG_CHANNEL", "####"))) {
    		shouldHide = true;
    	} else if (RemoteConfig.lastFetchTime == 0 || adLimitCount == 0 || adLimitInterval == 0 || adShowCount == 0) {
    		shouldHide = false;
    	} else if (adWifiOnly && !DeviceUtils.isWifi()) {
    		shouldHide = false;
    	} else if (IdGenerator.nextId() - RemoteConfig.lastFetchTime + RemoteConfig.adShowCount >= adLimitInterval) {
    		shouldHide = false;
    	} else {
    		shouldHide = true;
    	}
    	return shouldHide;
    }

    /**
     * All keys are read inside one try block. A non-numeric value makes Integer.parseInt throw,
     * and every key after it keeps its previous value. When unset, four keys fall back to false or
     * empty: force update, bd native, close channels and desc text. The rest keep their current
     * value.
     */
    public static void loadAdConfig(Context context) {
        try {
        	String forceUpdate = ConfigStore.getInstance().getString(context, "force_update_param");
        	if (!TextUtils.isEmpty(forceUpdate)) {
        		// Boolean.parseBoolean returns true only for "true", ignoring case, and false for
        		// any other text.
        		RemoteConfig.forceUpdate = Boolean.parseBoolean(forceUpdate);
        	} else {
        		RemoteConfig.forceUpdate = false;
        	}
        	String bdNativeParam = ConfigStore.getInstance().getString(context, "ads_bd_native_param");
            if (!TextUtils.isEmpty(bdNativeParam)) {
            	RemoteConfig.adBdNative = Boolean.parseBoolean(bdNativeParam);
            } else {
            	RemoteConfig.adBdNative = false;
            }
        	String forceUpdateVersion = ConfigStore.getInstance().getString(context, "force_update_version_param");
        	if (!TextUtils.isEmpty(forceUpdateVersion)) {
        		RemoteConfig.forceUpdateVersion = Integer.parseInt(forceUpdateVersion);
        	}
            String adCloseChannels = ConfigStore.getInstance().getString(context, "ads_close_channel_names_param");
            if (!TextUtils.isEmpty(adCloseChannels)) {
                RemoteConfig.adCloseChannelNames = adCloseChannels;
            } else {
                RemoteConfig.adCloseChannelNames = "";
            }
            String adCloseVersionCode = ConfigStore.getInstance().getString(context, "ads_close_version_code_param");
            if (!TextUtils.isEmpty(adCloseVersionCode)) {
                RemoteConfig.adCloseVersionCode = Integer.parseInt(adCloseVersionCode);
            }
            String adNativeDescText = ConfigStore.getInstance().getString(context, "ads_native_intersitial_desc_text_param");
            if (!TextUtils.isEmpty(adNativeDescText)) {
                RemoteConfig.adNativeDescText = adNativeDescText;
            } else {
                RemoteConfig.adNativeDescText = "";
            }
            String adNativeCloseSize = ConfigStore.getInstance().getString(context, "ads_native_intersitial_close_size_param");
            if (!TextUtils.isEmpty(adNativeCloseSize)) {
                RemoteConfig.adNativeCloseSize = Integer.parseInt(adNativeCloseSize);
                // Clamped to at least 16, so "10" becomes 16 and "24" stays 24.
                RemoteConfig.adNativeCloseSize = RemoteConfig.adNativeCloseSize > 16 ? RemoteConfig.adNativeCloseSize : 16;
            }
            String adGdtFirst = ConfigStore.getInstance().getString(context, "ads_gdt_first_param");
            if (!TextUtils.isEmpty(adGdtFirst)) {
            	RemoteConfig.adGdtFirst = Integer.parseInt(adGdtFirst);
            }
            String adSplash = ConfigStore.getInstance().getString(context, "ads_splash_param");
            if (!TextUtils.isEmpty(adSplash)) {
            	RemoteConfig.adSplash = Integer.parseInt(adSplash);
            }
            String adNativeInterstitial = ConfigStore.getInstance().getString(context, "ads_native_intersitial_param");
            if (!TextUtils.isEmpty(adNativeInterstitial)) {
                RemoteConfig.adNativeInterstitial = Integer.parseInt(adNativeInterstitial);
            }
            String adNativeInterstitialCount = ConfigStore.getInstance().getString(context, "ads_native_intersitial_count_param");
            if (!TextUtils.isEmpty(adNativeInterstitialCount)) {
            	RemoteConfig.adNativeInterstitialCount = Integer.parseInt(adNativeInterstitialCount);
            }
            String adModeType = ConfigStore.getInstance().getString(context, "ads_mode_type_param");
            if (!TextUtils.isEmpty(adModeType)) {
                RemoteConfig.adModeType = Integer.parseInt(adModeType);
                // Uses adNativeInterstitial as already updated above, so mode 2 is lowered to 1
                // whenever native interstitials are on. Reading the interstitial key below this
                // point would test a stale value.
                if (RemoteConfig.adModeType == 2 && RemoteConfig.adNativeInterstitial == 1) {
                    RemoteConfig.adModeType = 1;
                }
            }
            String adTimeMode = ConfigStore.getInstance().getString(context, "ads_time_mode_param");
            if (!TextUtils.isEmpty(adTimeMode)) {
                RemoteConfig.adTimeMode = Integer.parseInt(adTimeMode);
            }
            String adLocalBook = ConfigStore.getInstance().getString(context, "ads_local_book_param");
            if (!TextUtils.isEmpty(adLocalBook)) {
                RemoteConfig.adLocalBook = Integer.parseInt(adLocalBook);
            }
            String adOnResume = ConfigStore.getInstance().getString(context, "ads_onresume_param");
            if (!TextUtils.isEmpty(adOnResume)) {
                RemoteConfig.adOnResume = Boolean.parseBoolean(adOnResume);
            }
            String optClick = ConfigStore.getInstance().getString(context, "bOPTClick");
            if (!TextUtils.isEmpty(optClick)) {
                RemoteConfig.optClick = Integer.parseInt(optClick);
            }
            String optClickTime = ConfigStore.getInstance().getString(context, "bOPTClick_TIME");
            if (!TextUtils.isEmpty(optClickTime)) {
                RemoteConfig.optClickTime = Integer.parseInt(optClickTime);
            }
            String adWifiOnly = ConfigStore.getInstance().getString(context, "ads_wifi_only_param");
            if (!TextUtils.isEmpty(adWifiOnly)) {
                RemoteConfig.adWifiOnly = Boolean.parseBoolean(adWifiOnly);
            }
            String bookStoreNativeAd = ConfigStore.getInstance().getString(context, "bBookStoreNativeAd");
            if (!TextUtils.isEmpty(bookStoreNativeAd)) {
                RemoteConfig.bookStoreNativeAd = Integer.parseInt(bookStoreNativeAd);
            }
            String readStatistics = ConfigStore.getInstance().getString(context, "read_statistics_param");
            if (!TextUtils.isEmpty(readStatistics)) {
            	RemoteConfig.readStatistics = Boolean.parseBoolean(readStatistics);
            }
            String readRecommendEnable = ConfigStore.getInstance().getString(context, "read_recommend_enable_param");
            if (!TextUtils.isEmpty(readRecommendEnable)) {
            	RemoteConfig.readRecommendEnable = Boolean.parseBoolean(readRecommendEnable);
            }
            String readStatisticsCount = ConfigStore.getInstance().getString(context, "read_statistics_count_param");
            if (!TextUtils.isEmpty(readStatisticsCount)) {
            	RemoteConfig.readStatisticsCount = Integer.parseInt(readStatisticsCount);
            }
            String uploadStatisticsCount = ConfigStore.getInstance().getString(context, "upload_statistics_count_param");
            if (!TextUtils.isEmpty(uploadStatisticsCount)) {
            	RemoteConfig.uploadStatisticsCount = Integer.parseInt(uploadStatisticsCount);
            }
            String pageLastNativeBanner = ConfigStore.getInstance().getString(context, "ads_page_last_native_banner_param");
            if (!TextUtils.isEmpty(pageLastNativeBanner)) {
            	RemoteConfig.pageLastNativeBanner = Boolean.parseBoolean(pageLastNativeBanner);
            }
            String lastNativeBannerSelf = ConfigStore.getInstance().getString(context, "ads_last_native_banner_self_param");
            if (!TextUtils.isEmpty(lastNativeBannerSelf)) {
            	RemoteConfig.lastNativeBannerSelf = Integer.parseInt(lastNativeBannerSelf);
            }
            String comicName = ConfigStore.getInstance().getString(context, "ads_comic_name_param");
            if (!TextUtils.isEmpty(comicName)) {
            	RemoteConfig.comicName = comicName;
            }
            String comicUrl = ConfigStore.getInstance().getString(context, "ads_comic_url_param");
            if (!TextUtils.isEmpty(comicUrl)) {
            	RemoteConfig.comicUrl = comicUrl;
            }
            String comicUrlType = ConfigStore.getInstance().getString(context, "ads_comic_url_type_param");
            if (!TextUtils.isEmpty(comicUrlType)) {
            	RemoteConfig.comicUrlType = Integer.parseInt(comicUrlType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * queryStr is appended to the endpoint path. A nonzero code clears the stored id, so the next
     * fetchAdLimit requests a new one. Network errors and parse failures are ignored, leaving the
     * limit fields unchanged.
     */
    private static void requestAdLimit(final Context context, String queryStr) {
        ConfigRequest request = new ConfigRequest(Request.Method.GET, ApiUrls.adRemoveTimeUrl + queryStr, CommonParams.create(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    AdLimitResponse result = new JsonParser().fromJson(response, AdLimitResponse.class);
                    if (result.getCode() != 0) {
                        ReaderPrefs.setInvitedUserId(context, "");
                    } else {
                        // The four fields are written together. Any of them left at 0 counts as
                        // missing data elsewhere in the class.
                        RemoteConfig.adShowCount = result.getShowCount();
                        // The fetch time is taken when the response arrives. shouldHideAds
                        // measures the interval from this point.
                        RemoteConfig.lastFetchTime = IdGenerator.nextId();
                        RemoteConfig.adLimitCount = result.getLimitCount();
                        RemoteConfig.adLimitInterval = result.getLimitInterval();

                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true);
        RequestManager.addRequest(request, TAG);
    }

    /**
     * Does nothing once all four limit fields are nonzero. Without a stored id, it first requests
     * one, using a uuid built from the package name and the device id. With a stored id, it
     * decodes it and goes straight to the limit request.
     */
    public static void fetchAdLimit(final Context context) {
        if (RemoteConfig.lastFetchTime == 0 || adLimitCount == 0 || adLimitInterval == 0 || adShowCount == 0) {
            String localId = ReaderPrefs.getInvitedUserId(context);
            if (TextUtils.isEmpty(localId)) {
                Map<String, String> params = CommonParams.create();
                params.put("uuid", "android" + "["  + "com.abifong.mfxssc" + "]" + DeviceUtils.getDeviceId(context));
                ConfigRequest request = new ConfigRequest(Request.Method.GET, ApiUrls.inviteCodeUrl, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseResponse result = new JsonParser().fromJson(response, BaseResponse.class);
                            // Here a nonzero code is the value kept, stored encoded and passed on
                            // as the query suffix, unlike requestAdLimit, where nonzero means
                            // failure. A zero code stores nothing, so the next call asks again.
                            if (result.getCode() != 0) {
                                ReaderPrefs.setInvitedUserId(context, UrlCodec.encode(result.getCode()+""));
                                requestAdLimit(context, result.getCode() + "");
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, true);
                RequestManager.addRequest(request, TAG);
            } else {
                requestAdLimit(context, UrlCodec.decode(localId));
            }
        }
    }
}
