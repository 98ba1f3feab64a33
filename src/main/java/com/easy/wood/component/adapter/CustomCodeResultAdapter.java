/*
 * Fills one row per ArticleEntity with four text views: code, product, the condition field shown
 * in the unit view, and description.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.ArticleEntity;

import java.util.List;

public class CustomCodeResultAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {
    public CustomCodeResultAdapter(List<ArticleEntity> data) {
        super(R.layout.item_custom_code_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        // The unit view is filled from item.condition.
        helper.setText(R.id.item_code, item.code)
                .setText(R.id.item_product, item.product)
                .setText(R.id.item_unit, item.condition)
                .setText(R.id.item_description, item.description);
    }
}
