/*
 * Sets up process-wide services when the app starts and hands out shared singletons afterwards.
 * onCreate stores the instance, configures the image loader and the OSS client, builds two image
 * display option sets, and starts push and reader components. It then seeds the database on the
 * first launch and registers a config listener before triggering a fetch. The database and DAO
 * session are lazily created statics shared by every caller, and getReaderDao builds the database
 * through getDatabase when needed. The request queue is created on first use from the application
 * context.
 */
package com.mellevia.reader;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.abifong.mfxssc.R;
import com.android.tools.AppInitializer;
import com.android.tools.ApiUrls;
import com.android.tools.AssetReader;
import com.android.tools.Book;
import com.android.tools.BookDao;
import com.android.tools.BookSourceDao;
import com.android.tools.BookShelf;
import com.android.tools.CategoryDao;
import com.android.tools.ConfigListener;
import com.android.tools.ConfigStore;
import com.android.tools.DaoSession;
import com.android.tools.IdGenerator;
import com.android.tools.JsonParser;
import com.android.tools.OssAclType;
import com.android.tools.OssClient;
import com.android.tools.OssClientConfig;
import com.android.tools.OssClientFactory;
import com.android.tools.OssCredentialMode;
import com.android.tools.ReaderController;
import com.android.tools.ReaderDatabase;
import com.android.tools.ReaderPrefs;
import com.android.tools.RemoteConfig;
import com.android.tools.RequestSigner;
import com.android.tools.SignUtil;
import com.android.tools.DeviceUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONObject;

public class AppApplication extends Application {
	/**
	 * Created when the class loads, so until onCreate runs initOss it has no endpoint, signer or
	 * timeouts set.
	 */
	public static OssClient ossClient = OssClientFactory.create();
	
	private final String className = AppApplication.class.getName();

	/**
	 * Set at the start of onCreate; getInstance returns null before that.
	 */
	private static AppApplication instance;

	private static ReaderDatabase readerDatabase;
	private static DaoSession readerDao;

	private RequestQueue requestQueue;

	/**
	 * Opens "reader-db" for writing on the first call and returns the same object afterwards; the
	 * context is only used on that first call.
	 */
	public static ReaderDatabase getDatabase(Context context) {
		if (readerDatabase == null) {
			ReaderDatabase.DatabaseHelper helper = new ReaderDatabase.DatabaseHelperFactory(context, "reader-db", null);
			SQLiteDatabase database = helper.getWritableDatabase();
			readerDatabase = new ReaderDatabase(database);
		}
		return readerDatabase;
	}

	/**
	 * Builds the DAO session once from the shared database; the inner null check leads to the same
	 * cached database that getDatabase would return.
	 */
	public static DaoSession getReaderDao(Context context) {
		if (readerDao == null) {
			if (readerDatabase == null) { 
				readerDatabase = getDatabase(context);
			}
			readerDao = readerDatabase.getDaoSession();
		}
		return readerDao;
	}

	public DisplayImageOptions imageOptions;
	public DisplayImageOptions coverImageOptions;

	public static AppApplication getInstance() {
		return instance;
	}

	/**
	 * Lowers the loader threads' priority and keeps one size per image in memory. Disk files get
	 * MD5-based names up to 50 MB (50 * 1024 * 1024 = 52,428,800 bytes). LIFO order loads the most
	 * recently requested images first.
	 */
	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
		ImageLoader.getInstance().init(config.build());
	}
	
	private static void initOss(Context context) {
		ossClient.init(context);
		ossClient.setEndpoint("oss-cn-qingdao.aliyuncs.com");
		ossClient.setAclType(OssAclType.PRIVATE);
		ossClient.setCredentialMode(OssCredentialMode.ORIGIN_AKSK);
		// Joins verb, content MD5, content type and date with newlines, then appends the canonical
		// headers and resource with no separator between them, and signs that text.
		ossClient.setSigner(new RequestSigner() {
			@Override
			public String sign(String verb, String contentMd5, String contentType, String date, String canonicalizedOSSHeaders, String canonicalizedResource) {
				String signedContent = verb + "\n" + contentMd5 + "\n" + contentType + "\n" + date + "\n" + canonicalizedOSSHeaders + canonicalizedResource;
				return SignUtil.sign("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET", signedContent);
			}
		});
		// Taken once at start-up, in whole seconds rather than milliseconds.
		ossClient.setTimestamp(System.currentTimeMillis() / 1000);
		OssClientConfig clientConfig = new OssClientConfig();
		// Both timeouts are 15,000 ms, that is 15 seconds.
		clientConfig.setConnectTimeout(15000);
		clientConfig.setReadTimeout(15000);
		ossClient.setClientConfig(clientConfig);
	}

	/**
	 * Created on first use from the application context, so the queue never holds a single screen.
	 */
	public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance works for everything below, including the config listener.
		instance = this;
		initImageLoader(getApplicationContext());
		initOss(getApplicationContext());
		// Cover images show the default cover while loading, for an empty URI and on failure. They
		// fade in over 100 ms and clear the view before loading, so a reused view never shows an
		// old cover.
		coverImageOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.mipmap.default_cover)
	    .showImageForEmptyUri(R.mipmap.default_cover)
	    .showImageOnFail(R.mipmap.default_cover)
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .considerExifParams(true)
	    .displayer(new FadeInBitmapDisplayer(100))
	    .resetViewBeforeLoading(true)
	    .build();
		// Plain options with no placeholder images, exact scaling, and memory and disk caching.
		imageOptions = new DisplayImageOptions.Builder()
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .considerExifParams(true)
	    .build();
		
		AppInitializer.init(this);
		
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		DeviceUtils.getDensity(this);
		ReaderController.init();
		
		// Runs only on the first launch and seeds an unnamed shelf with id 0, the default sources,
		// and the books in the bundled default_books.json asset. If any step throws, the remaining
		// steps are skipped, yet the launch is still marked done.
		if (DeviceUtils.isFirstLaunch(this)) {
			try {
				BookShelf uncategory = new BookShelf(0L, "未命名", IdGenerator.nextId());
				CategoryDao.getInstance(this).insert(uncategory);
				
				BookSourceDao.getInstance(this).insert(ApiUrls.defaultReadThemes());
				
				String json = AssetReader.readAsset(getApplicationContext(), "default_books.json");
				List<Book> defaultBooks = new JsonParser().fromJson(json, new TypeToken<List<Book>>(){}.getType());
				BookDao.getInstance(this).insertAll(defaultBooks);
			} catch (Exception e) {
			}
			DeviceUtils.markFirstLaunchDone(this);
		}
		
		// Clears the invited user id on every start.
		ReaderPrefs.setInvitedUserId(getInstance(), "");
		
		// Added before fetch so that the result of this very fetch also reloads the ad settings
		// and URL overrides.
		ConfigStore.getInstance().addListener(new ConfigListener() {
			@Override
			public void onConfigUpdated(JSONObject config) {
				RemoteConfig.loadGdtConfig(getInstance());
				RemoteConfig.loadAdConfig(getInstance());
				ApiUrls.loadUrlOverrides(getInstance());
			}
		});
		ConfigStore.getInstance().fetch(getInstance());
	}

}
