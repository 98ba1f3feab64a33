/*
 * Shows one channel's tabbed content. The channel id arrives in the fragment arguments, and
 * initView binds the views and sets up the app bar and the pull-to-refresh header. initVisibleData
 * then asks MainHttpUtil.channelTypes for the channel's types. Each returned IWoodEntity becomes
 * one CommonChildFragment page in the ViewPager and one title in the MagicIndicator, and both are
 * built from the same list, so tab i opens page i. The isInit flag links the two phases: the
 * request is skipped until init has finished. Two header buttons route through ARouter to the
 * import query and customs code screens.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.easy.wood.component.router.RouterPath;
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

public class WoodFragment extends BaseFragment
{
    /**
     * Filled by ButterKnife.bind in initView. These bound fields must not be private, because
     * WoodFragment_ViewBinding assigns them directly.
     */
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.forestry_indicator1)
    MagicIndicator magicIndicator;
    @BindView(R.id.data_view_pager1)
    ViewPager dataViewPager;
    /**
     * Created on the first load that returns entities and kept after that; later loads swap its
     * fragment list instead of making a new adapter.
     */
    private ViewPagerAdapter pagerAdapter;

    /**
     * Set only at the end of init(). While it is false, initVisibleData returns before any
     * request, so a response can never reach views or a refresh header that are not set up yet.
     */
    boolean isInit = false;
    /**
     * Stays empty until initView reads the "channelId" argument, and also stays empty when the
     * fragment has no arguments.
     */
    String channelId = "";

    Context mContext;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Keeps the host activity rather than the context passed in; the navigator and the refresh
        // header are later built from it.
        this.mContext = getActivity();
    }

    /**
     * Puts the id in the arguments Bundle rather than a field, so the value comes back when the
     * system recreates the fragment from its saved arguments.
     */
    public static BaseFragment newInstance(String channelId)
    {
        WoodFragment fragment = new WoodFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_wood;
    }

    @Override
    protected void initView()
    {
        // Binding must come first, because init() below uses mRefreshLayout and the other bound
        // views.
        ButterKnife.bind(this, mRootView);
        if (getArguments() != null)
        {
            // The default "" covers a Bundle without the key, so channelId is not set to null
            // here.
            channelId = getArguments().getString("channelId", "");
        }
        KLog.e("initView channelId==" + channelId);
        init();
    }

    @Override
    protected void initData()
    {
        KLog.e("WoodFragment initData");

    }

    @Override
    protected void initVisibleData()
    {
        if (!isInit)
        {
            return;
        }

        KLog.e("WoodFragment initVisibleData == >" + channelId);
        // On success with a non-empty list the tabs are rebuilt; bindBaseView is called on both
        // the success path and the error path.
        MainHttpUtil.channelTypes(channelId, new HttpCallback<List<IWoodEntity>>()
        {
            @Override
            public Type getType()
            {

                // Gson needs the full envelope type JsonBean<List<IWoodEntity>>. Generic arguments
                // are erased at runtime, and the anonymous TypeToken subclass keeps them.
                return new TypeToken<JsonBean<List<IWoodEntity>>>()
                {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> list)
            {
                // An empty list leaves any tabs from an earlier load in place and only calls
                // bindBaseView.
                if (!list.isEmpty())
                {
                    KLog.e(list.size());
                    initIndicator(list);
                }
                bindBaseView();
            }

            @Override
            public void onError(String msg)
            {
                // Keeps the base callback's own error handling, then makes the same bindBaseView
                // call as the success path.
                super.onError(msg);
                bindBaseView();
            }
        });

    }

    private void init()
    {
        // isInit is set only after all three setup steps, so initVisibleData cannot start before
        // the refresh layout and app bar are ready.
        initUiStatus(mRefreshLayout);
        initAppBar();
        initRefresh();
        isInit = true;
    }


    private void initAppBar()
    {
        AppBarLayout appBarLayout = mRootView.findViewById(R.id.trends_title_bar);
        // These casts require trends_title_bar to sit in a CoordinatorLayout with an
        // AppBarLayout.Behavior; any other parent or behavior type throws ClassCastException.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams()).getBehavior();

        // Returning true from canDrag lets the user drag the app bar itself, not only move it by
        // scrolling the content.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback()
        {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout)
            {
                return true;
            }
        });
    }

    private void initIndicator(final List<IWoodEntity> data)
    {
        // One child page per entity, in list order, each created from that entity's type.
        List<BaseFragment> fragments = new ArrayList<>();
        for (IWoodEntity entity : data)
        {
            fragments.add(CommonChildFragment.newInstance(entity.type));
        }
        // The first load creates the adapter on the child FragmentManager; later loads give the
        // existing adapter the new list.
        if (pagerAdapter != null)
        {
            pagerAdapter.setFragments(fragments);
        } else
        {
            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        }
        // setAdapter runs on every load, also when the adapter was reused, so the pager takes up
        // the new page list.
        dataViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        dataViewPager.setOffscreenPageLimit(1);
        // A new navigator is built on each load. Its adapter captures data, so getCount and the
        // titles match the pages just set.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                return data.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.text_5a6073));
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.text_color));
                colorTransitionPagerTitleView.setText(data.get(index).name);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                colorTransitionPagerTitleView.setTextSize(15);
                // Jumps to the page without a smooth scroll. The check on magicIndicator skips the
                // jump once unbind has cleared the bound fields.
                colorTransitionPagerTitleView.setOnClickListener(v ->
                {
                    if (magicIndicator != null)
                    {
                        dataViewPager.setCurrentItem(index, false);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager's page changes, so swiping also moves the selected
        // title.
        ViewPagerHelper.bind(magicIndicator, dataViewPager);
    }

    private void initRefresh()
    {
        // A classic header with the last-refresh time hidden.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext)
                .setDrawableArrowSize(12f)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false));

        // Only pull-down refresh is left: load-more and both over-scroll effects are turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        // The listener ends the refresh at once; no data is reloaded from here.
        mRefreshLayout.setOnRefreshListener(refreshLayout ->
        {
            mRefreshLayout.finishRefresh();
        });
        // Content stays touchable while a refresh or load is running.
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    /**
     * One handler serves both buttons. WoodFragment_ViewBinding wires each id to it with
     * debouncing, and the id picks the ARouter destination.
     */
    @OnClick({R.id.import_query, R.id.customs_code})
    void click(View v)
    {
        if (v.getId() == R.id.import_query)
        {
            ARouter.getInstance().build(RouterPath.ImportQueryActivity).navigation();
        } else if (v.getId() == R.id.customs_code)
        {
            ARouter.getInstance().build(RouterPath.CustomCodeActivity).navigation();
        }
    }
}
