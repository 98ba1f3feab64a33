/*
 * Factory contract that supplies a new view holder for each banner page.
 */
package com.easy.base.widget.banner.holder;

/**
 * 为每一页创建 MZViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
