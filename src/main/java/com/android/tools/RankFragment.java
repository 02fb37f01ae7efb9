/*
 * Shows a ranking list in a pull-to-refresh frame and keeps the last server reply in ReaderPrefs
 * as the bookstore suggest list. onActivityCreated builds the views and then calls onShown at
 * once, so the first display uses the cached RankResponse or schedules a refresh. Pulls and
 * autoRefresh call loadRemoteRanks, which parses the reply into a RankResponse, stores the raw
 * JSON and fills the adapter with its items. A network error falls back to the stored reply.
 * onHiddenChanged only records visibility and does not call onShown.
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

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Map;

public class RankFragment extends TrackedFragment {

    private static final String TAG = RankFragment.class.getName();
    private boolean hidden;
    private Context context;
    private PtrFrameLayout ptrFrame;
    private ListView listView;
    private RankAdapter adapter;

    /**
     * Lets only the first onShown call read the cache.
     */
    private boolean firstShow = true;

    private void initViews() {
        ptrFrame = (PtrFrameLayout) getView().findViewById(R.id.material_style_ptr_frame);
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        int padding = DensityUtil.dpToPx(15);
        header.setPadding(0, padding, 0, DensityUtil.dpToPx(10));
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setLoadingMinTime(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        listView = (ListView) getView().findViewById(R.id.listview);
        listView.setEmptyView(getView().findViewById(R.id.empty));
        adapter = new RankAdapter(context);
        // Starting with an empty list makes getCount 0, so checkCanDoRefresh allows the first
        // pull.
        adapter.setData(new ArrayList<>());
        listView.setAdapter(adapter);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                loadRemoteRanks();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // && groups before ||: a pull is allowed on an empty list, a null listView, or the
                // first row shown with its top at 0.
                return adapter.getCount() == 0 || listView == null
                        || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0;
            }
        });

        // The empty placeholder starts hidden, although the adapter has no rows yet.
        getView().findViewById(R.id.empty).setVisibility(View.GONE);
    }

    /**
     * Tagged with this class name, the request can be cancelled by later onShown calls and by
     * TrackedFragment.onDestroy.
     */
    private void loadRemoteRanks() {
        Map<String, String> params = CommonParams.create();
        ConfigRequest request = new ConfigRequest(
                Request.Method.GET, ApiUrls.rankingsUrl, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            JsonParser parser = new JsonParser();
                            RankResponse response = parser.fromJson(json, RankResponse.class);
                            // Stored only after fromJson succeeded, so a parse failure keeps both
                            // the old cache and the adapter contents.
                            ReaderPrefs.setBookstoreSuggestList(context, json);
                            adapter.setData(response.getItems());
                        } catch (Exception e) {
                        }
                        // Runs even when parsing threw.
                        ptrFrame.refreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request keeps the shown rows, which are always the stored ranking.
                RankResponse cached = ReaderPrefs.getBookstoreSuggestList(context);
                // With no stored reply, null is passed to setData.
                adapter.setData(cached == null ? null : cached.getItems());
                ptrFrame.refreshComplete();
            }
        }, true);
        RequestManager.addRequest(request, RankFragment.class.getName());
    }

    /**
     * First call shows the cached ranking and refreshes it, or starts a refresh after 200 ms when
     * nothing is cached. Later calls cancel pending loads and schedule autoRefreshDelayed if the
     * list is still empty.
     */
    public void onShown() {
        if (firstShow) {
            firstShow = false;
            RankResponse response = ReaderPrefs.getBookstoreSuggestList(context);
            // Only a missing stored reply triggers the delayed refresh; a stored reply with no
            // items is still shown and then refreshed.
            if (response == null) {
                autoRefreshDelayed();
            } else {
                adapter.setData(response.getItems());
                loadRemoteRanks();
            }
        } else {
            // Drops any pending load and closes the indicator; if the list is still empty, a fresh
            // automatic pull is scheduled.
            RequestManager.cancelRequests(RankFragment.class.getName());
            ptrFrame.refreshComplete();
            if (adapter.getCount() == 0) {
                autoRefreshDelayed();
            }
        }
    }

    /**
     * autoRefresh runs on the UI thread 200 ms later, through the frame's view queue.
     */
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

        // Within this class this is the only call to onShown, because onHiddenChanged does not
        // call it.
        onShown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_bookrank_fragment, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records the state only; nothing is reloaded when the tab becomes visible again.
        this.hidden = hidden;
    }

}
