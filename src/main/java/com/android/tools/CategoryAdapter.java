/*
 * Feeds a list view with categories using the platform's two-line row layout: the category name on
 * top and its subcategories joined into one line below. setData replaces the whole list and asks
 * the view to redraw.
 */
package com.android.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Category rows: the name, and under it the subcategories joined.
 */
public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private List<BookCategory> data = new ArrayList<BookCategory>();

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<BookCategory> data) {
		// A null list becomes an empty one, so getCount and getView never see null.
		this.data = data == null ? new ArrayList<BookCategory>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with an item across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list supplies one and inflates a new row only otherwise.
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		BookCategory category = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(category.getName());
		List<String> subcate = category.getSubcate();
		((TextView) convertView.findViewById(android.R.id.text2)).setText(subcate == null ? "" : TextUtils.join("、", subcate));
		return convertView;
	}
}
