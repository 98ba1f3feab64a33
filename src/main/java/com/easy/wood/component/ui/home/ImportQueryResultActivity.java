/*
 * Runs a paged search with the six criteria routed in from the query screen and lists the hits,
 * adding each further page when the user scrolls to the end. ARouter injection fills the criteria
 * fields, initRefresh and initRecyclerView prepare the views, and loadBaseData then requests page
 * 1. loadMore advances page, while the callback in doSearch records total and steps page back when
 * a later page fails. Pull gestures on the refresh layout are off, so paging is driven only by the
 * adapter's load-more listener.
 */
package com.easy.wood.component.ui.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.wood.R;
import com.easy.wood.component.adapter.ImportQueryResultAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/ImportQueryResultActivity")
public class ImportQueryResultActivity extends MBaseActivity {
    @BindView(R.id.result_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.list_result)
    RecyclerView mRecyclerView;

    ImportQueryResultAdapter mAdapter;
    /**
     * page starts at 1 and names the last page requested. total is the hit count from the last
     * non-empty successful response and stays 0 until one arrives.
     */
    int page = 1;
    int total = 0;

    @Autowired
    String classification;
    @Autowired
    String latin;
    @Autowired
    String chinese;
    @Autowired
    String product;
    @Autowired
    String abroad;
    @Autowired
    String origin;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_import_query_result);
        ButterKnife.bind(this);
        // Injection must come before loadBaseData, because doSearch reads the criteria fields.
        // Missing extras leave those fields null.
        ARouter.getInstance().inject(this);
        setTitleText(R.string.import_query_result_title);
        initRefresh();
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        doSearch();
    }

    private void doSearch() {
        QLog.i("load import query result ");
        Map<String, String> params = new HashMap<>(16);
        params.put("classification", classification);
        params.put("latinName", latin);
        params.put("chineseName", chinese);
        params.put("product", product);
        params.put("abroadName", abroad);
        params.put("origin", origin);
        // limit is the page size from ConstantValues, the same size loadMore uses to decide
        // whether another page exists.
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(ConstantValues.PAGESIZE));

        MainHttpUtil.doSearchSeed(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity bean) {
                if (code == 0) {
                    // An empty or missing list on page 1 shows an empty list; on a later page it
                    // only closes the pending load-more.
                    if (bean == null || bean.list == null || bean.list.size() == 0) {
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
                    total = bean.total;
                    if (page == 1) {
                        // Page 1 replaces the adapter data, while later pages are appended after
                        // the rows already shown.
                        mAdapter.setNewData(bean.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        mAdapter.addData(bean.list);
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    // On a non-zero code, a later page is rolled back with page-- so the next
                    // load-more asks for the same page again; on page 1 this only stops the
                    // refresh indicator.
                    toast("请稍后尝试");
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Network errors use the same rollback as a non-zero code.
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }

            }
        });
    }

    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this)
                .setDrawableArrowSize(12f)
                .setPrimaryColorId(R.color.bg_client_color)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false));
        // Refresh and load-more on the layout are both off, so the header is never pulled and
        // load-more comes from the adapter instead. Content stays touchable during loading.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    void initRecyclerView() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The adapter starts with no data and is filled by the first doSearch response.
        mAdapter = new ImportQueryResultAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("只查询这么多了").build());
        // The listener is tied to mRecyclerView and fires when the list is scrolled to its last
        // row.
        mAdapter.setOnLoadMoreListener(() -> {
            if (page >= 0) {
                loadMore();
            }
        }, mRecyclerView);
    }

    void loadMore() {
        // All hits are shown once page times the page size reaches total. With a page size of 20
        // and a total of 45, page 1 covers 20 and page 2 covers 40, so pages 2 and 3 are fetched;
        // at page 3, 60 ≥ 45 ends loading.
        if (total <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
            return;
        }
        page++;
        KLog.e("loadMore");
        doSearch();
    }
}
