/*
 * Search tab with two sets of tappable keyword tags: hot words fetched from the server and recent
 * searches kept in ReaderPrefs. onActivityCreated runs initViews and both loaders. Becoming
 * visible again calls refreshTags and hides the activity's ads view, which is shown again when the
 * tab is hidden. Each tag is a CardView that carries its keyword as the view tag and uses this
 * fragment as its click listener, so onClick opens a keyword search for it. The search button
 * slides the fragment container up, then opens the search screen for a result.
 */
package com.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.mellevia.reader.activity.BookStoreActivity;
import com.mellevia.reader.activity.SearchBookByKeywordActivity;
import com.mellevia.reader.activity.SearchViewActivity;
import com.mellevia.reader.widget.TagViewGroup;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SearchFragment extends TrackedFragment implements View.OnClickListener {

    private static final String TAG = SearchFragment.class.getName();
    private boolean hidden;
    private Context context;
    private View searchButton;
    private View favoriteWrapper;
    private TagViewGroup favoriteTags;
    private View favoriteRefreshButton;

    private View recentWrapper;
    private TagViewGroup recentTags;
    private View recentDeleteButton;

    /**
     * Eight tag background colors; randomColorIndex picks one for each tag, so colors change on
     * every reload.
     */
    private int[] colors = new int[]{R.color.search_tag_bg_0,
            R.color.search_tag_bg_1, R.color.search_tag_bg_2,
            R.color.search_tag_bg_3, R.color.search_tag_bg_4,
            R.color.search_tag_bg_5, R.color.search_tag_bg_6,
            R.color.search_tag_bg_7};

    /**
     * Math.random() is in [0, 1), so multiplying by 8 and truncating gives 0 to 7; for example,
     * 0.99 gives 7.92 and index 7. The clamp keeps the index within colors.
     */
    private int randomColorIndex() {
        int index = (int) (Math.random() * 8);
        if (index > 7) {
            index = 7;
        }
        return index;
    }

    /**
     * Rebuilds the hot-word tags from scratch; a null or empty list hides the whole favorite
     * wrapper.
     */
    private void fillFavoriteTags(List<String> tagStrings) {
        favoriteTags.removeAllViews();

        if (tagStrings != null && tagStrings.size() > 0) {
            for (int i = 0; i < tagStrings.size(); i++) {
                CardView v = (CardView) View.inflate(context,
                        R.layout.item_bookstore_search_tag, null);
                // The keyword stored as the view tag is what onClick reads back to start the
                // search.
                v.setTag(tagStrings.get(i));
                v.setCardBackgroundColor(getResources().getColor(colors[randomColorIndex()]));
                v.setOnClickListener(this);
                ((TextView) v.findViewById(R.id.tag_text)).setText(tagStrings
                        .get(i));
                favoriteTags.addView(v);
            }
            favoriteWrapper.setVisibility(View.VISIBLE);
        } else {
            favoriteWrapper.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        searchButton =  getView().findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is set from getActivity in onActivityCreated, so the cast to Activity
                // holds.
                final Activity activity = (Activity) context;
                // Slides the container up by BookStoreActivity.navBarHeight pixels before the search
                // screen opens.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -BookStoreActivity.navBarHeight);
                animation.setDuration(300);
                // Keeps the container at its moved-up position once the 300 ms animation ends.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The search screen opens only after the slide finishes; request code 100
                        // is returned to the activity's onActivityResult.
                        Intent i = new Intent(context, SearchViewActivity.class);
                        activity.startActivityForResult(i, 100);
                        activity.overridePendingTransition(R.anim.animationb, R.anim.animationa);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Animates the activity's fragment_container, not only this fragment's view.
                activity.findViewById(R.id.fragment_container).startAnimation(animation);
            }
        });

        favoriteWrapper = getView().findViewById(R.id.favorite_wrapper);
        favoriteTags = (TagViewGroup) getView().findViewById(R.id.favorite_tags);
        favoriteRefreshButton =  getView().findViewById(R.id.favorite_refresh_btn);
        favoriteRefreshButton.setOnClickListener(this);

        recentWrapper = getView().findViewById(R.id.recent_wrapper);
        recentTags = (TagViewGroup) getView().findViewById(R.id.recent_tags);
        recentDeleteButton =  getView().findViewById(R.id.recent_delete_btn);
        recentDeleteButton.setOnClickListener(this);
    }

    /**
     * Reads the stored recent list anew on every call; a null or empty list hides the recent
     * wrapper.
     */
    private void loadRecentTags() {
        recentTags.removeAllViews();
        List<String> list = ReaderPrefs.getBookSearchRecentList(context);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CardView v = (CardView) View.inflate(context, R.layout.item_bookstore_search_tag, null);
                v.setTag(list.get(i));
                v.setCardBackgroundColor(getResources().getColor(colors[randomColorIndex()]));
                v.setOnClickListener(this);
                ((TextView) v.findViewById(R.id.tag_text)).setText(list.get(i));
                recentTags.addView(v);
            }
            recentWrapper.setVisibility(View.VISIBLE);
        } else {
            recentWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the hot words tagged with TAG, the class name, so TrackedFragment.onDestroy cancels
     * them as well.
     */
    private void loadFavoriteTags() {
        Map<String, String> params = CommonParams.create();
        ConfigRequest request = new ConfigRequest(
                Request.Method.GET, ApiUrls.searchHotWordUrl, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            // The reply is decoded with UrlCodec before it is parsed as a JSON
                            // array of strings.
                            json = UrlCodec.decode(json);

                            JsonParser parser = new JsonParser();
                            Type wordListType = new TypeToken<List<String>>() {
                            }.getType();
                            List<String> tags = parser.fromJson(json,
                                    wordListType);
                            // A decode or parse failure, like a network error, leaves the current
                            // hot-word tags as they are.
                            fillFavoriteTags(tags);
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true);
        RequestManager.addRequest(request, TAG);
    }

    /**
     * Reloads both tag sets; onHiddenChanged calls it each time the tab becomes visible.
     */
    public void refreshTags() {
        loadFavoriteTags();
        loadRecentTags();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        initViews();

        loadFavoriteTags();
        loadRecentTags();
    }

    @Override
    public void onClick(View v) {
        // Tag cards are CardViews; any other click is routed by view id to the refresh or delete
        // button.
        if (v instanceof CardView) {
            String keyword = (String) v.getTag();
            Intent intent = new Intent(context, SearchBookByKeywordActivity.class);
            intent.putExtra("com.abifong.mfxssc.book_keyword", keyword);
            context.startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.favorite_refresh_btn:
                    loadFavoriteTags();
                    break;
                case R.id.recent_delete_btn:
                    // Stores an empty string in place of the list, then rebuilds the recent tags
                    // from what is read back.
                    ReaderPrefs.setBookSearchRecentList(context, "");
                    loadRecentTags();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_booksearch_fragment, container,
                false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

        // The ads view lives in the activity layout, so it is looked up only while getActivity
        // returns an activity.
        View ads = null;
        if (getActivity() != null) {
            ads = getActivity().findViewById(R.id.ads);
        }

        // The activity's ads view is hidden while this tab shows and made visible again when the
        // tab is hidden.
        if (!hidden) {
            refreshTags();
            if (ads != null) {
                ads.setVisibility(View.GONE);
            }
        } else {
            if (ads != null) {
                ads.setVisibility(View.VISIBLE);
            }
        }
    }

}
