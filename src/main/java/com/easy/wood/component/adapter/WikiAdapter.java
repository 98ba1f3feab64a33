/*
 * Lists wiki entries, showing only the Chinese name from each item's specimenEntity as the row
 * title.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.ArticleEntity;

import java.util.List;

public class WikiAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public WikiAdapter(List<ArticleEntity> data) {
        super(R.layout.item_wiki, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        // The title is read through specimenEntity, so each item is expected to carry a non-null
        // specimenEntity.
        helper.setText(R.id.title,item.specimenEntity.chineseName);
    }


}
