/*
 * The bookshelf screen. Its list is rebuilt every time it comes to the front, so books added
 * elsewhere show up on return. onCacheClick and onAboutClick are public and take a View, the
 * signature that android:onClick needs.
 */
package com.mellevia.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.tools.Book;
import com.android.tools.BookDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf: the titles of the stored books, with buttons to the book store, the cache screen
 * and About.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Both back controls are hidden on this screen.
		hideBackBookshelfButton();
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText(R.string.reader_app_name);
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<String> titles = new ArrayList<String>();
		// Reads every book from the database on each resume and keeps only the titles.
		for (Book book : BookDao.getInstance(this).loadAll()) {
			titles.add(book.getTitle());
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		// A new adapter replaces the old one each time, so the list is redrawn from the top.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	public void onCacheClick(View view) {
		startActivity(new Intent(this, BookCacheActivity.class));
	}

	public void onAboutClick(View view) {
		startActivity(new Intent(this, AboutActivity.class));
	}

}
