/*
 * Builds the tab strip of a CommonNavigator from a list of IWoodEntity tabs. getCount sizes the
 * strip, getTitleView makes one bold, colour-switching title per tab from its name, and
 * getIndicator draws the line under the selected tab. A tap on a title is passed, with its index,
 * to the OnNavigatorAdapterClick listener given through setOnNavigatorAdapterClick.
 */
package com.easy.wood.component.adapter.indicator;

import android.content.Context;
import android.graphics.Typeface;

import com.easy.base.util.ScreenUtil;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.easy.wood.R;
import com.easy.wood.entity.IWoodEntity;

import java.util.List;

public class FindNavigatorAdapter extends CommonNavigatorAdapter {

    private final List<IWoodEntity> tabs;
    private final Context context;
    private OnNavigatorAdapterClick onNavigatorAdapterClick;

    public FindNavigatorAdapter(Context context, List<IWoodEntity> tabs) {
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs; getTitleView has no null check of its own and
        // relies on index staying below this count.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Unselected titles use text_5a6073 and the current one uses text_color.
        colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.text_5a6073));
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.text_color));
        colorTransitionPagerTitleView.setText(tabs.get(index).name);
        colorTransitionPagerTitleView.setTextSize(18);
        colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The listener is read when the tap happens, so it may be set after the titles are built;
        // with none set the tap is ignored, and isNeedScroll is always passed as true.
        colorTransitionPagerTitleView.setOnClickListener(v -> {
            if (onNavigatorAdapterClick != null)
                onNavigatorAdapterClick.navigatorAdapterClick(index, true);
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY keeps the line at the fixed width set below. Every size is given in dp and
        // turned into pixels by ScreenUtil.dip2px: 30 dp wide, 2.5 dp high, 3 dp corner radius.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(context.getResources().getColor(R.color.main_color));
        indicator.setRoundRadius(ScreenUtil.dip2px(context, 3));
        indicator.setLineHeight(ScreenUtil.dip2px(context, 2.5f));
        indicator.setLineWidth(ScreenUtil.dip2px(context, 30));
        return indicator;
    }

    public OnNavigatorAdapterClick getOnNavigatorAdapterClick() {
        return onNavigatorAdapterClick;
    }

    public void setOnNavigatorAdapterClick(OnNavigatorAdapterClick onNavigatorAdapterClick) {
        this.onNavigatorAdapterClick = onNavigatorAdapterClick;
    }

    /**
     * Callback for title taps; the adapter only ever calls it with isNeedScroll set to true.
     */
    public interface OnNavigatorAdapterClick {
        void navigatorAdapterClick(int index, boolean isNeedScroll);
    }
}
