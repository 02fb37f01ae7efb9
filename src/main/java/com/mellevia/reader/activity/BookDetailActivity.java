/*
 * Shows the book's title from the intent straight away, then asks the book API for the book's
 * details. The chapter count and the latest chapter name are filled in when the reply arrives. The
 * request is tagged with the activity's class name, so RequestManager can cancel it by that tag.
 */
package com.mellevia.reader.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.tools.ApiUrls;
import com.android.tools.BookInfo;
import com.android.tools.CommonParams;
import com.android.tools.ConfigRequest;
import com.android.tools.JsonParser;
import com.android.tools.RequestManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * One book from the search results: its title, and its chapter count and last chapter from the
 * book API.
 */
public class BookDetailActivity extends BaseActivity {

	private TextView chapterCountView;
	private TextView lastChapterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_detail);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("com.abifong.mfxssc.booktitle"));
		chapterCountView = (TextView) findViewById(R.id.chapter_count);
		lastChapterView = (TextView) findViewById(R.id.last_chapter);

		Map<String, String> params = CommonParams.create();
		params.put("id", getIntent().getStringExtra("com.abifong.mfxssc.bookid"));
		ConfigRequest request = new ConfigRequest(Request.Method.GET, ApiUrls.bookUrl, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						// A parse error, or a missing field that leads to a null, is only printed.
						// The two views then keep the text they already had.
						try {
							BookInfo info = new JsonParser().fromJson(json, BookInfo.class);
							chapterCountView.setText("共" + info.getChapterCount() + "章");
							lastChapterView.setText("最新章节：" + info.getLastChapterName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the chapter count view shows the failure text; the last-chapter
						// view stays as laid out.
						chapterCountView.setText("加载失败");
					}
				}, true);
		// Volley runs the request, and both listeners fire later on its delivery thread, after
		// onCreate has returned.
		RequestManager.addRequest(request, getClass().getName());
	}

}
