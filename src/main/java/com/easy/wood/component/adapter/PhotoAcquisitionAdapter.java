/*
 * Shows each image path or URL in item_common_photo with the loaded image and its file name.
 */
package com.easy.wood.component.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;

import java.util.List;

public class PhotoAcquisitionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoAcquisitionAdapter(List<String> data) {
        super(R.layout.item_common_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.image);
        WImageLoader.loadImage(mContext, item, image);
        // The name is the text after the last slash: "dir/pic.jpg" gives "pic.jpg" and a string
        // without slashes shows whole. split drops trailing empty parts, so "a/b/" gives "b".
        String[] split = item.split("/");
        helper.setText(R.id.file_name, split[split.length - 1]);
    }
}
