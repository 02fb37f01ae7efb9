/*
 * Lists the cached books and refreshes the list while chapter downloads report progress. While the
 * screen is open it turns off the chapter download delay and enables the cache service, and
 * onDestroy turns both back. Download broadcasts are merged through a handler, so a burst of them
 * causes a single list refresh.
 */
package com.mellevia.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.tools.BookCacheAdapter;
import com.android.tools.ChapterDownloadTask;
import com.android.tools.CacheService;
import com.android.tools.PageStats;

public class BookCacheActivity extends BaseActivity {

	private final String className = BookCacheActivity.class.getName();
	
	private Context context;
	
	private TextView titleView;
	private ListView listView;
	private BookCacheAdapter adapter;
	
	private BroadcastReceiver cacheReceiver;
	
	/**
	 * Must be a compile-time constant so it can serve as a case label.
	 */
	private final int refreshWhat = 1000;
	/**
	 * Bound to the thread that constructs the activity. Returning false also passes the message to
	 * the handler's own handleMessage, which does nothing here.
	 */
	private Handler refreshHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage (Message msg) {
			switch (msg.what) {
			case refreshWhat:
				adapter.refresh();
				break;
			}
			return false;
		}
	});
	
	public BookCacheActivity() {
		cacheReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("chapter.cache.download.action")) {
					// 减少界面刷新
					refreshHandler.removeMessages(refreshWhat);
					// Each broadcast replaces the pending refresh, so the list refreshes 50 ms
					// after the last one. Broadcasts at 0, 20 and 40 ms give one refresh at 90 ms.
					refreshHandler.sendEmptyMessageDelayed(refreshWhat, 50);
				}
			}
		};
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.silider_cache);
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new BookCacheAdapter(context);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_cache);
		context = this;
		
		// These switches are global and are turned back off in onDestroy.
		ChapterDownloadTask.setSkipDelay(true);
		CacheService.setEnabled(true);
		hideBackBookshelfButton();
		initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("chapter.cache.download.action");
		registerReceiver(cacheReceiver, filter); 
		PageStats.onEvent(context, "bookDownload");
	}
	
	@Override
	protected void onDestroy() {
		ChapterDownloadTask.setSkipDelay(false);
		CacheService.setEnabled(false);
		unregisterReceiver(cacheReceiver);
		// Drops a pending refresh so the adapter is not touched after the screen is gone.
		refreshHandler.removeMessages(refreshWhat);
		super.onDestroy();
	}

}
