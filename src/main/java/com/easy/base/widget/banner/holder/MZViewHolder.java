/*
 * Contract for one banner page: createView builds its View, and onBind fills it with the item at a
 * position.
 */
package com.easy.base.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * banner 的一页
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
