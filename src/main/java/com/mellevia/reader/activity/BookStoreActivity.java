/*
 * Hosts three tab fragments in one container. All three are added at the start and tab clicks only
 * toggle which is visible, so each fragment keeps its state while hidden. tabs and fragments are
 * parallel arrays: tab i selects fragment i. When the search screen returns with request code 100,
 * the container slides back into place and the search fragment refreshes its tags.
 */
package com.mellevia.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.tools.CategoryFragment;
import com.android.tools.DeviceUtils;
import com.android.tools.RankFragment;
import com.android.tools.SearchFragment;

/**
 * The book store: ranking, category and search tabs in one container. Tabs are hidden and shown,
 * not replaced, so each fragment gets onHiddenChanged.
 */
public class BookStoreActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * How far (px) the search tab slides the container up before the search screen opens: the
	 * height of the nav bar.
	 */
	public static float navBarHeight;

	private Fragment[] fragments;
	private View[] tabs;
	private SearchFragment searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_store);
		// 48 times the value DeviceUtils.getDensity gives; for example, 72 at 1.5.
		navBarHeight = 48 * DeviceUtils.getDensity(this);
		hideBackButton();
		((TextView) findViewById(R.id.title)).setText("书城");

		searchFragment = new SearchFragment();
		fragments = new Fragment[] { new RankFragment(), new CategoryFragment(), searchFragment };
		tabs = new View[] { findViewById(R.id.tab_rank), findViewById(R.id.tab_category), findViewById(R.id.tab_search) };
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			transaction.add(R.id.fragment_container, fragments[i]);
			// Only the first fragment stays visible; the others are added hidden in the same
			// transaction.
			if (i > 0) {
				transaction.hide(fragments[i]);
			}
			tabs[i].setOnClickListener(this);
		}
		transaction.commit();
		// The rank tab starts out disabled to mark it as current. A disabled view gets no clicks,
		// so the current tab cannot be clicked again.
		tabs[0].setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
			// Re-enables every tab except the one clicked, which becomes the disabled, current
			// tab.
			tabs[i].setEnabled(tabs[i] != v);
		}
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This code must match the one the search screen was started with, or the slide back never
		// runs.
		if (requestCode == 100) {
			// Back from the search screen: slide the container down to where it was.
			TranslateAnimation animation = new TranslateAnimation(0, 0, -navBarHeight, 0);
			// The animation runs from -navBarHeight to 0 over 300 ms.
			animation.setDuration(300);
			findViewById(R.id.fragment_container).startAnimation(animation);
			// Called right after the animation starts; it does not wait for the animation to end.
			searchFragment.refreshTags();
		}
	}

}
