package com.easy.base.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * tab 标题
 */
public interface IPagerTitleView {

    /**
     * @param enterPercent 选中程度，0 未选中，1 完全选中
     */
    void onEnter(float enterPercent);
}
