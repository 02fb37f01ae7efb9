/*
 * Feeds a list of entries to a list view, where type 0 is a book and type 1 is a native ad wrapped
 * as a BookItem. Books arrive through setItems and appendItems, and addAdItem asks AdManager for
 * an ad and inserts it into the same list. Each row shows title, author, intro and cover from its
 * entry, and ad rows are also handed to AdManager for display. A click either opens
 * BookDetailActivity with the book's title and id or goes to AdManager as an ad click. The context
 * is cast to Activity for AdManager, so it must be one.
 */
package com.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.mellevia.reader.activity.BookDetailActivity;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<BookItem> items;

    public BookListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when AdManager returns no ad. The author field carries
     * RemoteConfig.adNativeDescText as the ad's label line.
     */
    public void addAdItem() {
    	NativeADDataRef ad = AdManager.getInstance((Activity)context).getNativeAd();
    	if (ad != null) {
    		BookItem item = new BookItem();
            item.setType(1);
    		item.setCoverUrl(ad.getIconUrl());
    		item.setIntro(ad.getDesc());
    		item.setTitle(ad.getTitle());
    		item.setAuthor(RemoteConfig.adNativeDescText);
    		if (items == null) {
    			items = new ArrayList<BookItem>();
    		}
            // With two or more entries the ad goes at index 2, the third row (with exactly two
            // entries it ends up last). With zero or one entry it is appended.
            if (items.size() > 1) {
                items.add(2, item);
            } else {
                items.add(item);
            }
    		notifyDataSetChanged();
    	}
    }

    /**
     * A null argument becomes an empty list, so getCount never reads null after this call.
     */
    public void setItems(List<BookItem> items) {
        if (items == null) {
            this.items = new ArrayList<BookItem>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the current list, so setItems or addAdItem must have created it first.
     */
    public void appendItems(List<BookItem> list) {
        if (list == null) {
            return;
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_book, null);
            vh = new ViewHolder();
            vh.authorView = (TextView) convertView.findViewById(R.id.author);
            vh.titleView = (TextView) convertView.findViewById(R.id.title);
            vh.introView = (TextView) convertView.findViewById(R.id.shortIntro);
            vh.coverView = (ImageView) convertView.findViewById(R.id.cover);
            vh.gdtIconView = (ImageView) convertView.findViewById(R.id.gdt_icon);
            convertView.setTag(vh);
            convertView.setOnClickListener(this);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Refreshed on each bind because onClick reads it to find the entry behind a recycled row.
        vh.position = position;

        BookItem item = items.get(position);
        vh.titleView.setText(item.getTitle());
        vh.authorView.setText(item.getAuthor());
        vh.introView.setText(item.getIntro());
        ImageLoaderUtils.displayImage(vh.coverView, item.getCoverUrl());
        // Hidden before the type check because a recycled ad row would otherwise keep the icon on
        // a book row.
        vh.gdtIconView.setVisibility(View.GONE);
        if (item.getType() == 1) {
        	AdManager.getInstance((Activity)context).showAd(convertView);
        	vh.gdtIconView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ViewHolder vh = (ViewHolder) v.getTag();
        BookItem item = items.get(vh.position);
        if (item.getType() == 0) {
	        Intent intent = new Intent(context, BookDetailActivity.class);
	        // The title is read from the bound view, which getView filled from item.getTitle().
	        intent.putExtra("com.abifong.mfxssc" + ".booktitle", vh.titleView.getText().toString());
	        intent.putExtra("com.abifong.mfxssc" + ".bookid", item.getId());
	        context.startActivity(intent);
        } else {
        	AdManager.getInstance((Activity)context).clickAd(v);
        }
    }

    static class ViewHolder {
        TextView titleView;
        TextView authorView;
        TextView introView;
        ImageView coverView;
    	ImageView gdtIconView;
        int position;
    }
}
