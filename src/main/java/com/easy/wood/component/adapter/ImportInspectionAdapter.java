/*
 * Binds each MenuEntity to a row inflated from item_import_inspection, showing its drawable in
 * item_menu_img and its text in item_menu_txt.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.MenuEntity;

import java.util.List;

public class ImportInspectionAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {

    public ImportInspectionAdapter(List<MenuEntity> data) {
        super(R.layout.item_import_inspection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        // resourceId must hold a drawable resource id, because it goes straight to the image view.
        helper.setImageResource(R.id.item_menu_img, item.resourceId);
        helper.setText(R.id.item_menu_txt, item.txt);
    }
}
