/*
 * Lists the signed-in user's past identification results as a vertical, paged list, with
 * pull-to-refresh and adapter-driven load-more. It can be opened through start() or the route.
 * initViews binds views, configures refresh and the adapter, then loads page 1; loadBaseData's
 * callback replaces or appends rows depending on page. page and mTotal are shared by the callback,
 * refresh and loadMore, which reset or advance the page. Tapping a row, or the adapter's own
 * position callback, parses that row's stored result JSON into entities and opens the detail
 * screen with them.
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
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.component.adapter.MyDiscernAdapter;
import com.easy.wood.component.ui.home.DiscernDetailActivity;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.IWoodEntity;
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

@Route(path = "/main/MyDiscernActivity")
public class MyDiscernActivity extends MBaseActivity {

    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wood_list)
    RecyclerView mWoodRecyclerView;
    MyDiscernAdapter mAdapter;

    //下一页是数值
    int page = 1;
    /**
     * Estimated item count through the current page, set by each non-empty successful response; 0
     * stops paging until one arrives.
     */
    int mTotal = 0;

    public static void start() {
        ARouter.getInstance().build("/main/MyDiscernActivity").navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_my_discern);
        // Binding must follow setAbContentView, because the lookup uses the window's decor view.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.my_discern_title));
        initRefresh();
        initRecyclerView();
        // Runs after both init calls because the callback uses the adapter and the refresh layout.
        loadBaseData();
    }

    void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mWoodRecyclerView.setLayoutManager(llm);
        mWoodRecyclerView.setHasFixedSize(false);
        //初始化adapter
        mAdapter = new MyDiscernAdapter(null, position -> toNext(position));
        mWoodRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // The end-of-list footer text is empty here.
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("").build());
        mAdapter.setEmptyView(R.layout.view_empty, mWoodRecyclerView);
        // Checks the end condition itself, then calls loadMore, which checks again before moving
        // to the next page.
        mAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mWoodRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> toNext(position));
    }

    /**
     * entity.result holds a JSON array of IWoodEntity. It is parsed with a TypeToken for
     * List<IWoodEntity> and handed to DiscernDetailActivity.start.
     */
    void toNext(int position) {
        IWoodEntity entity = mAdapter.getData().get(position);
        try {
            List<IWoodEntity> list = GsonUtils.getInstance().fromJson(entity.result, new TypeToken<List<IWoodEntity>>() {
            }.getType());
            DiscernDetailActivity.start(list);
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化下拉刷新
     */
    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setDrawableArrowSize(12).setPrimaryColorId(R.color.background_f5f6f8).setAccentColorId(R.color.main_color).setEnableLastTime(false));
        // Pull-up loading stays off on the refresh layout because paging comes from the adapter's
        // load-more listener.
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
     * 加载更多
     */
    void loadMore() {
        // When mTotal fits within the pages already loaded, the footer is set to its end state and
        // no request is made.
        if (mTotal <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
            return;
        }
        page += 1;
        loadBaseData();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Resetting to page 1 makes the callback replace rows rather than append.
        page = 1;
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // Requests the current page at the fixed page size, filtered by the user id as creator.
        Map<String, String> map = new HashMap<>(16);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        map.put("creator", UserInfoManager.getUser().id);
        MainHttpUtil.discernList(map, new HttpCallback<List<IWoodEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<IWoodEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> info) {
                // Only code 0 is handled as data; other codes show the network error view.
                if (code == 0) {
                    // An empty first page clears the list for the empty view; an empty later page
                    // only finishes the load-more footer.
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
                    // With a PAGESIZE of 10 on page 3: ten items give mTotal = 20 + 10 + 1 = 31,
                    // above 30, so paging stays open; four items give 24, so the end state is set.
                    // A full page is therefore always followed by one more request.
                    if (mTotal <= page * ConstantValues.PAGESIZE) {
                        mAdapter.loadMoreEnd();
                    }
                    // Page 1 replaces the data and stops the refresh header; later pages are
                    // appended.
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
                super.onError(error);
                // The error view is shown, then only the indicator that matches the current page
                // is stopped.
                bindNetErrView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }
}
