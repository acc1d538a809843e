package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that the caller keeps and changes; after a change the caller calls
 * notifyDataSetChanged.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context context;
	private List<?> list;

	public MyBaseAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
