/*
 * Shows a grid or list of navigation entries, each with a title and an icon. Clicks on either
 * child view are reported through BaseQuickAdapter's item-child click mechanism rather than a
 * listener held here.
 */
package com.easy.wood.component.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.VajraPositionEntity;

public class VajraPositionAdapter extends BaseQuickAdapter<VajraPositionEntity, BaseViewHolder> {

    /**
     * No data list is passed, so items must be supplied later through the base adapter. The
     * context is stored in mContext for image loading.
     */
    public VajraPositionAdapter(Context context) {
        super(R.layout.item_vajra_position);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VajraPositionEntity item) {
        // String.valueOf is used so that the title can be bound whatever type navname has.
        helper.setText(R.id.vp_title, String.valueOf(item.navname));

        ImageView imageView = helper.getView(R.id.vp_image);
        WImageLoader.loadHeadImage(mContext, item.icon,imageView);

        // Registering both child ids means a tap on the title or the icon reaches the
        // OnItemChildClickListener set on this adapter.
        helper.addOnClickListener(R.id.vp_title)
                .addOnClickListener(R.id.vp_image);
    }

}
