/*
 * Loads the clinic's service items into a selectable list and returns the chosen ones to the
 * caller. dealLogicAfterInitView starts the request, and the success callback builds the adapter
 * over the loaded list. Confirm reads the adapter's selection flags, copies each selected item
 * into a new bean and returns the beans with result code 50001.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.AdeptProjectAdapter;
import com.brameria.kangyedentist.widget.ShowListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class C_PricingActivity extends BaseActivity {

    private View titlebar_left;
    private Button bt_confirm;
    private ShowListView lv_projectprice;
    private AdeptProjectAdapter adapter;
    /**
     * Backing list shared with the adapter, filled only from response items.
     */
    private List<PrejectBean> list;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.c_activity_pricing);
    }

    @Override
    public void dealLogicBeforeInitView() {
        list = new ArrayList<>();
    }

    @Override
    public void initView() {
        titlebar_left = findViewById(R.id.titlebar_left);
        lv_projectprice = (ShowListView) findViewById(R.id.lv_projectprice);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);

        titlebar_left.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Loading starts after the views exist because the success callback sets the adapter on
        // lv_projectprice.
        dataRequest(new LoadingDialog(this));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left:
            finish();
            break;
        case R.id.bt_confirm:
            // The adapter exists only after a successful response, so pressing confirm before
            // loading finishes neither returns a result nor closes the screen.
            if (adapter == null) {
                break;
            }
            List<PrejectBean> selectList = adapter.getList();
            // Each returned bean carries only clinicItemsId, taken from the item's id, and
            // clinicId. With nothing selected, an empty list is still returned.
            final List<PrejectBean> returnList = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).isSelect) {
                    PrejectBean bean = new PrejectBean();
                    bean.clinicItemsId = selectList.get(i).id;
                    bean.clinicId = selectList.get(i).clinicId;
                    returnList.add(bean);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("returnList", (Serializable) returnList);
            setResult(50001, intent);
            finish();
            break;
        default:
            break;
        }
    }

    public void dataRequest(Dialog dialog) {
        // Only identity 1 loads items. For any other value the list stays empty and confirm does
        // nothing.
        if (App.identity == 1) {
            PerfectInfoRequest.c_selectClinicItems(dialog, App.c_userInfo.id, new ErrorCallBack() {
                @Override
                public void onSuccess(String result) {
                    PerfectInfoResponse response = JsonHelper.jsonToObject(result, PerfectInfoResponse.class);
                    // Response items are appended to list, and a new adapter is built over that
                    // same list each time a response arrives.
                    list.addAll(response.items);
                    adapter = new AdeptProjectAdapter(C_PricingActivity.this, list);
                    lv_projectprice.setAdapter(adapter);

                }
            });
        }
    }
}
