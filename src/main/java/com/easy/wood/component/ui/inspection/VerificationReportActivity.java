/*
 * Shows a paged list of verification reports and lets the user cancel, delete, open or certify a
 * report. A page counter and the server's total count are shared between refresh, load-more and
 * the request callback. Pull-to-refresh resets the page to 1 and replaces the list. Adapter
 * load-more advances the page and appends rows. A failed load-more steps the page back, so the
 * next attempt asks for the same page. Row actions open a confirmation dialog first. On
 * confirmation, the matching request runs, and a successful reply updates or removes the row at
 * its captured position.
 */
package com.easy.wood.component.ui.inspection;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.component.adapter.VerificationReportAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.IWoodEntity;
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

/**
 * The route path must stay identical to the string built in start(), or navigation finds no
 * target.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/inspection/VerificationReportActivity")
public class VerificationReportActivity extends MBaseActivity {

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wood_list)
    RecyclerView mRecyclerView;
    /**
     * Created in initRecyclerView with no data. Every request callback uses it, so it must exist
     * before loadBaseData runs.
     */
    VerificationReportAdapter mAdapter;

    public static void start() {
        ARouter.getInstance().build("/inspection/VerificationReportActivity").navigation();
    }

    /**
     * Order matters here. ButterKnife.bind fills the view fields that initRefresh and
     * initRecyclerView use, and the adapter they create must exist before loadBaseData's callback
     * touches it.
     */
    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_verification_report);
        ButterKnife.bind(this);
        setTitleText("核验报告列表");
        initRefresh();
        initRecyclerView();
        loadBaseData();
    }

    /**
     * page is 1-based and names the page most recently requested. mTotal is the server's total
     * count, updated only by a reply that has rows.
     */
    int page = 1;
    int mTotal = 0;

    @Override
    public void loadBaseData() {
        // Both paging values go to the server as strings, and the page is read at call time, so
        // callers set page before calling.
        Map<String, String> map = new HashMap<>(16);
        map.put("pageSize", String.valueOf(ConstantValues.PAGESIZE));
        map.put("page", String.valueOf(page));
        MainHttpUtil.loadVerifyReport(map, new HttpCallback<TaskEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskEntity entity) {
                if (code == 0) {
                    // An empty reply on page 1 clears the list, so the empty view shows. On a
                    // later page it only finishes the load-more spinner and keeps the rows already
                    // shown.
                    if (entity == null || entity.list == null || entity.list.size() == 0) {
                        if (page == 1) {
                            mAdapter.setNewData(new ArrayList<>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreEnd();
                        mTotal = entity.total;
                        // Page 1 replaces all rows and stops the refresh header. Later pages are
                        // appended below the existing rows.
                        if (page == 1) {
                            mAdapter.setNewData(entity.list);
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.addData(entity.list);
                        }
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-zero server code shows the network error view instead of the list.
                    bindNetErrView();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                bindBaseView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Undoes the increment made in loadMore, so the next scroll to the bottom
                    // requests the same page again rather than skipping it.
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Resetting page before loading makes the callback treat the reply as a fresh first page.
     */
    private void refresh() {
        page = 1;
        loadBaseData();
    }

    void loadMore() {
        // Stops when the pages loaded so far already cover the total. For example, with a page
        // size of 10 and a total of 25, page 3 gives 30 >= 25, so no fourth request is made.
        if (mTotal <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
            return;
        }
        page++;
        loadBaseData();
    }


    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12).setPrimaryColorId(R.color.background_f5f6f8).setAccentColorId(R.color.main_color).setEnableLastTime(false));
        // The refresh layout's own load-more is off because paging is driven by the adapter's
        // load-more listener.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        // The list stays touchable while the refresh header or loader is showing.
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }


    void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Both cancel and invalidate go through the same cancel dialog. The row position is passed
        // to the detail screen as its type argument.
        mAdapter = new VerificationReportAdapter(null, new VerificationReportAdapter.OnVerificationReportListener() {
            @Override
            public void toCancelReport(int position, TaskFilterReportEntity item) {
                toCancelReportDialog(position, item);
            }

            @Override
            public void toInvalidReport(int position, TaskFilterReportEntity item) {
                toCancelReportDialog(position, item);
            }

            @Override
            public void toReportDetail(int position, TaskFilterReportEntity item) {
                VerificationReportDetailActivity.start(item.id, position);
            }

            @Override
            public void toDeleteReport(int position, TaskFilterReportEntity item) {
                toDeleteReportDialog(position, item);
            }

            @Override
            public void toCertificateDigital(int position, TaskFilterReportEntity item) {
                CreateDigitalCertActivity.start(item.id, position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        // Shown whenever the adapter holds no rows, for example after an empty first page.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        // Runs when the list scrolls to its end. loadMore repeats the total check itself before
        // requesting the next page.
        mAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
    }


    /**
     * Confirm runs the delete request for the captured row. Cancel closes the dialog without doing
     * anything.
     */
    void toDeleteReportDialog(final int position, final TaskFilterReportEntity item) {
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
     * Confirm runs the cancel request for the captured row. Dismissing the dialog leaves the
     * report unchanged.
     */
    void toCancelReportDialog(final int position, final TaskFilterReportEntity item) {
        CommonDialogs.showSelectDialog(this, "温馨提示", "是否确定要将此核验报告作废?", new CommonDialogs.DialogClickListener() {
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
     * Sends only the report id and shows a progress indicator. Every reply path hides that
     * indicator again. A non-zero code toasts the server message and leaves the row as it was.
     */
    void toCancelReport(final int position, final TaskFilterReportEntity item) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", item.id);
        showProgress();
        MainHttpUtil.filterCancel(map, new HttpCallback<IWoodEntity>() {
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
                // Updates the local copy in place instead of reloading the list. The "2" status is
                // written into the same item object, then the row at position is redrawn.
                item.status = "2";
                mAdapter.setData(position, item);
                hideProgress();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
            }
        });
    }

    /**
     * Removes the row at the position captured when the dialog opened. A non-zero code toasts the
     * server message, and the row stays.
     */
    void toDeleteReport(final int position, final TaskFilterReportEntity entity) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", entity.id);
        showProgress();
        MainHttpUtil.filterDel(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity result) {
                if (code != 0) {
                    hideProgress();
                    toast(msg);
                    return;
                }
                mAdapter.remove(position);
                hideProgress();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
            }
        });
    }
}
