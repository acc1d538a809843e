/*
 * Image picker screen: at creation it queries the media store for every image path, newest
 * modified first, and groups the paths by folder into dirs. The grid shows one folder's images at
 * a time. A tap toggles an image in selectList up to count, and the title's right button returns
 * the choice. ImgAdapter reads selectList to draw each tick, so every change to selectList or
 * images is followed by notifyDataSetChanged.
 */
package com.brameria.kangyedentist.selectImg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images by folder, with up to "count" (default 1) of them picked. The result holds
 * "number" "1" and the path under "selectImg" when count is 1, otherwise "number" "2" and the
 * paths under "selectList".
 */
public class SelectImgActivity extends BaseActivity {
	private View titlebar_left, titlebar_right;
	private GridView id_gridView;
	private TextView id_choose_dir, id_total_count;
	private PopupWindow popupWindow;
	/**
	 * The maximum number of picks, read from the "count" extra before the layout is set;
	 * UploadImgDialog passes its maxCount there.
	 */
	private int count;
	/** folder path -> its images, newest first */
	private Map<String, List<String>> dirs;
	/**
	 * Folder keys in dirs' insertion order; positions in the folder popup index this list.
	 */
	private List<String> dirList;
	/**
	 * The images of the folder now shown; ImgAdapter holds this same list object, so showDir
	 * refills it in place rather than replacing it.
	 */
	private List<String> images;
	/**
	 * Selected paths in tap order; switching folders does not clear it, so it can hold paths from
	 * several folders.
	 */
	private ArrayList<String> selectList;
	private ImgAdapter adapter;

	@Override
	public void setContentLayout() {
		count = getIntent().getIntExtra("count", 1);
		setContentView(R.layout.k_activity_choose_pic);
	}

	@Override
	public void dealLogicBeforeInitView() {
		images = new ArrayList<String>();
		selectList = new ArrayList<String>();
		// LinkedHashMap keeps folders in first-seen order, and because the query is newest first,
		// the first key is the folder with the most recently modified image.
		dirs = new LinkedHashMap<String, List<String>>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves dirs empty, which later gives the "没有找到图片" toast and an empty grid.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Group by parent directory, e.g. "/sdcard/DCIM/Camera/a.jpg" goes under
				// "/sdcard/DCIM/Camera".
				String dir = new File(path).getParent();
				List<String> list = dirs.get(dir);
				// A folder's list is created only when its first image arrives, so no list in dirs
				// is ever empty; DirAdapter relies on this for its cover image.
				if (list == null) {
					list = new ArrayList<String>();
					dirs.put(dir, list);
				}
				list.add(path);
			}
			cursor.close();
		}
		dirList = new ArrayList<String>(dirs.keySet());
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		id_gridView = (GridView) findViewById(R.id.id_gridView);
		id_choose_dir = (TextView) findViewById(R.id.id_choose_dir);
		id_total_count = (TextView) findViewById(R.id.id_total_count);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		id_choose_dir.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// images is still empty here; showDir fills it and notifies the adapter.
		adapter = new ImgAdapter(this, images);
		id_gridView.setAdapter(adapter);
		id_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String path = images.get(position);
				// Tapping a selected image always removes it, even at the limit. A new image is
				// added only while below count: with count 3 and three picked, a fourth tap shows
				// the toast and changes nothing.
				if (selectList.contains(path)) {
					selectList.remove(path);
				} else if (selectList.size() < count) {
					selectList.add(path);
				} else {
					ToastUtils("最多选择" + count + "张图片");
				}
				adapter.notifyDataSetChanged();
			}
		});
		// With no folders, the grid stays empty and id_choose_dir opens nothing.
		if (dirList.size() == 0) {
			ToastUtils("没有找到图片");
		} else {
			showDir(dirList.get(0));
		}
	}

	/** Shows the images of one folder in the grid. */
	private void showDir(String dir) {
		images.clear();
		images.addAll(dirs.get(dir));
		id_choose_dir.setText(new File(dir).getName());
		// Shows the folder's total, e.g. "12张" for twelve images.
		id_total_count.setText(images.size() + "张");
		adapter.notifyDataSetChanged();
	}

	/** Lists the folders in a popup below the title bar. */
	private void showDirs() {
		View view = View.inflate(this, R.layout.list_dir, null);
		ListView id_list_dir = (ListView) view.findViewById(R.id.id_list_dir);
		id_list_dir.setAdapter(new DirAdapter(this, dirList));
		id_list_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDir(dirList.get(position));
				popupWindow.dismiss();
			}
		});
		// A new focusable popup is built on each press; the background and outside-touchable
		// setting let a tap outside close it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(findViewById(R.id.titlebar_view));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			// Returning with nothing picked is refused, so a result always carries at least one
			// path.
			if (selectList.size() == 0) {
				ToastUtils("请选择图片");
				return;
			}
			Intent intent = new Intent();
			// count decides the result's shape. Count 1 sends one path string under "selectImg".
			// Any other count sends the whole list under "selectList", even when only one image is
			// picked.
			if (count == 1) {
				intent.putExtra("number", "1");
				intent.putExtra("selectImg", selectList.get(0));
			} else {
				intent.putExtra("number", "2");
				// ArrayList implements Serializable, which this cast relies on.
				intent.putExtra("selectList", (Serializable) selectList);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.id_choose_dir:
			if (dirList.size() != 0)
				showDirs();
			break;
		}
	}

	/**
	 * Grid cell adapter; the tick comes from the activity's selectList, so a cell only changes
	 * after notifyDataSetChanged.
	 */
	class ImgAdapter extends MyBaseAdapter {
		private List<String> list;

		public ImgAdapter(Context context, List<?> list) {
			super(context, list);
			this.list = (List<String>) list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_pic, null);
				holder.id_item_image = (ImageView) convertView
						.findViewById(R.id.id_item_image);
				holder.id_item_select = (ImageView) convertView
						.findViewById(R.id.id_item_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = list.get(position);
			// Each bind, including on a recycled cell, loads the file cropped to 200x200 px with a
			// placeholder shown while it decodes.
			Picasso.with(context).load(new File(path))
					.placeholder(R.drawable.default_pic).resize(200, 200)
					.centerCrop().into(holder.id_item_image);
			if (selectList.contains(path)) {
				holder.id_item_select.setImageResource(R.drawable.pictures_selected);
			} else {
				holder.id_item_select.setImageResource(R.drawable.picture_unselected);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView id_item_image, id_item_select;
		}
	}

	class DirAdapter extends MyBaseAdapter {
		private List<String> list;

		public DirAdapter(Context context, List<?> list) {
			super(context, list);
			this.list = (List<String>) list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_dir_item, null);
				holder.id_dir_item_image = (ImageView) convertView
						.findViewById(R.id.id_dir_item_image);
				holder.id_dir_item_name = (TextView) convertView
						.findViewById(R.id.id_dir_item_name);
				holder.id_dir_item_count = (TextView) convertView
						.findViewById(R.id.id_dir_item_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each folder row takes its cover from the folder's first, newest image; get(0) never
			// fails because dirs lists are never empty.
			List<String> dirImages = dirs.get(list.get(position));
			Picasso.with(context).load(new File(dirImages.get(0)))
					.placeholder(R.drawable.pic_dir).resize(100, 100)
					.centerCrop().into(holder.id_dir_item_image);
			holder.id_dir_item_name.setText(new File(list.get(position)).getName());
			holder.id_dir_item_count.setText(dirImages.size() + "张");
			return convertView;
		}

		class ViewHolder {
			ImageView id_dir_item_image;
			TextView id_dir_item_name, id_dir_item_count;
		}
	}
}
