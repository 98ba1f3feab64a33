/*
 * Shows a row of channel tabs over a pager whose pages are picked per channel. initView binds
 * views, registers with EventBus, reads the start page from the "selected" argument and sizes the
 * status-bar spacer, then requests the channel list. A non-empty reply builds one child fragment
 * per channel, the pager adapter and the tab navigator. The index field is shared: the arguments
 * and FindEvent posts both set it, and initIndicator opens on whatever it holds when the reply
 * arrives.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.base.common.BaseFragment;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ScreenUtil;
import com.easy.base.widget.magicindicator.MagicIndicator;
import com.easy.base.widget.magicindicator.ViewPagerHelper;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.easy.uistatus.helper.WeakHandler;
import com.easy.wood.R;
import com.easy.wood.component.adapter.base.ViewPagerAdapter;
import com.easy.wood.component.adapter.indicator.FindNavigatorAdapter;
import com.easy.wood.component.event.FindEvent;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.WUtils;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindNewFragment extends BaseFragment {
    @BindView(R.id.fragment_status_bar)
    View mStatusView;
    @BindView(R.id.home_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager dataViewPager;
    Context mContext;

    private ViewPagerAdapter pagerAdapter;
    int statusHeight = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = getActivity();
        // A 0 result here is replaced by a 25dp fallback in initStatusBar.
        statusHeight = WUtils.getStatusBarHeight(mContext);
    }


    public static BaseFragment newInstance(int index) {
        FindNewFragment fragment = new FindNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selected", index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // A missing arguments bundle throws here and is caught, so the start page falls back to 0,
        // the same as an absent key.
        try {
            index = getArguments().getInt("selected", 0);
        } catch (Exception e) {
            index = 0;
        }
        initStatusBar();
        init();
    }

    private void initStatusBar() {
        // fall back to 25dp when the status bar height is unknown
        if (statusHeight == 0) {
            statusHeight = ScreenUtil.dip2px(mContext, 25);
        }
        mStatusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
    }


    @Override
    protected void initData() {
        bindBaseView();
    }

    private void init() {
        loadData();
    }

    void loadData() {
        KLog.e("loadData");
        MainHttpUtil.channels(new HttpCallback<List<IWoodEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<IWoodEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> list) {
                // An empty channel list leaves the pager without an adapter and the tabs empty.
                if (!list.isEmpty()) {
                    initIndicator(list);
                }
            }
        });
    }

    int index = 0;

    private void initIndicator(List<IWoodEntity> list) {
        // Builds one page per channel in list order, so tab i and page i refer to the same entity.
        // The two fixed names get dedicated fragments and every other channel gets a
        // CommonFragment, each keyed by the channel id.
        List<BaseFragment> fragments = new ArrayList<>();

        for (IWoodEntity woodEntity : list) {
            if ("科学研究".equalsIgnoreCase(woodEntity.name)) {
                fragments.add(ForestryFragment.newInstance(woodEntity.id));
            } else if ("木材产业".equalsIgnoreCase(woodEntity.name)) {
                fragments.add(WoodFragment.newInstance(woodEntity.id));
            } else {
                fragments.add(CommonFragment.newInstance(woodEntity.id));
            }

        }
        // The adapter is created once and on later loads is given the new fragment list instead of
        // being recreated.
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(fragments);
        } else {
            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        }
        dataViewPager.setAdapter(pagerAdapter);
        dataViewPager.setOffscreenPageLimit(1);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(true);

        FindNavigatorAdapter findNavigatorAdapter = new FindNavigatorAdapter(getContext(), list);
        // Tapping a tab jumps to its page without animation; the null check skips this once the
        // views are unbound.
        findNavigatorAdapter.setOnNavigatorAdapterClick((position, isNeedScroll) -> {
            if (magicIndicator != null) {
                KLog.e(position);
                dataViewPager.setCurrentItem(position, false);
            }
        });
        commonNavigator.setAdapter(findNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, dataViewPager);
        // Opens on the page chosen by the argument or the latest FindEvent. For example, if a
        // FindEvent with index 2 arrived before the reply, the pager starts on page 2.
        dataViewPager.setCurrentItem(index);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toClassifyFragment(FindEvent event) {
        // A repeated request for the current index is ignored.
        if (index == event.index) {
            return;
        }
        // Stored first so that a pager not yet built still opens on this page when initIndicator
        // runs.
        index = event.index;

        try {
            // The switch is delayed 100 ms and not animated, so with index 2 the pager moves to
            // page 2 a tenth of a second after the event.
            new WeakHandler().postDelayed(() -> dataViewPager.setCurrentItem(index, false), 100);
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_new;
    }
}
