/*
 * Shows each PermissionEntity as a titled row whose status text reflects whether the permission is
 * granted.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.PermissionEntity;

import java.util.List;

public class PermissionAdapter extends BaseQuickAdapter<PermissionEntity, BaseViewHolder> {

    public PermissionAdapter(List<PermissionEntity> data) {
        super(R.layout.item_permission, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionEntity item) {
        helper.setText(R.id.status, item.granted ? "已开启" : "去设置");
        helper.setText(R.id.title, item.title);
        // The divider is hidden on the last row only.
        helper.setGone(R.id.line, helper.getAdapterPosition() != mData.size() - 1);
    }
}
