/*
 * Shows the signed-in user's collected articles as a vertical, paged list, with pull-to-refresh at
 * the top and load-more at the bottom driven by the adapter. initViews binds the views, sets up
 * the refresh header and the adapter, then requests page 1. loadBaseData sends page, limit and
 * creator; its callback replaces the list for page 1 and appends to it for later pages. The fields
 * page and mTotal are shared by the callback, refresh and loadMore: refresh resets page to 1, and
 * loadMore advances page only when mTotal says another page may exist.
 */
package com.easy.wood.component.ui.mine;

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
import com.easy.wood.component.adapter.ForestryAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
@Route(path = "/main/MyCollectionActivity")
public class MyCollectionActivity extends MBaseActivity {

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wood_list)
    RecyclerView mRecyclerView;
    ForestryAdapter mAdapter;
    //下一页是数值
    int page = 1;
    /**
     * Estimated number of items up to the end of the current page, set by each non-empty
     * successful response. While it is still 0, loadMore ends paging at once.
     */
    int mTotal = 0;

    @Override
    protected void initViews() {
        // The content view must be set before ButterKnife.bind, because the binding looks the
        // views up in the window's decor view.
        setAbContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.my_collection_title));
        initRefresh();
        initRecyclerView();
        // Called last because the callback touches mAdapter and mRefreshLayout, which the two init
        // calls above create.
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // Every request carries the current page, the fixed page size and the user id as creator,
        // so the list holds only this user's collections.
        Map<String, String> map = new HashMap<>(16);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        map.put("creator", UserInfoManager.getUser().id);
        MainHttpUtil.collectList(map, new HttpCallback<List<ArticleEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<ArticleEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<ArticleEntity> info) {
                // Only code 0 counts as success; any other code swaps in the network error view
                // and leaves page unchanged.
                if (code == 0) {
                    // An empty first page clears the list so the empty view shows. An empty later
                    // page only ends the load-more spinner, and the rows already loaded stay.
                    if (info == null || info.size() == 0) {
                        if (page == 1) {
                            mAdapter.setNewData(new ArrayList<>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        return;
                    }
                    //接口只返回本页的列表：满一页时按还有下一页计
                    mTotal = (page - 1) * ConstantValues.PAGESIZE + info.size() + (info.size() < ConstantValues.PAGESIZE ? 0 : 1);
                    // With a PAGESIZE of 10, a full second page gives mTotal = 10 + 10 + 1 = 21,
                    // which is above 20, so paging stays open. Seven items give 10 + 7 + 0 = 17,
                    // which is at most 20, so the adapter is told the end was reached. A full last
                    // page therefore leads to one more request that comes back empty.
                    if (mTotal <= page * ConstantValues.PAGESIZE) {
                        mAdapter.loadMoreEnd();
                    }
                    // Page 1 replaces the data and stops the pull-to-refresh indicator; later
                    // pages are appended after the existing rows.
                    if (page == 1) {
                        mAdapter.setNewData(info);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        mAdapter.addData(info);
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    bindNetErrView();
                }
            }

            @Override
            public void onError(String error) {
                // The error view is shown first, then whichever indicator is running is stopped:
                // the refresh header for page 1, the load-more footer otherwise.
                super.onError(error);
                bindNetErrView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }

    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12).setPrimaryColorId(R.color.background_f5f6f8).setAccentColorId(R.color.main_color).setEnableLastTime(false));
        // Paging comes from the adapter's load-more listener, so the refresh layout's own pull-up
        // loading stays off.
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        //禁止在刷新的时候拉出更多的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);
        //禁止在加载的时候拉出更多的内容
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Going back to page 1 makes the callback replace the list instead of appending to it.
        page = 1;
        loadBaseData();
    }


    /**
     * 加载更多
     */
    void loadMore() {
        // This is the same test the callback uses: when mTotal fits within the pages already
        // loaded, no request is sent and page stays where it is.
        if (mTotal <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
            return;
        }
        page += 1;
        loadBaseData();
    }

    void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(false);
        //初始化adapter
        mAdapter = new ForestryAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // The footer text shown once loadMoreEnd has been called.
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        // The listener runs the end check itself and then calls loadMore, which repeats it before
        // advancing page.
        mAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
        // item 监听
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, and the article id is passed to the
            // detail route under the key "id".
            ArticleEntity entity = mAdapter.getData().get(position);
            ARouter.getInstance().build("/main/ArticleDetailActivity").withString("id", entity.id).navigation();
        });
    }

}
