/*
 * Shows each string in the list as an image in item_preliminary_record_img.
 */
package com.easy.wood.component.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;

import java.util.List;

public class PreliminaryRecordItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PreliminaryRecordItemAdapter(List<String> data) {
        super(R.layout.item_preliminary_record_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img);
        // Concatenating with "" turns a null entry into the text "null" before it reaches the
        // loader.
        WImageLoader.loadImage(mContext, item + "", imageView);
    }
}
