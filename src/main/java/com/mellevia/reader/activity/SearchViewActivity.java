/*
 * Takes a keyword typed by the user and moves it to the front of the saved recent-search list. It
 * then hands the keyword to the keyword-results screen and closes itself, so back does not return
 * to this box.
 */
package com.mellevia.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.tools.ReaderPrefs;
import com.android.tools.ToastUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyword box. A search puts the keyword first in the recent list and opens its results.
 */
public class SearchViewActivity extends BaseActivity {

	private EditText keywordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_view);
		hideBackBookshelfButton();
		((TextView) findViewById(R.id.title)).setText("搜索");
		keywordView = (EditText) findViewById(R.id.keyword);
	}

	/**
	 * Does nothing but show a toast when the trimmed text is empty. A missing or unreadable stored
	 * list starts a new one.
	 */
	public void onSearchClick(View view) {
		String keyword = keywordView.getText().toString().trim();
		if (keyword.length() == 0) {
			ToastUtils.showToast(this, "请输入书名或作者");
			return;
		}
		List<String> recent = ReaderPrefs.getBookSearchRecentList(this);
		if (recent == null) {
			recent = new ArrayList<String>();
		}
		// Removing the keyword before inserting it keeps one copy at the front: stored [a, b] and
		// a search for b gives [b, a].
		recent.remove(keyword);
		recent.add(0, keyword);
		ReaderPrefs.setBookSearchRecentList(this, new JSONArray(recent).toString());

		Intent intent = new Intent(this, SearchBookByKeywordActivity.class);
		intent.putExtra("com.abifong.mfxssc.book_keyword", keyword);
		startActivity(intent);
		finish();
	}

}
