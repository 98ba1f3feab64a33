/*
 * Shows the paginated list of preliminary screening reports, three per page, with pull-to-refresh
 * and scroll-to-load-more. initViews binds the views, sets up the refresh header and the adapter,
 * then requests page 1 through loadBaseData. The shared fields page and mTotal decide how each
 * response is applied and whether another page is requested. Row actions from the adapter either
 * open the detail or verify screens, or they show a confirm dialog, call the cancel or delete
 * endpoint and then update only that row in place.
 */
package com.easy.wood.component.ui.inspection;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.component.adapter.PreliminaryReportAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 初筛报告列表
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/inspection/PreliminaryReportActivity")
public class PreliminaryReportActivity extends MBaseActivity {

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wood_list)
    RecyclerView mRecyclerView;
    PreliminaryReportAdapter mAdapter;

    public static void start() {
        ARouter.getInstance().build("/inspection/PreliminaryReportActivity")
                .navigation();
    }

    @Override
    protected void initViews() {
        // The content view and the ButterKnife binding must come before initRefresh and
        // initRecyclerView, because both use the bound views.
        setAbContentView(R.layout.activity_preliminary_reports);
        setTitleText("初筛报告列表");
        ButterKnife.bind(this);
        initRefresh();
        initRecyclerView();

        loadBaseData();
    }

    /**
     * Current 1-based page; refresh resets it to 1, loadMore advances it and a failed later page
     * rolls it back.
     */
    int page = 1;
    /**
     * Total report count from the last non-empty response, compared with page * 3 to tell whether
     * more pages exist.
     */
    int mTotal = 0;

    @Override
    public void loadBaseData() {
        Map<String, String> params = new HashMap<>(16);
        params.put("page", String.valueOf(page));
        // The page size of 3 is also hard-coded in loadMore and in the load-more listener, so all
        // three must change together.
        params.put("pageSize", String.valueOf(3));
        MainHttpUtil.getPreliminary(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData data) {
                if (code == 0) {
                    // An empty first page clears the list so the empty view shows; an empty later
                    // page only closes the loading footer and appends nothing.
                    if (data == null || data.list == null || data.list.size() == 0) {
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
                    mTotal = data.total;
                    // Page 1 replaces the adapter data, while later pages append to it.
                    if (page == 1) {
                        mAdapter.setNewData(data.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        mAdapter.addData(data.list);
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    // A nonzero code switches the whole screen to the network error view,
                    // whichever page was requested.
                    bindNetErrView();
                }
            }

            @Override
            public void onError(String error) {
                bindBaseView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Undoes the increment made by loadMore, so a retry from the load-more footer
                    // asks for the same page again.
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
        // Example: with mTotal 7 and page 2, 7 <= 6 is false, so page 3 is fetched; on the next
        // call 7 <= 9 ends loading.
        if (mTotal <= page * 3) {
            mAdapter.loadMoreEnd();
        } else {
            page += 1;
            loadBaseData();
        }
    }

    void initRefresh() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        mClassicsHeader.setDrawableArrowSize(12);
        mClassicsHeader.setPrimaryColorId(R.color.background_f5f6f8);
        mClassicsHeader.setAccentColorId(R.color.main_color);
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        // Load-more is driven by the adapter's footer, so the refresh layout only provides
        // pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener((refreshLayout -> refresh()));
        // Keeps the list touchable while a refresh or load is in progress.
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The adapter starts with no data. Each callback receives the row position and entity, and
        // the cancel and delete paths later reuse that position to update the row.
        mAdapter = new PreliminaryReportAdapter(null, new PreliminaryReportAdapter.OnPreliminaryReportListener() {
            @Override
            public void toCancelReport(int pos, TaskEntity entity) {
                // 作废
                toCancelReportDialog(pos, entity);
            }

            // Both the detail and verify screens receive the report id plus the whole entity,
            // which ARouter carries as an object extra.
            @Override
            public void toReportDetail(int pos, TaskEntity entity) {
                // 报告详情
                PreliminaryReportDetailActivity.start(entity.filterReport.id, entity);
            }

            @Override
            public void toDeleteReport(int pos, TaskEntity entity) {
                // 删除
                toDeleteReportDialog(pos, entity);
            }

            @Override
            public void toVerifyReport(int pos, TaskEntity entity) {
                // 查验
                VerifyPreliminaryReportActivity.start(entity.filterReport.id, entity);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // item animation
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).
                setLoadEndText("已经到底了").build());
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        // Runs when the list scrolls to the footer; loadMore then decides whether to fetch the
        // next page.
        mAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * 3) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
    }

    void toCancelReportDialog(final int position, final TaskEntity item) {
        CommonDialogs.showSelectDialog(this, "温馨提示", "是否确定要将此初筛报告作废?", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                toCancelReport(position, item);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Sends the report id to the cancel endpoint while a progress indicator shows; every callback
     * branch hides it again.
     */
    void toCancelReport(final int position, final TaskEntity item) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", item.filterReport.id);
        showProgress();

        MainHttpUtil.cancelReport(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code != 0) {
                    hideProgress();
                    toast(msg);
                    return;
                }
                // The response body is not used; the row is changed locally by setting the report
                // status to "2".
                item.filterReport.status = "2";
                handleCancelResponse(position, item);
                hideProgress();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
            }
        });
    }

    /**
     * Replaces the item at the position captured when the dialog opened, so the adapter redraws
     * that row with its new status.
     */
    void handleCancelResponse(int position, TaskEntity entity) {
       mAdapter.setData(position, entity);
    }



    void toDeleteReportDialog(final int position, final TaskEntity item) {
        CommonDialogs.showSelectDialog(this, "温馨提示", "是否确定要删除初筛报告?", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                toDeleteReport(position, item);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Same request flow as toCancelReport but against the delete endpoint; on success the row is
     * removed instead of updated.
     */
    void toDeleteReport(final int position, final TaskEntity item) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", item.filterReport.id);
        showProgress();

        MainHttpUtil.delReport(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code != 0) {
                    hideProgress();
                    toast(msg);
                    return;
                }
                handleDeleteResponse(position, item);
                hideProgress();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
            }
        });
    }

    /**
     * Removes the row by the position captured at dialog time, and the adapter shifts the later
     * rows up.
     */
    void handleDeleteResponse(int position, TaskEntity entity) {
        mAdapter.remove(position);
    }
}
