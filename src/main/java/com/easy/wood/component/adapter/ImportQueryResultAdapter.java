/*
 * Renders each ArticleEntity as one row of item_import_query_result with seven text columns:
 * classification, Chinese and Latin names, product, abroad name, origin and feature.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.tools.FixValues;

import java.util.List;

public class ImportQueryResultAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public ImportQueryResultAdapter(List<ArticleEntity> data) {
        super(R.layout.item_import_query_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        // Every column goes through FixValues.fixN, so how a null or odd value appears is decided
        // in that one helper and not here; a new column should use it too.
        helper.setText(R.id.item_classif, FixValues.fixN(item.classification));
        helper.setText(R.id.item_chinese, FixValues.fixN(item.chineseName));
        helper.setText(R.id.item_latin, FixValues.fixN(item.latinName));
        helper.setText(R.id.item_product, FixValues.fixN(item.product));
        helper.setText(R.id.item_abroad_product, FixValues.fixN(item.abroadName));
        helper.setText(R.id.item_origin, FixValues.fixN(item.origin));
        helper.setText(R.id.item_feature, FixValues.fixN(item.feature));
    }
}
