/*
 * Shows a paged, pull-to-refresh list of articles fetched from the server, and opens a tapped
 * article in a web page for a logged-in user. initViews sets up the refresh header and the list
 * adapter, then calls loadBaseData for page 1. Pull-to-refresh resets page to 1, while the
 * adapter's load-more callback advances page through loadMore. Both paths share the page and
 * mTotal fields, and the one network callback checks page == 1 to choose between replacing the
 * list and appending to it. On failure it steps page back, so the same page is requested again.
 */
package com.easy.wood.component.ui.home;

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
import com.easy.wood.component.adapter.OfficialListAdapter;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/OfficialListingActivity")
public class OfficialListingActivity extends MBaseActivity {

    /**
     * Opens this screen through the router path declared on the class; no extras are passed.
     */
    public static void start() {
        ARouter.getInstance().build("/main/OfficialListingActivity").navigation();
    }
    /**
     * 资讯
     */
    @BindView(R.id.wood_list1)
    RecyclerView mRecyclerView;
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Created empty in initRecyclerView; every later change to the list goes through it.
     */
    OfficialListAdapter mAdapter;
    /**
     * One-based number of the page last requested; refresh sets it to 1 and loadMore raises it
     * before each request.
     */
    int page = 1;
    /**
     * Total item count from the last non-empty successful response. It stays 0 until one arrives,
     * so loadMore ends paging at once before then.
     */
    int mTotal = 0;


    @Override
    protected void initViews() {
        // The content view and the binding must come before initRefresh and initRecyclerView,
        // which use the bound views.
        setAbContentView(R.layout.activity_official);
        setTitleText("热点资讯");
        ButterKnife.bind(this);
        initRefresh();
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // Asks for page number page with ConstantValues.PAGESIZE items per page.
        Map<String, String> objectMap = new HashMap<>(16);
        objectMap.put("page", String.valueOf(page));
        objectMap.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.official(objectMap, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity result) {
                if (code == 0) {
                    // An empty or missing list on page 1 clears the adapter so the empty view
                    // shows; on a later page it only finishes the load-more spinner.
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
                        // mTotal is refreshed from every non-empty page, so loadMore compares
                        // against the latest total.
                        mTotal = result.total;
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
                    bindNetErrView();
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        // A failed load-more steps the counter back, so the next load-more
                        // requests the same page again instead of skipping it.
                        page = page - 1;
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                bindNetErrView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    page = page - 1;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12f)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color).setEnableLastTime(false));
        // The layout's own load-more is off; paging runs only through the adapter's load-more
        // listener set in initRecyclerView.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> refresh());
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    private void refresh() {
        page = 1;
        loadBaseData();
    }

    void loadMore() {
        // Paging stops once the pages requested cover mTotal. With a page size of 10 and mTotal
        // 25, page 2 gives 25 > 20 and moves on to page 3; page 3 gives 25 <= 30 and ends.
        if (mTotal <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
        } else {
            page = page + 1;
            loadBaseData();
        }
    }

    void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mAdapter = new OfficialListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        // The adapter shows this layout whenever its data is empty, for example when page 1 comes
        // back with no items.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only a logged-in user opens the article; otherwise the tap does nothing here. The
            // article's title and content go to the web page route as string extras.
            if (ActivityStartUtils.isLogin()) {
                ArticleEntity entity = mAdapter.getData().get(position);
                ARouter.getInstance()
                        .build("/common/CommonWebBActivity")
                        .withString("title", entity.title)
                        .withString("content", entity.content)
                        .navigation();
            }
        });
    }
}
