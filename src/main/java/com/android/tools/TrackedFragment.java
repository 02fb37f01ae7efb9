/*
 * Base fragment for the tabs. It reports page start and end to PageStats under the concrete class
 * name, and on destroy cancels the RequestManager requests tagged with that same name.
 */
package com.android.tools;

import android.support.v4.app.Fragment;

public class TrackedFragment extends Fragment {

	@Override
	public void onDestroy() {
		RequestManager.cancelRequests(this.getClass().getName());
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageStats.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		PageStats.onPageStart(this.getClass().getName());
	}

}
