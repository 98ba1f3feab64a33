/*
 * Runs a paged CITES search for the Latin and Chinese names it was started with and lists the
 * results. The names arrive as router extras and are injected into latin and chinese in initViews,
 * before the first doSearch needs them. Pull-to-refresh is switched off, so more rows come only
 * from the adapter's load-more callback. That callback goes through loadMore to raise page and
 * search again. The page and total fields are shared between that path and the network callback.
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
import com.easy.wood.component.adapter.ProtectionResultAdapter;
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

@Route(path = "/home/ProtectionResultActivity")
public class ProtectionResultActivity extends MBaseActivity {

    /**
     * Both names travel as string extras under the same keys the injector reads back.
     */
    public static void start(String latin, String chinese) {
        ARouter.getInstance().build("/home/ProtectionResultActivity")
                .withString("latin", latin)
                .withString("chinese", chinese)
                .navigation();
    }

    @BindView(R.id.result_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.list_result)
    RecyclerView mRecyclerView;
    /**
     * Set by the router injection in initViews; it may be empty when only the Chinese name was
     * entered.
     */
    @Autowired
    String latin;
    @Autowired
    String chinese;

    ProtectionResultAdapter mAdapter;
    /**
     * One-based page number sent with each search; only loadMore raises it.
     */
    int page = 1;
    /**
     * Result count from the last non-empty successful page; 0 until one arrives.
     */
    int total = 0;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_protection_result);
        ButterKnife.bind(this);
        // Injection must come before loadBaseData so that the search sends the names that were
        // passed in.
        ARouter.getInstance().inject(this);
        setTitleText("查询结果");
        initRefresh();
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        doSearch();
    }

    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12f)
                .setPrimaryColorId(R.color.bg_client_color)
                .setAccentColorId(R.color.main_color).setEnableLastTime(false));
        mRefreshLayout.setEnableLoadMore(false);
        // Both refresh and the layout's load-more are off; rows are added only through the
        // adapter's load-more listener.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ProtectionResultAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // The end text appears once loadMoreEnd is called, after the last page.
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("只查询这么多了").build());
        mAdapter.setOnLoadMoreListener(() -> {
            if (page >= 0) {
                loadMore();
            }
        }, mRecyclerView);
    }

    void loadMore() {
        // Ends paging once the requested pages cover total. With a page size of 10 and total 15,
        // page 1 gives 15 > 10 and requests page 2; page 2 gives 15 <= 20 and ends.
        if (total <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
        } else {
            page = page + 1;
            KLog.e("loadMore");
            doSearch();
        }
    }

    private void doSearch() {
        QLog.i("load import query result ");
        Map<String, String> params = new HashMap<>(16);
        // Both names are sent even when one is empty, as scientificName and chineseName.
        params.put("scientificName", latin);
        params.put("chineseName", chinese);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.doSearchCites(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity result) {
                if (code == 0) {
                    // No rows on page 1 clears the list so the empty view shows; on a later page
                    // it only finishes the load-more spinner.
                    if (result == null || result.list == null || result.list.size() == 0) {
                        if (page == 1) {
                            mAdapter.setNewData(new ArrayList<>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreEnd();
                        // total is taken from each non-empty page, so loadMore works against the
                        // newest count.
                        total = result.total;
                        if (page == 1) {
                            mAdapter.setNewData(result.list);
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.addData(result.list);
                        }
                        mAdapter.loadMoreComplete();
                    }

                } else {
                    // A non-zero code shows a toast, then ends the spinner and shows the base view
                    // so the screen does not stay loading; page keeps its raised value.
                    toast("请稍后尝试");
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    bindBaseView();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Transport errors end the loading state the same way a non-zero code does,
                // without the toast shown in onSuccess.
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mAdapter.loadMoreComplete();
                }
                bindBaseView();
            }
        });

    }
}
