/*
 * Searches for books by the keyword passed in the intent and lists them, with an ad row added
 * after a successful reply. The list starts with no rows and fills in when the reply arrives; a
 * failed request sets it back to none. The keyword serves both as the screen title and as the
 * query parameter.
 */
package com.mellevia.reader.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.tools.ApiUrls;
import com.android.tools.BookItem;
import com.android.tools.BookListAdapter;
import com.android.tools.CommonParams;
import com.android.tools.ConfigRequest;
import com.android.tools.JsonParser;
import com.android.tools.RequestManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The books found for the keyword in the extra "com.abifong.mfxssc.book_keyword".
 */
public class SearchBookByKeywordActivity extends BaseActivity {

	private BookListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		String keyword = getIntent().getStringExtra("com.abifong.mfxssc.book_keyword");
		((TextView) findViewById(R.id.title)).setText(keyword);

		ListView listView = (ListView) findViewById(R.id.listview);
		// The empty view is shown while the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new BookListAdapter(this);
		// Starts with null items until the reply arrives, the same value the error listener sets.
		adapter.setItems(null);
		listView.setAdapter(adapter);

		Map<String, String> params = CommonParams.create();
		params.put("query", keyword);
		ConfigRequest request = new ConfigRequest(Request.Method.GET, ApiUrls.searchUrl, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							// TypeToken keeps the List<BookItem> element type, which a plain Class
							// cannot carry past erasure.
							List<BookItem> list = new JsonParser().fromJson(json, new TypeToken<List<BookItem>>() {
							}.getType());
							adapter.setItems(list);
							// Reached only after a successful parse, so a failed parse never adds
							// the ad row.
							adapter.addAdItem();
						} catch (Exception e) {
							// A parse failure is only printed, and the list keeps what it showed
							// before.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						adapter.setItems(null);
					}
				}, true);
		// Tagged with the class name, which BaseActivity releases in onDestroy.
		RequestManager.addRequest(request, getClass().getName());
	}

}
