/*
 * Shows one type of article list as a paged vertical list. newInstance stores the type in the
 * arguments. initView binds the views, hooks the status view onto llItem, reads the type and
 * builds the list, and only then sets isInit, so initVisibleData loads nothing before that point.
 * loadData sends type, status, page and limit to MainHttpUtil.news. setNewData replaces the list
 * on page 1 and appends later pages, and the load-more listener keeps asking for the next page
 * until page times the page size reaches the total.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.easy.uistatus.UiStatusController;
import com.easy.wood.R;
import com.easy.wood.component.adapter.ForestryAdapter;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 木资讯
 *
 */
public class CommonChildFragment extends BaseFragment {

    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    /**
     * Holds the hosting activity from onAttach; the list setup uses it for the layout manager and
     * the load-more footer.
     */
    Context mContext;

    private ForestryAdapter forestryAdapter;
    /**
     * Total item count from the last non-empty response; the load-more check compares it with page
     * times the page size.
     */
    private int mTotal;
    /**
     * One-based number of the page last requested; loadMore raises it before each request.
     */
    private int page = 1;

    boolean isInit = false;//用来标记是否已经初始化完成
    /**
     * 列表类型
     */
    private volatile String type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    public static BaseFragment newInstance(String type) {
        CommonChildFragment fragment = new CommonChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initUiStatus(View view) {
        try {
            // Both failure paths bind status 2, so its listener turns a failed load into a retry
            // through initVisibleData; statuses 3 and 4 and the compat retry reload the same way.
            mUiStatusController = UiStatusController.get().bind(view);
            // 状态 2、3、4 均重新加载
            mUiStatusController.setListener(2, (payload, controller, bindView) ->
                    initVisibleData())
                    .setOnCompatRetryListener((oldStatus, payload, controller, bindView) ->
                            initVisibleData())
                    .setListener(3, (payload, controller, bindView) ->
                            initVisibleData())
                    .setListener(4, (payload, controller, bindView) ->
                            initVisibleData());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);
        initUiStatus(llItem);
       // Without arguments the type stays null; with arguments but no type key it becomes an empty
       // string.
       if (getArguments() != null) {
           type = getArguments().getString("type", "");
       }
        KLog.e("initView type==>" + type);
        initNewsRecyclerView();
    }

    @Override
    protected void initData() {
        KLog.i("CommonChildFragment initData==>" + isInit);
    }

    @Override
    protected void initVisibleData() {
        // Until the list is built the adapter is null, so loading is skipped instead of failing
        // inside setNewData.
        if (!isInit) {
            KLog.i("CommonChildFragment initVisibleData==>" + isInit);
            return;
        }
        loadData(type);
    }

    void initNewsRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器 设置manager
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置固定大小
        mRecyclerView.setHasFixedSize(false);
        // 创建Adapter，并指定数据集
        forestryAdapter = new ForestryAdapter(null);
        // 设置adapter
        mRecyclerView.setAdapter(forestryAdapter);
        // 第一次全部加载动画
        forestryAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // 动画只执行一次
        forestryAdapter.isFirstOnly(true);
        // Sets the text the footer shows once loadMoreEnd marks the list as finished.
        forestryAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(mContext).setLoadEndText("只有这么多~").build());
        forestryAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                forestryAdapter.loadMoreEnd();
            }
        }, mRecyclerView);
        //绑定空布局
        forestryAdapter.setEmptyView(R.layout.view_empty_new, mRecyclerView);

        // 加载更多
        forestryAdapter.setOnLoadMoreListener(() -> {
            // Example with a page size of 10 and a total of 25: on page 2, 25 > 20, so page 3 is
            // fetched; on page 3, 25 <= 30, so loading ends.
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                forestryAdapter.loadMoreEnd();
            } else {
                loadMore();
            }
        }, mRecyclerView);

        /**
         * 点击打开文章详情
         */
        forestryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps do nothing unless ActivityStartUtils.isLogin() is true; otherwise the tapped
            // article's id goes to the detail route.
            if (ActivityStartUtils.isLogin()) {
                ArticleEntity data  = forestryAdapter.getData().get(position);
                //文章详情
                ARouter.getInstance().build("/main/ArticleDetailActivity")
                        .withString("id", data.id)
                        .navigation();
            }
        });

        // Set last, so a visibility callback during setup still sees false and waits.
        isInit = true;
    }

    void loadMore() {
        // Raised before the request, so loadData sends the new page number.
        page += 1;
        loadData(type);
    }

    void loadData(String type) {
        KLog.e( "loadData");
        Map<String, String> map = new HashMap<>();
        //类型
        map.put("type", type);
        //状态
        map.put("status", "0");
        //来源
        if ("2".equalsIgnoreCase(FixValues.fixStr(type))) {
            // The extra source parameter is added only when the type, after FixValues.fixStr,
            // equals "2" ignoring case.
            map.put("source", "1");
        }
        //页码 默认第一页
        map.put("page", String.valueOf(page));
        //每页显示数量
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));

        MainHttpUtil.news(map,new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                // The token tells the callback to parse the response as a JsonBean wrapping an
                // IWoodEntity.
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }
            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                KLog.e("onSuccess=type = " + type);
                // Only code 0 counts as success; any other code, like a network error, binds
                // status 2, whose listener reloads.
                if (code == 0) {
                    setNewData(info);
                } else {
                    bindUiStatus(2);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                bindUiStatus(2);
            }
        });
    }

    void setNewData(IWoodEntity iWoodEntity) {
        if (iWoodEntity != null) {
            KLog.e(iWoodEntity.total);
        }
        // A null, empty or zero-total result on page 1 clears the list and calls bindBaseView; on
        // a later page it only ends the footer's loading state.
        if (iWoodEntity == null || iWoodEntity.list == null ||
                iWoodEntity.list.size() == 0 || iWoodEntity.total == 0) {
            if (page == 1) {
                forestryAdapter.setNewData(null);
                bindBaseView();
            } else {
                forestryAdapter.loadMoreComplete();
            }
            return;
        }
        // Updated only for non-empty results, so an empty later page keeps the previous total.
        mTotal = iWoodEntity.total;
        //隐藏加载更多
        boolean canLoadMore = iWoodEntity.canLoadMore(page);
        // canLoadMore(page) picks the footer state: finished when false, otherwise load-more is
        // switched back on.
        if (!canLoadMore) {
            forestryAdapter.loadMoreEnd();
        } else {
            forestryAdapter.setEnableLoadMore(true);
        }
        if (page == 1) {
            // Page 1 replaces any earlier items; later pages are appended.
            forestryAdapter.setNewData(iWoodEntity.list);
            bindBaseView();
        } else {
            forestryAdapter.addData(iWoodEntity.list);
        }
        forestryAdapter.loadMoreComplete();
    }

  @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_child;
    }




}
