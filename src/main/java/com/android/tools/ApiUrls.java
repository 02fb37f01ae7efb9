/*
 * Holds the endpoint URLs of two API hosts as mutable static strings, plus a default set of
 * reading themes. Each endpoint is built by joining a host with a fixed path, first in the field
 * initializers when the class loads and again in rebuildUrls. loadUrlOverrides reads replacement
 * hosts from ConfigStore and then rebuilds, so every derived URL picks up the new host. Code that
 * copied a URL string before that call keeps the old value.
 */
package com.android.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ApiUrls {
	/**
	 * Dots become underscores, so the key is "com_abifong_mfxssc".
	 */
	public static final String packageKey = "com.abifong.mfxssc".replace(".", "_");
	
    /**
     * Base for every endpoint except userReportUrl and resUrl, and replaceable by
     * loadUrlOverrides.
     */
    public static String hostUrl = "http://api.reader.example";
    public static String rankingsUrl = hostUrl + "/t/zs_rankings/";
    public static String rankingUrl = hostUrl + "/t/zs_ranking/";
    public static String cacheImgUrl = hostUrl + "/t/cache_img/";
    public static String searchUrl = hostUrl + "/t/search/";
    public static String searchHotWordUrl = hostUrl + "/t/search_hot_word/";
    public static String followBookUrl = hostUrl + "/t/follow_book/";
    public static String bookUrl = hostUrl + "/t/book/";
    public static String categoryUrl = hostUrl + "/t/categorys/";
    public static String bookSuggestUrl = hostUrl + "/t/book_suggest/";
    public static String bookSiteUrl = hostUrl + "/t/booksite/";
    public static String parserUrl = hostUrl + "/t/parser/";
    public static String checkSiteUpdateUrl = hostUrl + "/t/check_site_update/";
    public static String inviteCodeUrl = hostUrl + "/t/invite_code/";
    public static String adRemoveTimeUrl = hostUrl + "/t/adremove_time/";
    
    /**
     * Base for userReportUrl and resUrl only.
     */
    public static String otherHostUrl = "http://res.reader.example";
    public static String userReportUrl = otherHostUrl + "/api/user_report/";
    public static String resUrl = otherHostUrl + "/api/res/";
    
    public static String saveReadRecordsUrl = hostUrl + "/api/save_read_records/";
    public static String generalizeUrl = hostUrl + "/api/generalize";

    /**
     * Builds a new list on each call, with seven themes in a fixed order. Each theme takes its id
     * from IdGenerator.nextId, and both colour arguments of a theme get the same rgb value.
     */
    public static List<ReadTheme> defaultReadThemes() {
        List<ReadTheme> themes = new ArrayList<ReadTheme>();
        themes.add(new ReadTheme(null, "经典白", 0, "read_bg1", Color.rgb(29, 29, 29), Color.rgb(29, 29, 29), IdGenerator.nextId()));
        themes.add(new ReadTheme(null, "淡雅绿", 0, "read_bg2", Color.rgb(64, 69, 66), Color.rgb(64, 69, 66), IdGenerator.nextId()));
        themes.add(new ReadTheme(null, "沙比黄", 0, "read_bg3", Color.rgb(52, 51, 47), Color.rgb(52, 51, 47), IdGenerator.nextId()));
        themes.add(new ReadTheme(null, "羊皮纸", 0, "read_bg4", Color.rgb(26, 26, 26), Color.rgb(26, 26, 26), IdGenerator.nextId()));
        themes.add(new ReadTheme(null, "天空蓝", 0, "read_bg5", Color.rgb(30, 50, 77), Color.rgb(30, 50, 77), IdGenerator.nextId()));
        themes.add(new ReadTheme(null, "青草绿", 0, "read_bg6", Color.rgb(75, 106, 27), Color.rgb(75, 106, 27), IdGenerator.nextId()));
        themes.add(new ReadTheme(null, "美女粉", 0, "read_bg7", Color.rgb(255, 255, 255), Color.rgb(255, 255, 255), IdGenerator.nextId()));
        return themes;
    }

    /**
     * Must repeat each path from the field initializers above. An endpoint added to the fields but
     * not here keeps pointing at the host that was current at class load, even after an override.
     */
    private static void rebuildUrls() {
        rankingsUrl = hostUrl + "/t/zs_rankings/";
        rankingUrl = hostUrl + "/t/zs_ranking/";
        cacheImgUrl = hostUrl + "/t/cache_img/";
        searchUrl = hostUrl + "/t/search/";
        searchHotWordUrl = hostUrl + "/t/search_hot_word/";
        followBookUrl = hostUrl + "/t/follow_book/";
        bookUrl = hostUrl + "/t/book/";
        categoryUrl = hostUrl + "/t/categorys/";
        bookSuggestUrl = hostUrl + "/t/book_suggest/";
        bookSiteUrl = hostUrl + "/t/booksite/";
        parserUrl = hostUrl + "/t/parser/";
        checkSiteUpdateUrl = hostUrl + "/t/check_site_update/";
        inviteCodeUrl = hostUrl + "/t/invite_code/";
        adRemoveTimeUrl = hostUrl + "/t/adremove_time/";

        userReportUrl = otherHostUrl + "/api/user_report/";
        resUrl = otherHostUrl + "/api/res/";

        saveReadRecordsUrl = hostUrl + "/api/save_read_records/";
        generalizeUrl = hostUrl + "/api/generalize";
    }

    /**
     * A host is replaced only when the stored value is non-empty and starts with "http", which
     * also admits "https" values. Otherwise the current host stays, and the rebuild still runs.
     */
    public static void loadUrlOverrides(Context context) {
        String API_HOST_URL = ConfigStore.getInstance().getString(context, "hostURL");
        if (!TextUtils.isEmpty(API_HOST_URL) && API_HOST_URL.startsWith("http")) {
            hostUrl = API_HOST_URL;
        }
        String API_OTHER_HOST_URL = ConfigStore.getInstance().getString(context, "otherURL");
        if (!TextUtils.isEmpty(API_OTHER_HOST_URL) && API_OTHER_HOST_URL.startsWith("http")) {
            otherHostUrl = API_OTHER_HOST_URL;
        }
        // Without this step the endpoint fields would still hold strings built from the hosts as
        // they were at class load.
        ApiUrls.rebuildUrls();
    }
}
