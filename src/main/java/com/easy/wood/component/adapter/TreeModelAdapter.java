/*
 * Shows tree species entries. Each row has a Chinese name title and a multi-line block listing
 * Latin name, family, genus, product name, distribution and protection level, with a divider after
 * every row but the last.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.ArticleEntity;

import java.util.List;

public class TreeModelAdapter extends BaseQuickAdapter<ArticleEntity,BaseViewHolder> {

    public TreeModelAdapter(List<ArticleEntity> data) {
        super(R.layout.item_tree_model, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        // The divider is hidden only on the last row. With 3 items, positions 0 and 1 show it and
        // position 2 does not.
        helper.setVisible(R.id.line,helper.getAdapterPosition()!=mData.size()-1);
        helper.setText(R.id.title,"中文名："+item.chinese_name);
        // The fields are joined with newlines into one TextView. There is a trailing newline after
        // the protection level line.
        helper.setText(R.id.content,"拉丁文名："+item.latin_name+"\n科名："+item.chinese_family+"\n属名："+item.chinese_genus
                +"\n商品名："+item.product_name+"\n分布："+item.place+"\n保护级别："+item.cites+"\n");
    }
}
