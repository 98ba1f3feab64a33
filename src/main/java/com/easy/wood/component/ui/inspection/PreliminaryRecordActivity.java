/*
 * Paged list of inspection tasks, three per page, with pull-to-refresh and load-more. loadBaseData
 * requests the page held in the page field. On page 1 the list is replaced and the refresh ends;
 * later pages are appended. mTotal from the response decides when load-more stops. Each row's
 * buttons resume collection, open the preliminary-record form, or open the report screen, and in
 * each case this screen finishes.
 */
package com.easy.wood.component.ui.inspection;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.component.adapter.PreliminaryRecordAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/inspection/PreliminaryRecordActivity")
public class PreliminaryRecordActivity extends MBaseActivity {

    public static void start() {
        ARouter.getInstance().build("/inspection/PreliminaryRecordActivity").navigation();
    }

    public static void start(String id) {
        ARouter.getInstance()
                .build("/inspection/PreliminaryRecordActivity")
                .withString("id", id)
                .navigation();
    }

    /**
     * Set by ARouter.inject in initViews.
     */
    @Autowired(name = "id")
    String id;

    @BindView(R.id.wood_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;

    PreliminaryRecordAdapter mAdapter;

    /**
     * One-based page last requested. refresh resets it to 1, loadMore increments it, and a failed
     * later page decrements it back.
     */
    int page = 1;

    /**
     * Total task count reported by the server; it stays 0 until a non-empty page arrives.
     */
    int mTotal = 0;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_preliminary_records);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTitleText("初筛记录");
        // Refresh and list setup must run before loadBaseData, because its callback uses mAdapter
        // and mRefreshLayout.
        initRefresh();
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        Map<String, String> params = new HashMap<>(16);
        params.put("page", String.valueOf(page));
        // Page size 3 must match the 3 used in loadMore and in the load-more listener.
        params.put("pageSize", "3");
        MainHttpUtil.getTask(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData info) {
                // A non-zero code shows the network-error view and returns early, so a
                // pull-to-refresh in progress is not finished here.
                if (0 != code) {
                    bindNetErrView();
                    return;
                }
                if (info == null || info.list == null || info.list.size() == 0) {
                    // An empty first page clears the list so the empty view shows; an empty later
                    // page only ends the load-more spinner.
                    if (page == 1) {
                        mAdapter.setNewData(new ArrayList<>());
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    return;
                }
                mAdapter.loadMoreEnd();
                // Refreshed from every non-empty page, so a change in the server's total changes
                // where paging stops.
                mTotal = info.total;
                if (page == 1) {
                    mAdapter.setNewData(info.list);
                    mRefreshLayout.finishRefresh();
                    bindBaseView();
                } else {
                    mAdapter.addData(info.list);
                }

                mAdapter.loadMoreComplete();
            }

            @Override
            public void onError(String error) {
                bindBaseView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Stepping back means the next load-more retries the same page instead of
                    // skipping it.
                    page--;
                    mAdapter.loadMoreFail();
                }

            }
        });
    }

    private void refresh() {
        page = 1;
        loadBaseData();
    }

    void loadMore() {
        // Stops when the pages loaded so far cover the total. For example, with mTotal 7 at page
        // 2, 7 <= 6 is false and page 3 is requested; at page 3, 7 <= 9 ends loading.
        if (mTotal <= page * 3) {
            mAdapter.loadMoreEnd();
            return;
        }
        page++;
        loadBaseData();
    }

    void initRefresh() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        mClassicsHeader.setDrawableArrowSize(12);
        mClassicsHeader.setPrimaryColorId(R.color.background_f5f6f8);
        mClassicsHeader.setAccentColorId(R.color.main_color);
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        // The refresh layout only handles pull-to-refresh; loading more is driven by the adapter's
        // load-more listener.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts with no data, so the empty view set below shows until the first page arrives.
        mAdapter = new PreliminaryRecordAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            // When every page is loaded, loadMoreEnd runs here and again inside loadMore, which
            // then returns without a request.
            if (mTotal <= page * 3) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        // Row clicks do nothing; only the child buttons act, using the tapped row's entity.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TaskEntity entity = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.btn_collect: {
                    CollectionRecordsActivity.start(entity.filter.id);
                    finish();
                    break;
                }
                case R.id.btn_submit: {
                    // With no result the task goes back to collection. With a result, status "0"
                    // opens the preliminary-record form for this entity, and any other status
                    // opens the preliminary report screen.
                    if(TextUtils.isEmpty(entity.result)){
                        CollectionRecordsActivity.start(entity.filter.id);
                        finish();
                    }else {
                        if("0".equalsIgnoreCase(FixValues.fixStr(entity.filter.status))){
                            CreatePreliminaryRecordActivity.start(entity.filter.id,entity);
                        }else {
                            PreliminaryReportActivity.start();
                        }
                        finish();
                    }
                    break;
                }
            }
        });
    }
}
