/*
 * Shows a channel's sub-types as tabs over a pager inside a pull-to-refresh layout under a
 * draggable app bar, with two buttons that open a wiki screen or post a TakePhotoEvent. initView
 * reads the channel id, registers with EventBus and sets up the status view, app bar and refresh
 * header, then sets isInit last. Until isInit is set, initVisibleData does nothing. After that it
 * fetches the channel's types, builds one child fragment and one title per type, and calls
 * bindBaseView whether the request succeeds or fails.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.BaseEvent;
import com.easy.base.common.BaseFragment;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.widget.magicindicator.MagicIndicator;
import com.easy.base.widget.magicindicator.ViewPagerHelper;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.easy.wood.R;
import com.easy.wood.component.adapter.base.ViewPagerAdapter;
import com.easy.wood.component.event.TakePhotoEvent;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForestryFragment extends BaseFragment {
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.forestry_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.data_view_pager)
    ViewPager dataViewPager;

    Context mContext;
    /**
     * Stays empty when the bundle or the "channelId" key is absent, and that empty id is then sent
     * in the request.
     */
    String channelId = "";

    private ViewPagerAdapter pagerAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    public static BaseFragment newInstance(String channelId) {
        ForestryFragment fragment = new ForestryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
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
        // Paired with the unregister in onDestroy; EventBus accepts this class only because it
        // declares the @Subscribe method sub.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            channelId = getArguments().getString("channelId", "");
        }
        KLog.e("initView channelId==" + channelId);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forestry;
    }

    /**
     * Guards initVisibleData so it cannot request data before init has bound and set up the views.
     */
    boolean isInit = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initVisibleData() {
        KLog.e("Forestry initVisibleData==>" + isInit);
        if (!isInit) {
            return;
        }
        KLog.e("Forestry initVisibleData == >" + channelId);
        // Runs on every call once isInit is true, so each call requests the types again and
        // rebuilds the pager.
        MainHttpUtil.channelTypes(channelId, new HttpCallback<List<IWoodEntity>>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<IWoodEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> list) {
                if (!list.isEmpty()) {
                    initIndicator(list);
                }
                // Also called after a success with an empty list, and in onError, so the base view
                // state is updated whatever the outcome.
                bindBaseView();
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                bindBaseView();
            }
        });
    }

    private void init() {
        initUiStatus(mRefreshLayout);
        initAppBar();
        initRefresh();
        // Set last, so initVisibleData only proceeds after all three setups above have finished.
        isInit = true;
    }

    private void initAppBar() {
        AppBarLayout appBar = mRootView.findViewById(R.id.trends_title_bar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        // If the app bar's layout params carry no behavior, the next line throws
        // NullPointerException.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        // always allow the app bar to be dragged
        Objects.requireNonNull(behavior).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    private void initIndicator(List<IWoodEntity> data) {
        List<BaseFragment> fragments = new ArrayList<>();

        for (IWoodEntity woodEntity : data) {
            // fixStr is applied only for this comparison; each child fragment receives the raw
            // type. A type of "2" gets CommonChildOtherFragment and any other type gets
            // CommonChildFragment.
            if ("2".equalsIgnoreCase(FixValues.fixStr(woodEntity.type))) {
                fragments.add(CommonChildOtherFragment.newInstance(woodEntity.type));
            } else {
                fragments.add(CommonChildFragment.newInstance(woodEntity.type));
            }
        }

        // The adapter is built once and later given the new list, then attached to the pager
        // again.
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(fragments);
        } else {
            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        }
        dataViewPager.setAdapter(pagerAdapter);
        dataViewPager.setOffscreenPageLimit(1);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(false);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count equals the data size, which matches the one-fragment-per-item
                // page count.
                return data.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.text_5a6073));
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.text_color));
                colorTransitionPagerTitleView.setText(data.get(index).name);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                colorTransitionPagerTitleView.setTextSize(15);

                // Each title captures its own position, so tapping the third title smoothly
                // scrolls the pager to page 2.
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    if (magicIndicator != null) {
                        dataViewPager.setCurrentItem(index, true);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null supplies no indicator, so only the title color transition marks
                // the selected tab.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, dataViewPager);
    }

    private void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setDrawableArrowSize(12).setPrimaryColorId(R.color.background_f5f6f8).setAccentColorId(R.color.main_color).setEnableLastTime(false));
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        // Pulling shows only the header; the listener ends the refresh at once without reloading
        // anything.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mRefreshLayout.finishRefresh();
        });
        mRefreshLayout.setDisableContentWhenRefresh(false);//刷新时不禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);//加载时不禁止列表的操作

    }

    @OnClick({R.id.wiki_query, R.id.wood_discern})
    void click(View view) {
        if (view.getId() == R.id.wiki_query) {
            // Opens the wiki screen through ARouter by its route path.
            ARouter.getInstance().build("/main/WoodWikiActivity").navigation();
        } else if (view.getId() == R.id.wood_discern) {
            // Only posts a TakePhotoEvent; this fragment does not take the photo itself.
            EventBus.getDefault().post(new TakePhotoEvent());
        }
    }

    @Subscribe
    public void sub(BaseEvent event) {
    }
}
