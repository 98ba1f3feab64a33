/*
 * Shows a paged, pull-to-refresh list of articles requested with type "6", and opens an article's
 * detail screen when a logged-in user taps it. initViews binds the views, sets up the refresh
 * header and the list adapter, then requests the first page. The field page is shared by every
 * path: refresh resets it to 1, loadMore raises it only while mTotal exceeds page times the page
 * size, and loadBaseData sends it with each request. The response callback replaces the list on
 * page 1 and appends on later pages. On a failed later page it steps page back, so the next
 * load-more asks for the same page again.
 */
package com.easy.wood.component.ui.find;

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

/**
 * Route path under which other screens open this activity through ARouter.
 */
@Route(path = "/main/WoodCultureActivity")
public class WoodCultureActivity extends MBaseActivity {

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wood_list)
    RecyclerView mRecyclerView;

    /**
     * Created in initRecyclerView, which initViews runs before the first loadBaseData, so the
     * response callbacks find it set.
     */
    ForestryAdapter forestryAdapter;

    /**
     * Total item count from the last non-empty response, compared with page times the page size to
     * decide whether another page exists; it stays 0 until then, so load-more stops at once.
     */
    private int mTotal;
    /**
     * 1-based number of the page last requested; the response handler reads it to choose between
     * replacing and appending.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        // The order matters: the content view must exist before ButterKnife.bind looks up the
        // views, and the views must be bound before initRefresh and initRecyclerView touch them.
        setAbContentView(R.layout.activity_my_identify);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTitleText("木文化");
        initRefresh();
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // The limit sent here is the same ConstantValues.PAGESIZE that loadMore uses in its
        // arithmetic, so the server's page size and the local end check agree.
        Map<String, String> map = new HashMap<>(16);
        map.put("type", "6");
        map.put("source", "1");
        map.put("status", "0");
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.news(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                // The anonymous TypeToken subclass keeps the generic type JsonBean<IWoodEntity> at
                // runtime so the response can be parsed into it.
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity woods) {
                if (code == 0) {//正常返回数据
                    // Any sign of no data lands here: on page 1 the list is emptied so the empty
                    // view shows and the spinner stops; on a later page only the load-more footer
                    // is reset.
                    if (woods == null || woods.list == null || woods.list.size() == 0 || woods.total == 0) {
                        if (page == 1) {
                            forestryAdapter.setNewData(new ArrayList());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            forestryAdapter.loadMoreComplete();
                        }
                        return;
                    }
                    mTotal = woods.total;//记录当前条目数
                    // loadMoreEnd shows the end text set in initRecyclerView; otherwise load-more
                    // is switched back on for the next scroll.
                    if (!woods.canLoadMore(page)) {
                        forestryAdapter.loadMoreEnd();
                    } else {
                        forestryAdapter.setEnableLoadMore(true);
                    }
                    if (page == 1) {
                        forestryAdapter.setNewData(woods.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        forestryAdapter.addData(woods.list);
                    }
                    forestryAdapter.loadMoreComplete();
                } else {
                    // A non-zero code shows the error view; on a later page, page is decremented
                    // to undo loadMore's increment, e.g. page 3 fails, page drops to 2, and the
                    // next load-more requests 3 again.
                    bindNetErrView();
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        page--;
                        forestryAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(String err) {
                // Same handling as a non-zero code, except that the error view is shown only for
                // page 1.
                super.onError(err);
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                    bindNetErrView();
                } else {
                    page--;
                    forestryAdapter.loadMoreFail();
                }
            }
        });
    }

    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12).setPrimaryColorId(R.color.background_f5f6f8).setAccentColorId(R.color.main_color).setEnableLastTime(false));
        // The layout's own load-more is off because paging is driven by the adapter's load-more
        // listener; this layout only handles pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        mRefreshLayout.setOnRefreshListener(refreshlayout -> refresh());
        mRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作

    }

    /**
     * Resetting page to 1 makes the response replace the list instead of appending to it.
     */
    private void refresh() {
        page = 1;
        loadBaseData();
    }


    /**
     * For example, with a page size of 10 and mTotal 25: at page 2, 25 > 20, so page becomes 3 and
     * is requested; at page 3, 25 <= 30, so the footer ends and nothing is sent.
     */
    void loadMore() {
        if (mTotal <= page * ConstantValues.PAGESIZE) {
            forestryAdapter.loadMoreEnd();
            return;
        }
        page++;
        loadBaseData();
    }

    void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(false);
        // Starts with no data; the first successful response fills it through setNewData.
        forestryAdapter = new ForestryAdapter(null);
        mRecyclerView.setAdapter(forestryAdapter);
        forestryAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        forestryAdapter.isFirstOnly(true);
        forestryAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("已经到底了").build());
        // Shown whenever the adapter holds no items, such as after an empty first page.
        forestryAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        // Fires when the list scrolls near its end; loadMore makes the actual end check and
        // request.
        forestryAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                forestryAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
        forestryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps do nothing unless the user is logged in; the position indexes straight into the
            // adapter's current data.
            if (ActivityStartUtils.isLogin()) {
                ArticleEntity news = forestryAdapter.getData().get(position);
                // The article id is passed as the "id" extra to the detail route.
                ARouter.getInstance().build("/main/ArticleDetailActivity").withString("id", news.id).navigation();
            }
        });
    }
}
