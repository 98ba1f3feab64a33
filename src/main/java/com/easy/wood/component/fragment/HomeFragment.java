/*
 * Builds the home tab. It sizes a status-bar spacer, wires the entry buttons to screens, and fills
 * two sections from the network in initData. The channel request builds a row of equal-width
 * labels, and a tap on one posts EventBus events carrying its index. The news request fills the
 * hot list with its first page. Both callbacks write into mChannels and mAdapter, which initView
 * creates.
 */
package com.easy.wood.component.fragment;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.ConstantValues;
import com.easy.base.common.BaseFragment;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ScreenUtil;
import com.easy.wood.R;
import com.easy.wood.component.adapter.HotAdapter;
import com.easy.wood.component.event.FindEvent;
import com.easy.wood.component.event.HomeEvent;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.router.RouterPath;
import com.easy.wood.component.ui.MainActivity;
import com.easy.wood.component.ui.home.OfficialListingActivity;
import com.easy.wood.component.ui.home.SearchActivity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.WUtils;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：搜索、热点资讯、木文化、木材鉴定入口，发现频道入口，热门文章
 */
public class HomeFragment extends BaseFragment {

    /**
     * Row of channel labels, created in initView and refilled by initChannels.
     */
    LinearLayout mChannels;
    HotAdapter mAdapter;

    public static BaseFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        int statusHeight = WUtils.getStatusBarHeight(getActivity());
        // Falls back to 25 dp when the status bar height lookup returns 0.
        if (statusHeight == 0) {
            statusHeight = ScreenUtil.dip2px(getActivity(), 25);
        }
        // The spacer matches the status bar height so the content starts below it.
        mRootView.findViewById(R.id.fragment_status_bar).setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        mRootView.findViewById(R.id.home_search).setOnClickListener(v -> SearchActivity.start());
        mRootView.findViewById(R.id.home_official).setOnClickListener(v -> OfficialListingActivity.start());
        mRootView.findViewById(R.id.home_culture).setOnClickListener(v ->
                ARouter.getInstance().build(RouterPath.WoodCultureActivity).navigation());
        mRootView.findViewById(R.id.home_identify).setOnClickListener(v ->
                ARouter.getInstance().build(RouterPath.WoodIdentifyActivity).navigation());
        mChannels = mRootView.findViewById(R.id.home_channels);

        RecyclerView recyclerView = mRootView.findViewById(R.id.list_hot);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data until the news response calls setNewData.
        mAdapter = new HotAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_empty_new2, recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the article only when isLogin returns true; otherwise this listener does
            // nothing more.
            if (ActivityStartUtils.isLogin()) {
                ARouter.getInstance().build(RouterPath.ArticleDetailActivity)
                        .withString("id", mAdapter.getData().get(position).id).navigation();
            }
        });
    }

    @Override
    protected void initData() {
        MainHttpUtil.channels(new HttpCallback<List<IWoodEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<IWoodEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> list) {
                // Only code 0 with a non-null list rebuilds the row; any other response keeps the
                // labels already there.
                if (code == 0 && list != null) {
                    initChannels(list);
                }
            }
        });
        // Every parameter is sent as a string; this asks for page 1 with PAGESIZE items.
        Map<String, String> map = new HashMap<>(16);
        map.put("type", "5");
        map.put("status", "0");
        map.put("page", "1");
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.news(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                // On failure or null data the list keeps its previous content.
                if (code == 0 && data != null) {
                    mAdapter.setNewData(data.list);
                }
            }
        });
    }

    /**
     * 发现页的频道入口：切到发现页并翻到对应频道
     */
    private void initChannels(List<IWoodEntity> list) {
        // Cleared first so a repeated call does not add duplicate labels.
        mChannels.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so each click lambda keeps its own index.
            final int index = i;
            TextView channel = new TextView(getActivity());
            channel.setText(list.get(i).name);
            channel.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row evenly; e.g. four channels each take a
            // quarter.
            channel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            channel.setOnClickListener(v -> {
                // Posts two events with the same index: a HomeEvent naming the find fragment tag,
                // then a FindEvent.
                EventBus.getDefault().post(new HomeEvent(MainActivity.FIND_FRAGMENT_TAG, index));
                EventBus.getDefault().post(new FindEvent(index));
            });
            mChannels.addView(channel);
        }
    }
}
