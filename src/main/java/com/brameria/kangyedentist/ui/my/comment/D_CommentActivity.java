/*
 * Lists one dentist's comments page by page in an XListView. It starts at page 0 with a loading
 * dialog, then handles pull-to-refresh and pull-to-load-more. Each entry point sets currentPage
 * and calls dataRequest with a state tag. The callback clears the shared list or appends to it,
 * enables load-more only when exactly PAGESIZE rows arrive, and stops the list animation that
 * matches the tag. The adapter is created over the same list on the first reply and is only
 * notified after that.
 */
package com.brameria.kangyedentist.ui.my.comment;

import android.app.Dialog;
import android.view.View;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.CommentBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.response.CommentListResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.D_CommentAdapter;
import com.brameria.kangyedentist.utils.DateUtils;
import com.brameria.kangyedentist.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName D_CommentActivity
 * @Description 医生评论页面<br>
 *              接口：1.获取一页评论
 */
public class D_CommentActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Not sent with the request here. It is used only to decide whether a reply of exactly 10
     * items enables loading more.
     */
    private final int PAGESIZE = 10;// 默认一页显示的条数
    /**
     * State tags for dataRequest. NORMAL and ONREFRESH replace the rows, while ONLOAD appends to
     * them.
     */
    private final int NORMAL = 0;// 正常状态
    private final int ONREFRESH = 1;// 下啦状态
    private final int ONLOAD = 2;// 上拉状态

    /**
     * Page numbers start at 0 here. The value is reset to 0 on the first load and on refresh, and
     * it is rolled back when a load-more request fails.
     */
    private int currentPage;// 当前页，获取网络数据有用的

    // 依赖外部 start
    private Integer dentistId;
    // 依赖外部 end

    private View titlebar_left;
    private XListView lv_comment;
    private D_CommentAdapter adapter;
    private List<CommentBean> list;

    @Override
    public void setContentLayout() {
        // A missing extra gives -1, and dataRequest then skips the request entirely.
        dentistId = getIntent().getIntExtra("dentistId", -1);
        setContentView(R.layout.k_activity_comment);
    }

    @Override
    public void dealLogicBeforeInitView() {
        list = new ArrayList<>();
    }

    @Override
    public void initView() {
        titlebar_left = findViewById(R.id.titlebar_left);
        lv_comment = (XListView) findViewById(R.id.lv_comment);
        lv_comment.setPullRefreshEnable(true);
        // Pull-up stays disabled until a reply contains a full page.
        lv_comment.setPullLoadEnable(false);
        lv_comment.setXListViewListener(this);
        titlebar_left.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        currentPage = 0;
        // Only this first request shows a loading dialog. The gesture-driven requests pass null.
        dataRequest(new LoadingDialog(this), NORMAL);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        dataRequest(null, ONREFRESH);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 0 loads, this asks for page 1. On failure, onError resets
        // currentPage to 0, so a retry asks for page 1 again.
        currentPage++;
        dataRequest(null, ONLOAD);
    }

    /**
     * 网络请求数据（获取当前页的评论）
     * 
     * @param loadingDialog 加载对话框，可为null
     * @param tag 请求状态：正常、下拉或上拉
     */
    public void dataRequest(Dialog loadingDialog, final int tag) {
        if (dentistId != -1) {
            // The request carries the dentist id and the page number but no page size.
            CommonRequest.selectDentistCommentById(loadingDialog, dentistId, currentPage, new ErrorCallBack() {

                @Override
                public void onSuccess(String resultJson) {
                    CommentListResponse responese = JsonHelper.jsonToObject(resultJson, CommentListResponse.class);
                    // A fresh load or a refresh starts again from page 0, so the rows shown before
                    // are cleared first.
                    if (tag == ONREFRESH || tag == NORMAL) {
                        list.clear();
                    }
                    // Example: a reply of 10 comments turns pull-up on, while a reply of 4 turns
                    // it off.
                    if (responese.userCommentList.size() == PAGESIZE) {
                        lv_comment.setPullLoadEnable(true);
                    } else {
                        lv_comment.setPullLoadEnable(false);
                    }
                    list.addAll(responese.userCommentList);
                    // The adapter is built once over the list and notified after later replies.
                    if (adapter == null) {
                        adapter = new D_CommentAdapter(D_CommentActivity.this, list);
                        lv_comment.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Only the animation of the gesture that triggered the request is stopped.
                    if (tag == ONREFRESH) {
                        lv_comment.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
                        lv_comment.stopRefresh();
                    } else if (tag == ONLOAD) {
                        lv_comment.stopLoadMore();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (tag == ONREFRESH) {
                        lv_comment.setRefreshTime(DateUtils.currentDateByFormat("yyyy-MM-dd HH:mm:ss"));
                        lv_comment.stopRefresh();
                    } else if (tag == ONLOAD) {
                        // Reverts the increment from onLoadMore so that the same page is fetched
                        // on the next attempt.
                        currentPage--;
                        lv_comment.stopLoadMore();
                    }
                }
            });
        }
    }

}
