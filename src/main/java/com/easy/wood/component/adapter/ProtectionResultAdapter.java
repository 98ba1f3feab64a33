/*
 * Lists endangered-species results, one ArticleEntity per row. Chinese name, scientific name,
 * level, CITES value and mark each pass through FixValues.fixN before display.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.tools.FixValues;

import java.util.List;

/**
 * @describe 濒危结果adapter
 */
public class ProtectionResultAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public ProtectionResultAdapter(List<ArticleEntity> data) {
        super(R.layout.item_protection_result, data);
    }

    /**
     * The views are matched to fields as follows: level goes to item_product, cites to
     * item_abroad_product and mark to item_origin, so the view ids do not name the fields they
     * hold.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        helper.setText(R.id.item_chinese, FixValues.fixN(item.chineseName));
        helper.setText(R.id.item_latin, FixValues.fixN(item.scientificName));
        helper.setText(R.id.item_product, FixValues.fixN(item.level));
        helper.setText(R.id.item_abroad_product, FixValues.fixN(item.cites));
        helper.setText(R.id.item_origin, FixValues.fixN(item.mark));
    }

}
