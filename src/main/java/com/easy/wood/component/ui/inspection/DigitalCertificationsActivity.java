/*
 * Lists digital certificates page by page and opens the detail screen for a tapped entry.
 * loadBaseData requests the current page; its callback replaces the list on page 1 or appends to
 * it on later pages, and on failure it moves page back so the next attempt requests the same page
 * again. Pull-to-refresh resets page to 1, and the adapter's load-more hook advances page while
 * mTotal shows more rows remain. page and mTotal are shared between these callbacks and the
 * request.
 */
package com.easy.wood.component.ui.inspection;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.component.adapter.DigitalCertificationAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.entity.TaskFilterReportEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/inspection/DigitalCertificationsActivity")
public class DigitalCertificationsActivity extends MBaseActivity {

    /**
     * page counts from 1; mTotal is the total row count from the last non-empty successful
     * response and stays 0 until one arrives.
     */
    int page = 1;
    int mTotal = 0;
    DigitalCertificationAdapter mAdapter;

    public static void start() {
        ARouter.getInstance().build("/inspection/DigitalCertificationsActivity").navigation();
    }

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.wood_list)
    RecyclerView mRecyclerView;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_digital_certifications);
        ButterKnife.bind(this);
        setTitleText("数字证书");

        initRefresh();
        initRecyclerView();

        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        Map<String, String> map = new HashMap<>(16);
        // Sends the page size and the current page as strings; the server's code 0 is treated as
        // success below.
        map.put("pageSize", String.valueOf(ConstantValues.PAGESIZE));
        map.put("page", String.valueOf(page));
        MainHttpUtil.loadDigitalCert(map, new HttpCallback<TaskEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskEntity bean) {
                if (code == 0) {
                    // Empty result: on page 1 the list is cleared so the empty view appears; on a
                    // later page only the load-more footer is finished, and mTotal is left
                    // unchanged.
                    if (bean == null || bean.list == null || bean.list.size() == 0) {
                        if (page == 1) {
                            mAdapter.setNewData(new ArrayList<TaskFilterReportEntity>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        return;
                    }
                    mAdapter.loadMoreEnd();
                    // mTotal drives loadMore. For example, with mTotal 25 and a page size of 10,
                    // after page 2 the check 25 <= 20 fails, so page 3 is requested; after page 3,
                    // 25 <= 30 holds and loading stops.
                    mTotal = bean.total;
                    if (page == 1) {
                        mAdapter.setNewData(bean.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        mAdapter.addData(bean.list);
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    // Non-zero code: the error view is shown; on a later page, page is decremented
                    // so the failed page is requested again on the next load-more.
                    bindNetErrView();
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // On transport failure the base view is shown instead of the error view, with the
                // same page rollback as for a non-zero code.
                super.onError(msg);
                bindBaseView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Only page is reset; mTotal keeps its old value until the page 1 response replaces it.
     */
    private void refresh() {
        page = 1;
        loadBaseData();
    }

    void loadMore() {
        // End check: once page times the page size reaches mTotal, no further request is made;
        // with mTotal 0 this holds right away.
        if (mTotal <= (page * ConstantValues.PAGESIZE)) {
            mAdapter.loadMoreEnd();
            return;
        }
        page++;
        loadBaseData();
    }

    void initRefresh() {
        //刷新
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false));

        // SmartRefreshLayout's own load-more is turned off, so paging comes only from the
        // adapter's load-more listener.
        mRefreshLayout.setEnableLoadMore(false);
        //上下拉滑动到底时边缘的效果（true开启）
        mRefreshLayout.setEnableOverScrollBounce(false);
        //越界拖动（false关闭）
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener(layout -> refresh());

        //loading或者刷新的时候不禁止操作
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The adapter starts with null data, and both item callbacks open the same detail screen
        // with the tapped entity.
        mAdapter = new DigitalCertificationAdapter(null, new DigitalCertificationAdapter.OnVerificationReportListener() {
            @Override
            public void toExportCertification(int position, TaskFilterReportEntity bean) {
                DigitalCertificationDetailActivity.start(bean);
            }

            @Override
            public void toCertificationDetail(int position, TaskFilterReportEntity bean) {
                DigitalCertificationDetailActivity.start(bean);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //打开加载动画
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //每次动画只执行一次
        mAdapter.isFirstOnly(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        //设置没有数据的图 当为空的时候 会显示
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        // The listener checks the end condition and then calls loadMore, which repeats the check;
        // at the end, loadMoreEnd is called twice and no request is sent, otherwise page is
        // incremented and the next page loads.
        mAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= (page * ConstantValues.PAGESIZE)) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
    }
}
