/*
 * Shows a two-column grid of posts requested with type "2", with pull-to-refresh and paging. It
 * also has a title-bar add button that opens the publish screen and item taps that open a detail
 * screen, both only for logged-in users. The page and mTotal fields follow the same flow as the
 * article list: refresh resets page to 1, loadMore raises it while more items remain, and the
 * response replaces or appends. Failures differ: a non-zero code only shows the error view, and a
 * failed later page resets the footer without stepping page back. A PublishEvent delivered to
 * onPublishEventThread reloads from page 1.
 */
package com.easy.wood.component.ui.find;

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

import org.greenrobot.eventbus.Subscribe;

/**
 * Route path under which other screens open this activity through ARouter.
 */
@Route(path = "/main/WoodIdentifyActivity")
public class WoodIdentifyActivity extends MBaseActivity {
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wood_list)
    RecyclerView mWoodRecyclerView;
    WoodIdentificationAdapter woodIdentificationAdapter;

    /**
     * 1-based number of the page last requested, sent with every request and reset to 1 by
     * refresh.
     */
    int page = 1;
    /**
     * Total from the last non-empty response; while it is 0, loadMore ends paging without a
     * request.
     */
    int mTotal = 0;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_my_identify);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.wood_identify_title));
        initRefresh();
        initRecyclerView();
        // The listener is attached to rightButton only after setRightButton has been called.
        addTitle();
        loadBaseData();
    }

    void addTitle() {
        setRightButton(R.drawable.icon_my_identify_add);
        rightButton.setOnClickListener(v -> {
            // Publishing is offered only to logged-in users; otherwise the tap does nothing here.
            if (ActivityStartUtils.isLogin()) {
                ARouter.getInstance().build("/main/PublishIdentifyActivity").navigation();
            }
        });
    }

    @Override
    public void loadBaseData() {
        Map<String, String> map = new HashMap<>(16);
        // Same request as the article list apart from type "2".
        map.put("type", "2");
        map.put("source", "1");
        map.put("status", "0");
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.news(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity woods) {
                if (code == 0) {//正常返回数据
                    // An empty or zero-total response on page 1 clears the grid so the empty view
                    // shows; on a later page it only resets the load-more footer.
                    if (woods == null || woods.list == null || woods.list.size() == 0 || woods.total == 0) {
                        if (page == 1) {
                            woodIdentificationAdapter.setNewData(new ArrayList());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            woodIdentificationAdapter.loadMoreComplete();
                        }
                        return;
                    }
                    mTotal = woods.total;//记录当前条目数
                    if (!woods.canLoadMore(page)) {
                        woodIdentificationAdapter.loadMoreEnd();
                    } else {
                        woodIdentificationAdapter.setEnableLoadMore(true);
                    }
                    // Page 1 replaces the grid and stops the spinner; later pages append to what
                    // is already shown.
                    if (page == 1) {
                        woodIdentificationAdapter.setNewData(woods.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        woodIdentificationAdapter.addData(woods.list);
                    }
                    woodIdentificationAdapter.loadMoreComplete();
                } else {
                    // Only the error view is shown here: the refresh spinner is not stopped and
                    // page keeps its value.
                    bindNetErrView();
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                // Page 1 stops the spinner and shows the error view; a later page only resets the
                // footer, and page is left at its raised value.
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                    bindNetErrView();
                } else {
                    woodIdentificationAdapter.loadMoreComplete();
                }
            }
        });
    }

    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12).setPrimaryColorId(R.color.background_f5f6f8).setAccentColorId(R.color.main_color).setEnableLastTime(false));
        // Load-more comes from the adapter's listener, not from this layout.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        mRefreshLayout.setOnRefreshListener(refreshlayout -> refresh());
        mRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作

    }

    /**
     * Called both by pull-to-refresh and by a publish event, so either reloads from page 1.
     */
    private void refresh() {
        page = 1;
        loadBaseData();
    }


    /**
     * For example, with a page size of 10 and mTotal 15: at page 1, 15 > 10, so page 2 is
     * requested; at page 2, 15 <= 20, so the footer ends.
     */
    void loadMore() {
        if (mTotal <= page * ConstantValues.PAGESIZE) {
            woodIdentificationAdapter.loadMoreEnd();
            return;
        }
        page++;
        loadBaseData();
    }

    void initRecyclerView() {
        // Two columns laid out vertically, so each row holds two items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mWoodRecyclerView.setLayoutManager(gridLayoutManager);
        mWoodRecyclerView.setHasFixedSize(false);
        // Disabling nested scrolling keeps this list's scroll from being passed on to a scrolling
        // parent.
        mWoodRecyclerView.setNestedScrollingEnabled(false);
        woodIdentificationAdapter = new WoodIdentificationAdapter(null);
        mWoodRecyclerView.setAdapter(woodIdentificationAdapter);
        woodIdentificationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        woodIdentificationAdapter.isFirstOnly(true);
        woodIdentificationAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        woodIdentificationAdapter.setEmptyView(R.layout.view_empty, mWoodRecyclerView);

        // Fires when the grid nears its end; loadMore makes the actual end check and request.
        woodIdentificationAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                woodIdentificationAdapter.loadMoreEnd();
            }
            loadMore();
        }, mWoodRecyclerView);
        //点击事件
        woodIdentificationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps do nothing unless the user is logged in; the item's id is passed as the "id"
            // extra to the detail route.
            if (ActivityStartUtils.isLogin()) {
                ArticleEntity news = woodIdentificationAdapter.getData().get(position);
                ARouter.getInstance().build("/main/WoodIdentificationActivity").withString("id", news.id).navigation();
            }
        });

    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event, and it
     * reloads the first page.
     */
    @Subscribe
    public void onPublishEventThread(PublishEvent baseEvent) {
        refresh();
    }

}
