/*
 * Stores reader settings, one-time help flags and cached JSON lists, and removes a book's data
 * from every store. Settings and lists live in a dedicated preferences file, while the help flags
 * go through DeviceUtils and so sit in the shared app file instead. List getters parse with
 * JsonParser and return null when nothing is stored or parsing fails, so callers must handle null.
 */
package com.android.tools;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class ReaderPrefs {

	public static boolean enabled = false;
	
	private static String PREF_NAME = "com.abifong.mfxssc.Reader";
	
	public static void setKeepScreenOn(Context context, boolean value) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("com.abifong.mfxssc.reader_keep_screen_on", value).apply();
	}
	
	/**
	 * Defaults to true when never set.
	 */
	public static boolean getKeepScreenOn(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("com.abifong.mfxssc.reader_keep_screen_on", true);
	}
	
	/**
	 * 检查是否第一次启动阅读器主界面
	 */
	public static boolean checkReaderHelpMain(Context context) {
		if (DeviceUtils.getAppBoolean(context, "com.abifong.mfxssc.reader_help_main_1")) {
			return true;
		} else {
			DeviceUtils.setAppBoolean(context, "com.abifong.mfxssc.reader_help_main_1", true);
			return false;
		}
	}
	
	/**
	 * 检查是否第一次启动阅读器阅读界面
	 */
	public static boolean checkReaderHelpRead1(Context context) {
		if (DeviceUtils.getAppBoolean(context, "com.abifong.mfxssc.reader_help_read_1")) {
			return true;
		} else {
			DeviceUtils.setAppBoolean(context, "com.abifong.mfxssc.reader_help_read_1", true);
			return false;
		}
	}
	
	/**
	 * 检查是否第一次启动阅读器阅读界面左右滑动
	 */
	public static boolean checkReaderHelpRead2(Context context) {
		if (DeviceUtils.getAppBoolean(context, "com.abifong.mfxssc.reader_help_read_2")) {
			return true;
		} else {
			DeviceUtils.setAppBoolean(context, "com.abifong.mfxssc.reader_help_read_2", true);
			return false;
		}
	}
	
	/**
	 * 设置邀请码
	 */
	public static void setInvitedUserId(Context context, String invite_user_id) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("com.abifong.mfxssc.invited_user_id", invite_user_id).apply();
	}
	
	/**
	 * 获取填写的邀请码
	 */
	public static String getInvitedUserId(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("com.abifong.mfxssc.invited_user_id", "");
	}

	/**
	 * 设置书城分类列表
	 */
	public static void setBookstoreCateList(Context context, String bookstore_cate_list) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("com.abifong.mfxssc.bookstore_cate_list", bookstore_cate_list).apply();
	}
	
	/**
	 * 获取书城分类列表
	 */
	public static List<BookCategory> getBookstoreCateList(Context context) {
		String str = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("com.abifong.mfxssc.bookstore_cate_list", null);
		if (str != null) {
			try {
				JsonParser parser = new JsonParser();
				return parser.fromJson(str, new TypeToken<List<BookCategory>>(){}.getType());
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * 设置猜你喜欢列表
	 */
	public static void setBookstoreSuggestList(Context context, String json) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("com.abifong.mfxssc.bookstore_suggest_list", json).apply();
	}
	
	/**
	 * 获取猜你喜欢
	 */
	public static RankResponse getBookstoreSuggestList(Context context) {
		String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("com.abifong.mfxssc.bookstore_suggest_list", null);
		if (json != null) {
			try {
				JsonParser parser = new JsonParser();
				return parser.fromJson(json, RankResponse.class);
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * 设置最近搜索过的
	 */
	public static void setBookSearchRecentList(Context context, String json) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("com.abifong.mfxssc.book_search_recent_list", json).apply();
	}
	
	/**
	 * 获取最近搜索过的
	 */
	public static List<String> getBookSearchRecentList(Context context) {
		String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("com.abifong.mfxssc.book_search_recent_list", null);
		if (json != null) {
			try {
				JsonParser parser = new JsonParser();
				return parser.fromJson(json, new TypeToken<List<String>>(){}.getType());
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * 删除书籍
	 */
	public static boolean removeBookData(Context context, Book book) {
		boolean result = false;

		if (book != null) {
			result = true;
			BookDao.getInstance(context).deleteByBookId(book.getBookId());

			ChapterStore.getInstance(context).deleteByBookId(book.getBookId());

			BookRecordStore.getInstance(context).deleteByBookId(book.getBookId());
			try {
				// intValue() throws on a null numeric id; the catch keeps that and any cache
				// failure from stopping the file removal below.
				CacheManager.deleteBookCache(book.getNumericId().intValue());
			} catch (Exception e) {
			}
			if (book.isStoredInAppDir()) {
				FileUtils.deleteDir(PathConfig.bookDir + File.separator + book.getFolderName());
			} else {
				FileUtils.deleteFile(book.getFilePath());
			}
		}

		return result;
	}
	
	/**
	 * Deletes the two named config cache files and then clears the rest of the cache.
	 */
	public static void clearCachedConfig() {
		CacheManager.deleteCacheFile("ibookconfig.json");
		CacheManager.deleteCacheFile("themestyle.json");
		CacheManager.clearCache();
	}
}
