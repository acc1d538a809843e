/*
 * Single-row adapter for a list with no results: getCount always returns 1 and the row is the
 * k_item_noorder layout. It holds no data, so getItem returns null.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brameria.kangyedentist.R;

/**
 * Placeholder set on a list whose result is empty: one "no orders" row.
 */
public class NoOrderAdapter extends BaseAdapter {
	private Context context;

	public NoOrderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row binds no data, so a recycled view is returned unchanged.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_noorder, null);
		}
		return convertView;
	}
}
