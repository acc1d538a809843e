/*
 * Lists dentists in a pull-to-refresh XListView, ten per page, filtered by a typed name, by a
 * province and city picked in AddressActivity, or by an item picked from a popup. The filter state
 * (realname, provinceID, cityID, itemId) and currentPage are shared fields that every request
 * reads. A new search, address or item choice writes its own filter, resets the other two to null
 * or -1, sets currentPage to 1 and calls dataRequest with NORMAL. dataRequest replaces the list
 * for NORMAL and ONREFRESH and appends for ONLOAD. It also turns load-more on only after a full
 * page arrives. Tapping a row opens C_InviteDoctorDetailsActivity with that dentist.
 */
package com.brameria.kangyedentist.ui.invite;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.InviteDoctorBean;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyInviteRequest;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.InviteDoctorResponse;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.DoctorListAdapter;
import com.brameria.kangyedentist.ui.adapter.ProjectAdapter;
import com.brameria.kangyedentist.ui.register.AddressActivity;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.ShowListView;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class C_InviteDoctorFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView lv_choose;
	private EditText et_search;
	private ImageView iv_search, iv_eliminate;
	private TextView tv_address, tv_project;
	
	/**
	 * 1-based page sent with each request; reset to 1 for every new query and decremented again if
	 * a load-more request fails.
	 */
	private int currentPage;
	private final int PAGESIZE = 10;
	
	private DoctorListAdapter adapter;
	private List<InviteDoctorBean> list;
	private List<PrejectBean> prejectList;
	
	/**
	 * Tags passed to dataRequest that decide whether the reply replaces or extends list and which
	 * XListView spinner to stop.
	 */
	private final int NORMAL = 0;
	private final int ONREFRESH = 1;
	private final int ONLOAD = 2;
	private ProjectAdapter projectAdapter;
	
	private String realname;
	private String provinceName, cityName;

	/**
	 * -1 is the value every reset writes for these filters, and it is sent to the server as is.
	 */
	private int itemId = -1;
	private int provinceID = -1;
	private int cityID = -1;
	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.c_fragment_invite,container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<>();
		adapter = new DoctorListAdapter(getActivity(), list);
		prejectList = new ArrayList<>();
	}

	@Override
	public void initView(View view) {
		lv_choose = (XListView) view.findViewById(R.id.lv_choose);
		lv_choose.setPullRefreshEnable(true);
		// Load-more stays off until dataRequest receives a full page.
		lv_choose.setPullLoadEnable(false);
		lv_choose.setXListViewListener(this);

		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_project = (TextView) view.findViewById(R.id.tv_project);
		et_search = (EditText) view.findViewById(R.id.et_search);
		iv_eliminate = (ImageView) view.findViewById(R.id.iv_eliminate);
		
		tv_address.setOnClickListener(this);
		tv_project.setOnClickListener(this);
		iv_eliminate.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		lv_choose.setAdapter(adapter);
		currentPage = 1;
		// The first load shows a LoadingDialog; pull refresh and load more pass null instead.
		dataRequest(new LoadingDialog(getActivity()), NORMAL);

		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), C_InviteDoctorDetailsActivity.class);
				// position - 1 maps the clicked row back to list, so row 1 opens list element 0.
				intent.putExtra("object", list.get(position-1));
				getActivity().startActivity(intent);
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action runs a query. Returning false for other
				// actions leaves them to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					realname = et_search.getText().toString();
					currentPage = 1;
					provinceID = -1;
					cityID = -1;
					itemId = -1;
					dataRequest(new LoadingDialog(getActivity()), NORMAL);
					flag = true;
				}
				return flag;
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_eliminate:
			// Acts only when the field has text. Clearing list first empties the screen before the
			// unfiltered reply arrives; province, city and item filters are left unchanged.
			if (!TextUtils.isEmpty(et_search.getText().toString())) {
				realname = null;
				et_search.setText("");
				list.clear();
				adapter.notifyDataSetChanged();
				currentPage = 1;
				dataRequest(new LoadingDialog(getActivity()), NORMAL);
			}
			break;

		case R.id.tv_address:
			// Request code 20000 is matched, together with result code 20001, in onActivityResult.
			startActivityForResult(new Intent(getActivity(), AddressActivity.class), 20000);
			break;
		case R.id.tv_project:
			getPrejectPopupWindowInstance(view);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Refresh rereads the typed name but keeps any province, city or item filter already set.
		realname = et_search.getText().toString();
		currentPage = 1;
		dataRequest(null, ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; onError steps it back so the next pull asks for
		// the same page again.
		currentPage++;
		dataRequest(null, ONLOAD);
	}
	/**
	 * Requests page currentPage with the current filters. tag decides whether the reply replaces
	 * or extends list and which spinner to stop.
	 */
	public void dataRequest(Dialog loadingDialog, final int tag) {
		MyInviteRequest.c_selectDentistByCondition(loadingDialog, provinceID, cityID, realname, itemId, currentPage, PAGESIZE, new ErrorCallBack() {

			@Override
			public void onSuccess(String result) {
				InviteDoctorResponse record = JsonHelper.jsonToObject(result, InviteDoctorResponse.class);
				if (tag == ONREFRESH || tag == NORMAL) {
					list.clear();
				}
				// A full page suggests there may be more. For example, page 1 with 10 dentists
				// enables load-more, and page 2 with 4 disables it, leaving 14 rows.
				if (record.dentists.size() == PAGESIZE) {
					lv_choose.setPullLoadEnable(true);
				} else {
					lv_choose.setPullLoadEnable(false);
				}
				list.addAll(record.dentists);
				adapter.notifyDataSetChanged();

				if (tag == ONREFRESH) {
					lv_choose.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
					lv_choose.stopRefresh();
				} else if (tag == ONLOAD) {
					lv_choose.stopLoadMore();
				}

			}

			@Override
			public void onError(String msg) {
				// A failed NORMAL request changes nothing: the list and the filters set before the
				// call stay as they were.
				if (tag == ONREFRESH) {
					lv_choose.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
					lv_choose.stopRefresh();
				} else if (tag == ONLOAD) {
					currentPage--;
					lv_choose.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns the ids as strings, which are parsed to ints. Choosing a region
		// clears the name and item filters.
		if (requestCode == 20000 && resultCode == 20001 && data != null) {
			provinceID = Integer.valueOf(data.getStringExtra("provinceID"));
			cityID = Integer.valueOf(data.getStringExtra("cityID"));
			provinceName = data.getStringExtra("provinceName");
			cityName = data.getStringExtra("cityName");
			tv_address.setText(provinceName + " " + cityName);
			realname = null;
			currentPage = 1;
			provinceID = Integer.valueOf(provinceID);
			cityID = Integer.valueOf(cityID);
			itemId = -1;
			dataRequest(new LoadingDialog(getActivity()), NORMAL);
		} else if (requestCode == 30000 && resultCode == 30001 && data != null) {
			// This local shadows the field; the field is only overwritten when a real item id (not
			// -1) comes back.
			int itemId = data.getIntExtra("itemId", -1);
			if (itemId != -1) {
				realname = null;
				currentPage = 1;
				provinceID = -1;
				cityID = -1;
				this.itemId = itemId;
				dataRequest(new LoadingDialog(getActivity()), NORMAL);
			}
		}
	}
	// ------------------------------------------------项目选择弹窗----------------------------------------------------------

	private PopupWindow mPopupWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;

	/**
	 * Toggles the item popup: a second tap while it is showing dismisses it. Otherwise a new popup
	 * is built and shown below the tapped view.
	 */
	private void getPrejectPopupWindowInstance(View view) {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			Log.i("aa", "点击了项目");
			mPopupWindow.dismiss();
			return;
		} else {
			Log.i("aa", "点击了项目---------");
			initPrejectPopuptWindow();
			mPopupWindow.showAsDropDown(view);
		}
	}

	/**
	 * Builds a new popup and list each time it is called. The items arrive asynchronously, so the
	 * list may appear empty until the reply sets its adapter.
	 */
	private void initPrejectPopuptWindow() {
		View popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.c_window_preject, null);
		ShowListView lv_preject = (ShowListView) popupWindow.findViewById(R.id.lv_preject);
		PerfectInfoRequest.selectAdvanceItems(null, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				prejectList.clear();
				PerfectInfoResponse response = JsonHelper.jsonToObject(json, PerfectInfoResponse.class);
				prejectList.addAll(response.items);
				projectAdapter = new ProjectAdapter(getActivity(), prejectList);
				lv_preject.setAdapter(projectAdapter);
			}
		});
		lv_preject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				realname = null;
				currentPage = 1;
				provinceID = -1;
				cityID = -1;
				// arg2 indexes prejectList directly. Picking an item clears the name and region
				// filters and shows the item's name on tv_project.
				itemId = prejectList.get(arg2).id;
				tv_project.setText(prejectList.get(arg2).name);
				mPopupWindow.dismiss();
				dataRequest(new LoadingDialog(getActivity()), NORMAL);
			}
		});
		mScreenWidth = getScreenWidth();
		mScreenHeight = getScreenHeight();
		// Full screen width, with height wrapping the list.
		mPopupWindow = new PopupWindow(popupWindow, mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindowWidth = mPopupWindow.getWidth();
		mPopupWindowHeight = mPopupWindow.getHeight();
		mPopupWindow.setFocusable(true);
		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
	}
}
