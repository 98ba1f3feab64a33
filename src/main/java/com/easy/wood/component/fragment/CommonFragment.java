/*
 * Shows one channel as a row of scrollable title tabs over a ViewPager, with one
 * CommonChildFragment per type returned by the server. newInstance stores the channel id in the
 * arguments. initView binds the views, registers with EventBus, reads that id and configures the
 * refresh layout, after which isInit lets initVisibleData request the channel types. A non-empty
 * reply rebuilds the pages and tabs through initIndicator, and bindBaseView runs after both
 * success and error. The EventBus registration made in initView is released in onDestroy.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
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

public class CommonFragment extends BaseFragment {
    /**
     * Keeps its initial value when the fragment has no arguments, and is passed unchanged to
     * channelTypes.
     */
    String channelId = "";
    /**
     * Set only at the end of init, so a visible-data call that arrives before the views are bound
     * and configured does nothing.
     */
    boolean isInit = false;
    @BindView(R.id.data_view_pager1)
    ViewPager dataViewPager;
    @BindView(R.id.forestry_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    Context mContext;
    private ViewPagerAdapter pagerAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity, not the context passed in, is kept here and later used to build the
        // navigator and the refresh header.
        mContext = getActivity();
    }

    public static BaseFragment newInstance(String channelId) {

        CommonFragment fragment = new CommonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            channelId = getArguments().getString("channelId", "");
        }
        KLog.e("initView channelId==" + channelId);
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initVisibleData() {
        KLog.e("CommonFragment initVisibleData==>" + isInit);
        if (!isInit) {
            return;
        }
        // Each call fetches the channel's type list again; getType supplies the full
        // JsonBean<List<IWoodEntity>> type through a Gson TypeToken, so the generic reply type is
        // not lost to erasure.
        MainHttpUtil.channelTypes(channelId, new HttpCallback<List<IWoodEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<IWoodEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> data) {
                // An empty list leaves any earlier pager and tabs in place, and bindBaseView still
                // runs.
                if (!data.isEmpty()){
                    initIndicator(data);
                }
                bindBaseView();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                bindBaseView();
            }
        });
    }

    @Subscribe
    public void sub(BaseEvent event) {

    }

    private void init() {
        initUiStatus(mRefreshLayout);
        initRefresh();
        isInit = true;
    }

    /**
     * Lets the app bar be dragged by returning true from canDrag; requireNonNull throws if the
     * bar's CoordinatorLayout params carry no behavior.
     */
    private void initAppBar() {
        AppBarLayout abl = mRootView.findViewById(R.id.trends_title_bar);
        AppBarLayout.Behavior baseAppbarBehavior =
                Objects.requireNonNull((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) abl.getLayoutParams()).getBehavior());
        baseAppbarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    /**
     * 初始化indicator
     */
    private void initIndicator(List<IWoodEntity> data) {
        // Pages are built in the same order as data, so tab i and page i both refer to
        // data.get(i).
        List<BaseFragment> fragments = new ArrayList<>();
        for (IWoodEntity title : data) {
            fragments.add(CommonChildFragment.newInstance(title.type));
        }
        // On a repeat load the existing adapter gets the new fragment list, instead of a second
        // adapter being created on the child fragment manager.
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(fragments);
        } else {
            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        }
        dataViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        dataViewPager.setOffscreenPageLimit(1);

        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdjustMode(false);

        navigator.setEnablePivotScroll(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts from the same captured list used for the pages, so the tab count always
                // equals the page count.
                return data.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.text_5a6073));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.text_color));
                simplePagerTitleView.setText(data.get(index).name);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setTextSize(15f);
                // Tapping a title smooth-scrolls to the page at the captured index; the jump is
                // skipped once magicIndicator has been cleared by unbinding.
                simplePagerTitleView.setOnClickListener(v -> {
                    if (magicIndicator != null) {
                        dataViewPager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator object is supplied, so the selected tab is marked only by the
                // normal and selected title colors set above.
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, dataViewPager);
    }

    private void initRefresh() {

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext)
                .setDrawableArrowSize(12)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false));
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）

        // A pull only ends the refresh animation at once; it does not call channelTypes again.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mRefreshLayout.finishRefresh();
        });
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }
}
