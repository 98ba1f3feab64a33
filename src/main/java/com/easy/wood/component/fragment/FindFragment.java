/*
 * Runs the discovery screen: a status-bar spacer sized from the measured height, a titled header
 * with the back icon hidden, and a paged news list loaded through MainHttpUtil.news. The page
 * field is the shared cursor. initData and refresh load page 1, the list's load-more listener
 * advances it, and any failed later page steps it back so the next attempt repeats it. mTotal,
 * taken from the last reply that had items, decides when load-more stops. A second, intro list
 * gets the same non-scrolling layout.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.ConstantValues;
import com.easy.base.common.BaseFragment;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ScreenUtil;
import com.easy.wood.R;
import com.easy.wood.component.adapter.HotAdapter;
import com.easy.wood.component.adapter.IntroAdapter;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.WUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindFragment extends BaseFragment {

    @BindView(R.id.base_back)
    ImageView ivBack;
    @BindView(R.id.list_intro)
    RecyclerView mIntroRecyclerView;
    @BindView(R.id.list_hot)
    RecyclerView mRecyclerView;
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_status_bar)
    View mStatusView;
    @BindView(R.id.base_title)
    TextView tvTitle;
    Context mContext;
    IntroAdapter mIntroAdapter;
    HotAdapter mAdapter;
    /**
     * Zero means the height is unknown; initStatusBar then falls back to 25dp converted to pixels.
     */
    int statusHeight = 0;
    /**
     * Total item count from the last reply that had items; the load-more listener reads it.
     */
    private int mTotal;
    private int page = 1;

    public static BaseFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = getActivity();
        statusHeight = WUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);
        initStatusBar();
        init();
    }

    private void initStatusBar() {
        if (statusHeight == 0) {
            statusHeight = ScreenUtil.dip2px(mContext, 25);
        }
        mStatusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
    }

    @Override
    protected void initData() {
        loadData();
    }

    void loadData() {
        // Query for one page: fixed type and status values, the current page number, and
        // ConstantValues.PAGESIZE as the limit.
        Map<String, String> map = new HashMap<>(16);
        map.put("type", "5");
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
            public void onSuccess(int code, String msg, IWoodEntity data) {
                // Code 0 is treated as success; any other code is handled like a network error
                // below.
                if (code == 0) {
                    // A reply with no items clears the list on page 1 and otherwise only completes
                    // the pending load-more; mTotal keeps its earlier value.
                    if (data == null || data.list == null || data.list.size() == 0 || data.total == 0) {
                        if (page == 1) {
                            mAdapter.setNewData(new ArrayList<>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        return;
                    }
                    mTotal = data.total;
                    // loadMoreEnd is called before the new rows are added, and loadMoreComplete
                    // only when more pages remain, so the end state set here is not overwritten.
                    if (!data.canLoadMore(page)) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.setEnableLoadMore(true);
                    }
                    if (page == 1) {
                        mAdapter.setNewData(data.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        mAdapter.addData(data.list);
                    }
                    if (data.canLoadMore(page)) {
                        mAdapter.loadMoreComplete();
                    }
                } else if (page == 1) {
                    mRefreshLayout.finishRefresh();
                    bindUiStatus(2);
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                    bindUiStatus(2);
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void init() {
        initUiStatus(mRefreshLayout);
        tvTitle.setText("发现");
        ivBack.setVisibility(View.INVISIBLE);
        initRefresh();
        initIntroRecyclerView();
        initRecyclerView();
    }

    private void initRefresh() {

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext)
                .setDrawableArrowSize(12)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false));
        // The refresh layout's own load-more is disabled; paging runs through the HotAdapter
        // load-more listener instead.
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）

        // Pulling down restarts from page 1, and the list is replaced on success.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh();
        });
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    void refresh() {
        page = 1;
        loadData();
    }

    void initRecyclerView() {
        // Vertical scrolling is off and nested scrolling is disabled, so the list does not scroll
        // by itself and movement is left to the enclosing layout.
        LinearLayoutManager mLineLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLineLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts with no data; rows arrive through setNewData and addData in loadData.
        mAdapter = new HotAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setEmptyView(R.layout.view_empty_new2, mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            // Stops once the rows fetched so far cover the total. With a page size of 10 and
            // mTotal 25, page 2 gives 20 and loads page 3, while page 3 gives 30 and ends.
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                mAdapter.loadMoreEnd();
            } else {
                loadMore();
            }
        }, mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks do nothing while ActivityStartUtils.isLogin returns false; otherwise the
            // article detail route opens with the clicked row's id.
            if (!ActivityStartUtils.isLogin()) {
                return;
            }
            ArticleEntity entity = mAdapter.getData().get(position);
            ARouter.getInstance().build("/main/ArticleDetailActivity").withString("id", entity.id).navigation();
        });
    }

    void loadMore() {
        // Advances the cursor before requesting; the failure paths in loadData undo this
        // increment.
        page++;
        loadData();
    }

    void initIntroRecyclerView() {
        // Same non-scrolling vertical layout as the hot list.
        LinearLayoutManager mLineLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIntroRecyclerView.setLayoutManager(mLineLayoutManager);
        mIntroRecyclerView.setHasFixedSize(false);
        mIntroRecyclerView.setNestedScrollingEnabled(false);
        mIntroAdapter = new IntroAdapter(null);
        mIntroRecyclerView.setAdapter(mIntroAdapter);
        mIntroAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mIntroAdapter.isFirstOnly(true);

        mIntroAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
    }
}
