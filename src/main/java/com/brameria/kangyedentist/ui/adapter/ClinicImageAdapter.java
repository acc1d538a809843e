/*
 * Fills a fixed nine-cell image grid from a list of image strings. Positions below the list size
 * get an image, loaded through PicassoUtils from the file endpoint when tag is 1, or by xUtils
 * BitmapUtils when tag is 2. Every cell, filled or not, forwards taps to one OnCallBack. setList
 * and setOnCallBack must therefore be called before the grid is shown.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ClinicImageAdapter extends BaseAdapter{
	private Context context;
	private BitmapUtils utils;
	private List<String> list;
	private int tag;

	public ClinicImageAdapter(Context context) {
		this.context=context;
		utils = new BitmapUtils(context);
	}

	public void setList(List<String> list){
		this.list=list;
	}
	public void setTag(int tag) {
		this.tag=tag;
	}
	@Override
	public int getCount() {
		// The count is nine whatever the list size; getItem must not be asked for a position at or
		// past the list size, since list.get would throw.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.k_item_clinicimage, null);
			holder.iv_clinicImg=(ImageView) convertView.findViewById(R.id.iv_clinicImg);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
			// With three strings, positions 0 to 2 load images and 3 to 8 keep the inflated
			// layout; a tag other than 1 or 2 loads nothing.
			if (position<list.size()) {
				if (tag == 1) {
					// With tag 1 each entry is a file name appended to the download query; with
					// tag 2 the entry is handed unchanged to BitmapUtils.
					PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + list.get(position), holder.iv_clinicImg);
				}else if (tag == 2) {
					utils.display(holder.iv_clinicImg, list.get(position));
				}
			}
			
		holder.iv_clinicImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback carries no position, so the receiver cannot tell which cell was
				// tapped.
				callBack.callback();
			}
		});
		
		
		return convertView;
	}
	
	private OnCallBack callBack;
	
	public void setOnCallBack(OnCallBack callBack){
		this.callBack=callBack;
	}
	
	public interface OnCallBack{
		void callback();
	}
	
	class ViewHolder{
		ImageView iv_clinicImg;
	}
}
