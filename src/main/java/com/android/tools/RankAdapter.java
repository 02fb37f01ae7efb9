/*
 * A list adapter that shows each RankItem's title in the platform's one-line row layout. setData
 * swaps in the whole list and redraws it; the list passed in is kept as is.
 */
package com.android.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking rows: the title of each ranking.
 */
public class RankAdapter extends BaseAdapter {
	private Context context;
	private List<RankItem> data = new ArrayList<RankItem>();

	public RankAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<RankItem> data) {
		// Null becomes an empty list, so getCount and getView never meet null.
		this.data = data == null ? new ArrayList<RankItem>() : data;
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
		// The position doubles as the id, so ids do not stay with an item across setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused and only new rows are inflated. They are inflated with no
			// parent because the ListView attaches them itself.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position).getTitle());
		return convertView;
	}
}
