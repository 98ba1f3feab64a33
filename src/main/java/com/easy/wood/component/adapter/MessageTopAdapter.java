/*
 * Binds each TabEntity to an item_message_top cell that shows an image and a caption.
 */
package com.easy.wood.component.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.TabEntity;

import java.util.List;

public class MessageTopAdapter extends BaseQuickAdapter<TabEntity, BaseViewHolder> {

    public MessageTopAdapter(List<TabEntity> data) {
        super(R.layout.item_message_top, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabEntity item) {
        ImageView imageView = helper.getView(R.id.item_img);
        // TabEntity.id is used directly as a drawable resource id, so it must hold one rather than
        // a data key.
        imageView.setImageResource(item.id);
        helper.setText(R.id.item_text, item.txt);
    }
}
