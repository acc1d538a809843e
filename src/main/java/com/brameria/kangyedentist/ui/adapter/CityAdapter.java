/*
 * Shows one row per AddressBean, putting its fLocalname into the title of the LevelLayout in an
 * inflated k_item_city row. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.AddressBean;
import com.brameria.kangyedentist.widget.LevelLayout;

import java.util.List;

public class CityAdapter extends MyBaseAdapter{

	private List<AddressBean> list;
	
	public CityAdapter(Context context, List<?> list) {
		super(context, list);
		// The list must hold AddressBean elements; the unchecked cast is only checked when getView
		// reads one.
		this.list=(List<AddressBean>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		
		// A new row is inflated only when no recycled view is passed in; otherwise the cached
		// LevelLayout is reused.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.k_item_city, null);
			
			holder.layout_province=(LevelLayout) convertView.findViewById(R.id.layout_province);
			
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.layout_province.setTitleName(list.get(position).fLocalname);
		
		return convertView;
	}

	class ViewHolder{
		LevelLayout layout_province;
	}
}
