/*
 * Shows the signed-in user's identification posts in a two-column grid with pull-to-refresh and
 * adapter-driven load-more. A title-bar button opens the publish screen. loadBaseData requests one
 * page from the news endpoint with fixed type, source and status filters. Unlike the other lists,
 * the response carries its own total, and the entity's canLoadMore decides whether paging
 * continues. page and mTotal are shared by the callback, refresh and loadMore. A PublishEvent
 * reaching onPublishEventThread reloads from page 1.
 */
package com.easy.wood.component.ui.mine;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.easy.wood.component.adapter.WoodIdentificationAdapter;
import com.easy.wood.component.event.PublishEvent;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的鉴定
 */
@Route(path = "/main/MyIdentifyActivity")
public class MyIdentifyActivity extends MBaseActivity {

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wood_list)
    RecyclerView mWoodRecyclerView;
    WoodIdentificationAdapter woodIdentificationAdapter;
    //下一页是数值
    int page = 1;
    /**
     * Total item count as reported by the server; until the first non-empty response it is 0, so
     * loadMore ends paging.
     */
    int mTotal = 0;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_my_identify);
        // Binding follows setAbContentView because the lookup uses the window's decor view.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.my_identify_title));
        initRefresh();
        initRecyclerView();
        // addTitle uses rightButton, which is set by setRightButton in the base activity; loading
        // comes last so the adapter and the refresh layout already exist.
        addTitle();
        loadBaseData();
    }

    /**
     * 添加更多
     */
    void addTitle() {
        // Puts the add icon on the right of the title bar; tapping it routes to the publish
        // screen.
        setRightButton(R.drawable.icon_my_identify_add);
        rightButton.setOnClickListener(view ->
                ARouter.getInstance().build("/main/PublishIdentifyActivity").navigation());
    }

    @Override
    public void loadBaseData() {
        // The type, source and status values are fixed strings; only page and creator change
        // between requests.
        Map<String, String> map = new HashMap<>(16);
        map.put("type", "2");
        map.put("source", "1");
        map.put("status", "0");
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        map.put("creator", UserInfoManager.getUser().id);
        MainHttpUtil.news(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                if (code == 0) {
                    // A zero total is treated like an empty list: page 1 clears the grid so the
                    // empty view shows, and a later page only finishes the footer.
                    if (info == null || info.list == null || info.list.size() == 0 || info.total == 0) {
                        if (page == 1) {
                            woodIdentificationAdapter.setNewData(new ArrayList<>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            woodIdentificationAdapter.loadMoreComplete();
                        }
                        return;
                    }
                    // The count comes from the server, not from a page-size estimate as in the
                    // other two lists.
                    mTotal = info.total;
                    // canLoadMore gets the current page; when it returns false the footer shows
                    // its end state, and otherwise load-more is switched back on.
                    if (!info.canLoadMore(page)) {
                        woodIdentificationAdapter.loadMoreEnd();
                    } else {
                        woodIdentificationAdapter.setEnableLoadMore(true);
                    }
                    // Page 1 replaces the rows and stops the refresh header; later pages are
                    // appended to the grid.
                    if (page == 1) {
                        woodIdentificationAdapter.setNewData(info.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        woodIdentificationAdapter.addData(info.list);
                    }
                    woodIdentificationAdapter.loadMoreComplete();
                } else {
                    bindNetErrView();
                }
            }

            // On a failed request the error view replaces the screen only for page 1. A failed
            // later page just finishes the footer, so the grid already loaded stays visible.
            @Override
            public void onError(String error) {
                super.onError(error);
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                    bindNetErrView();
                } else {
                    woodIdentificationAdapter.loadMoreComplete();
                }
            }
        });

    }

    /**
     * 初始化下拉刷新
     */
    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12).setPrimaryColorId(R.color.background_f5f6f8).setAccentColorId(R.color.main_color).setEnableLastTime(false));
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
        page = 1;
        loadBaseData();
    }

    /**
     * 加载更多
     */
    void loadMore() {
        // Compares the server total with the number of items that the loaded pages can hold. For
        // example, with a total of 25 and a PAGESIZE of 10, page 3 gives 25 <= 30, so loading
        // stops; on page 2 the page advances.
        if (mTotal <= page * ConstantValues.PAGESIZE) {
            woodIdentificationAdapter.loadMoreEnd();
            return;
        }
        page += 1;
        loadBaseData();
    }

    void initRecyclerView() {
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager llm = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mWoodRecyclerView.setLayoutManager(llm);
        mWoodRecyclerView.setHasFixedSize(false);
        // Nested scrolling is off for the list, so a parent scroll container does not take part in
        // its scroll gestures.
        mWoodRecyclerView.setNestedScrollingEnabled(false);
        //初始化adapter
        woodIdentificationAdapter = new WoodIdentificationAdapter(null);
        mWoodRecyclerView.setAdapter(woodIdentificationAdapter);
        woodIdentificationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        woodIdentificationAdapter.isFirstOnly(true);
        // Text shown in the footer once loadMoreEnd has been called.
        woodIdentificationAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        woodIdentificationAdapter.setEmptyView(R.layout.view_empty, mWoodRecyclerView);
        // Checks the end condition itself, then calls loadMore, which checks again before
        // advancing page.
        woodIdentificationAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                woodIdentificationAdapter.loadMoreEnd();
            }
            loadMore();
        }, mWoodRecyclerView);
        woodIdentificationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data; the row's id goes to the
            // identification detail route under the key "id".
            ArticleEntity entity = woodIdentificationAdapter.getData().get(position);
            ARouter.getInstance().build("/main/WoodIdentificationActivity").withString("id", entity.id).navigation();
        });
    }

    /**
     * Receives PublishEvent and starts a full reload from page 1, so a new post shows up at the
     * top.
     */
    @Subscribe()
    public void onPublishEventThread(PublishEvent event) {
        refresh();
    }

}
