/*
 * Inflates item_common_photo for each string but binds nothing, so the entries only set how many
 * cells appear; InformationAdapter uses it for its nested grid.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoAdapter(List<String> data) {
        super(R.layout.item_common_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
