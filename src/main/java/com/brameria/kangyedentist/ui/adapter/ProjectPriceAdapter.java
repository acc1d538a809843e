/*
 * Binds PrejectBean treatment items to k_item_projectprice rows. Each row holds one LevelLayout
 * that shows the item name as its title and a price-per-unit string as its content. The
 * LevelLayout is cached in a ViewHolder kept in the row tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.List;

public class ProjectPriceAdapter extends MyBaseAdapter {
	private List<PrejectBean> list;

	public ProjectPriceAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<PrejectBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated. A recycled row gets its LevelLayout back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.k_item_projectprice, null);
			holder.layout_projectPrice = (LevelLayout) convertView
					.findViewById(R.id.layout_projectPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.layout_projectPrice.setTitleName(list.get(position).name);
		// Builds the content as the price, the currency text and a slash, then the unit. A price
		// of 200 with unit U yields 200元/U.
		holder.layout_projectPrice.setContent(String.valueOf(list.get(position).price)+"元/"+list.get(position).unit);
		return convertView;
	}

	class ViewHolder {
		LevelLayout layout_projectPrice;
	}
}
