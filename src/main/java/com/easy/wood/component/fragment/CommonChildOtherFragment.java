/*
 * Shows one type of wood identification item as a two-column paged grid, along the same path as
 * the article list. newInstance stores the type, initView builds the grid and then sets isInit,
 * initVisibleData starts loading, and setWoodIdentificationData fills or extends the adapter.
 * Failures split by page: a failed first page binds status 2, while a failed later page steps page
 * back and marks the footer as failed, so the next load-more asks for the same page again.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.easy.wood.component.adapter.WoodIdentificationAdapter;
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
 * 木种识别
 */
public class CommonChildOtherFragment extends BaseFragment {

    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    /**
     * Set to the hosting activity in onAttach; the grid layout manager and the footer builder both
     * need it.
     */
    Context mContext;

    private WoodIdentificationAdapter woodIdentificationAdapter;
    /**
     * Total from the last non-empty response, checked against page times the page size before each
     * load-more.
     */
    private int mTotal;
    /**
     * One-based page number; raised by loadMore and lowered again when a later page fails.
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
        CommonChildOtherFragment fragment = new CommonChildOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initUiStatus(View view) {
        try {
            // Status 2, bound on a first-page failure, and statuses 3 and 4 all reload through
            // initVisibleData, as does the compat retry.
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
        // A missing arguments bundle leaves the type null; a bundle without the key gives an empty
        // string.
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
        }
        KLog.e("initView type==>" + type);
        initWoodIdentificationRecyclerView();
    }

    @Override
    protected void initData() {
        KLog.i("CommonChildFragment initData==>" + isInit);
    }

    @Override
    protected void initVisibleData() {
        // Skips loading until the grid and adapter exist, since the response handler writes into
        // the adapter.
        if (!isInit) {
            KLog.i("CommonChildFragment initVisibleData==>" + isInit);
            return;
        }
        loadData(type);
    }

    void initWoodIdentificationRecyclerView() {
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2,
                RecyclerView.VERTICAL, false);
        // Two columns, scrolling vertically, in normal order.
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置固定大小
        mRecyclerView.setHasFixedSize(false);
        // 创建Adapter，并指定数据集
        woodIdentificationAdapter = new WoodIdentificationAdapter(null);
        // 设置adapter
        mRecyclerView.setAdapter(woodIdentificationAdapter);
        // 第一次全部加载动画
        woodIdentificationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // 动画只执行一次
        woodIdentificationAdapter.isFirstOnly(true);
        // Sets the footer text shown once no more pages remain.
        woodIdentificationAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(mContext).setLoadEndText("只有这么多").build());
        woodIdentificationAdapter.setOnLoadMoreListener(() -> {
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                woodIdentificationAdapter.loadMoreEnd();
            }
        }, mRecyclerView);

        // 加载更多
        woodIdentificationAdapter.setOnLoadMoreListener(() -> {
            // With a page size of 10 and a total of 15: page 1 gives 15 > 10, so page 2 loads;
            // then 15 <= 20 ends loading.
            if (mTotal <= page * ConstantValues.PAGESIZE) {
                woodIdentificationAdapter.loadMoreEnd();
            } else {
                loadMore();
            }
        }, mRecyclerView);

        /**
         * 点击打开木种识别详情
         */
        woodIdentificationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail route with the item's id only when ActivityStartUtils.isLogin()
            // returns true.
            if (ActivityStartUtils.isLogin()) {
                ArticleEntity data = woodIdentificationAdapter.getData()
                        .get(position);
                //木种识别详情
                ARouter.getInstance().build("/main/WoodIdentificationActivity")
                        .withString("id", data.id)
                        .navigation();
            }
        });

        // Marked only after every listener and the adapter are in place, which releases
        // initVisibleData.
        isInit = true;
    }

    void loadMore() {
        // Raised first so the request carries the next page number; a failed request lowers it
        // again.
        page += 1;
        loadData(type);
    }

    void loadData(String type) {
        KLog.e("loadData");
        Map<String, String> map = new HashMap<>();
        //类型
        map.put("type", type);
        //状态
        map.put("status", "0");
        //来源
        if ("2".equalsIgnoreCase(FixValues.fixStr(type))) {
            // For type "2", after FixValues.fixStr and ignoring case, the request also asks for
            // source 1.
            map.put("source", "1");
        }
        //页码 默认第一页
        map.put("page", String.valueOf(page));
        //每页显示数量
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));

        MainHttpUtil.news(map,new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                // Makes the callback parse the body as a JsonBean holding an IWoodEntity.
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                KLog.e("onSuccess" + type);
                // Code 0 hands the data on; any other code is treated like a network error below.
                if (code == 0) {
                    setWoodIdentificationData(info);
                } else if (page == 1) {
                    bindUiStatus(2);
                } else {
                    // Undoing the increment means the footer's retry, which goes through loadMore,
                    // requests the same page again.
                    page--;
                    woodIdentificationAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On page 1 there is no list yet, so the error status view is shown; later pages
                // keep their items and only the footer fails.
                if (page == 1) {
                    bindUiStatus(2);
                } else {
                    page--;
                    woodIdentificationAdapter.loadMoreFail();
                }
            }
        });
    }

    void setWoodIdentificationData(IWoodEntity iWoodEntity) {
        // A null, empty or zero-total result on page 1 empties the grid and calls bindBaseView; on
        // a later page it only finishes the footer's loading.
        if (iWoodEntity == null || iWoodEntity.list == null ||
                iWoodEntity.list.size() == 0 || iWoodEntity.total == 0) {
            if (page == 1) {
                woodIdentificationAdapter.setNewData(null);
                bindBaseView();
            } else {
                woodIdentificationAdapter.loadMoreComplete();
            }
            return;
        }
        // Kept only from non-empty results, so an empty page does not reset the total used by
        // load-more.
        mTotal = iWoodEntity.total;
        //隐藏加载更多
        boolean canLoadMore = iWoodEntity.canLoadMore(page);
        // canLoadMore(page) decides whether the footer shows the end text or stays ready for
        // another page.
        if (!canLoadMore) {
            woodIdentificationAdapter.loadMoreEnd();
        } else {
            woodIdentificationAdapter.setEnableLoadMore(true);
        }
        // The first page replaces the grid's data; later pages are added after it.
        if (page == 1) {
            woodIdentificationAdapter.setNewData(iWoodEntity.list);
            bindBaseView();
        } else {
            woodIdentificationAdapter.addData(iWoodEntity.list);
        }
        // Completed only while more pages remain, so the end state set by loadMoreEnd above is
        // left as it is.
        if (canLoadMore) {
            woodIdentificationAdapter.loadMoreComplete();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_child_other;
    }


}
