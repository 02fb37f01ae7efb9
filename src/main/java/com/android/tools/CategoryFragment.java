/*
 * Shows the book category list in a pull-to-refresh frame and keeps the last server reply in
 * ReaderPrefs. onActivityCreated calls initViews, which builds the header, an empty adapter and
 * the refresh handler; initViews must run before onShown, because onShown uses ptrFrame and
 * adapter. Each pull or autoRefresh calls loadRemoteCategories, which fetches the list, stores the
 * raw JSON and fills the adapter; on a network error the stored list is shown instead. Becoming
 * visible through onHiddenChanged calls onShown, which on the first show uses the cache or
 * schedules a refresh.
 */
package com.android.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.abifong.mfxssc.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends TrackedFragment {

	private static final String TAG = CategoryFragment.class.getName();
	private boolean hidden;
	private Context context;
	private PtrFrameLayout ptrFrame;
	private ListView listView;
	private CategoryAdapter adapter;

	/**
	 * True until the first onShown call; only that call reads the cache, while later calls only
	 * cancel and maybe refresh.
	 */
	private boolean firstShow = true;

	private void initViews() {
		ptrFrame = (PtrFrameLayout) getView()
				.findViewById(R.id.material_style_ptr_frame);
		MaterialHeader header = new MaterialHeader(context);
		header.setColorSchemeColors(getResources().getIntArray(
				R.array.google_colors));
		PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params);
		// Header padding is 15 dp on top and 10 dp below, converted to pixels for the current
		// screen density.
		int padding = DensityUtil.dpToPx(15);
		header.setPadding(0, padding, 0, DensityUtil.dpToPx(10));
		header.setPtrFrameLayout(ptrFrame);

		listView = (ListView) getView().findViewById(R.id.listview);
		listView.setEmptyView(getView().findViewById(R.id.empty));
		adapter = new CategoryAdapter(context);
		adapter.setData(new ArrayList<BookCategory>());
		listView.setAdapter(adapter);

		// Keeps the refresh indicator up for at least 1500 ms, so a fast reply still shows the
		// spinner.
		ptrFrame.setLoadingMinTime(1500);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frameLayout) {
				loadRemoteCategories();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Because && binds tighter than ||, a pull is allowed when the list is empty, when
				// listView is null, or when the first row is visible with its top at exactly 0; in
				// any other scroll position the pull is refused.
				return adapter.getCount() == 0
						|| listView == null
						|| listView.getFirstVisiblePosition() == 0
						&& listView.getChildAt(0).getTop() == 0;
			}
		});

		// The empty placeholder starts hidden, even though the adapter is empty at this point.
		getView().findViewById(R.id.empty).setVisibility(View.GONE);
	}

	/**
	 * Requests the category list, tagged with this class name so that onShown and
	 * TrackedFragment.onDestroy can cancel it through RequestManager.
	 */
	private void loadRemoteCategories() {
		Map<String, String> params = CommonParams.create();
		ConfigRequest request = new ConfigRequest(
				Request.Method.GET, ApiUrls.categoryUrl, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							JsonParser parser = new JsonParser();
							Type cateListType = new TypeToken<List<BookCategory>>() {
							}.getType();
							List<BookCategory> result = parser.fromJson(json, cateListType);
							// The raw JSON is stored only after fromJson succeeded, so a malformed
							// reply never replaces the cache that onShown and the error handler
							// read back.
							ReaderPrefs.setBookstoreCateList(context, json);
							adapter.setData(result);
							ptrFrame.refreshComplete();
						} catch (Exception e) {
							// A parse failure ends the refresh without touching the adapter or the
							// cache.
							ptrFrame.refreshComplete();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request keeps the shown rows, which are always the stored list.
						adapter.setData(ReaderPrefs.getBookstoreCateList(context));
						ptrFrame.refreshComplete();
					}
				}, true);
		RequestManager.addRequest(request, CategoryFragment.class.getName());
	}

	/**
	 * First call: show the cached list and refresh it, or start a refresh after 200 ms if nothing
	 * is cached. Later calls: cancel pending loads, and if the list is still empty, post
	 * ptrFrame.autoRefresh(true) after 200 ms.
	 */
	public void onShown() {
		if (firstShow) {
			firstShow = false;
			List<BookCategory> data = ReaderPrefs.getBookstoreCateList(context);
			if (data == null || data.size() == 0) {
				autoRefreshDelayed();
			} else {
				adapter.setData(data);
				loadRemoteCategories();
			}
		} else {
			// Cancels any load still in flight for this fragment and closes the indicator before
			// checking whether the empty list needs a new pull.
			RequestManager
					.cancelRequests(CategoryFragment.class.getName());
			ptrFrame.refreshComplete();
			if (adapter.getCount() == 0) {
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Unlike autoRefreshDelayed, this path calls autoRefresh with true.
						ptrFrame.autoRefresh(true);
					}
				}, 200);
			}
		}
	}

	public void autoRefreshDelayed() {
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrame.autoRefresh();
			}
		}, 200);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_bookcategory_fragment,
				container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Only the change to visible triggers onShown; hiding just records the state.
		if (!hidden)
			onShown();
	}

}
