/*
 * Shows each ArticleEntity as a message row: an icon and label chosen by type, an indicator dot
 * driven by status, and the raw createDate and message text.
 */
package com.easy.wood.component.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.ArticleEntity;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public MessageAdapter(List<ArticleEntity> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        CircleImageView iconView = helper.getView(R.id.item_home_iv);
        // TextUtils.equals accepts null, so a type that is null or anything other than "1" falls
        // to the system-message branch.
        if (TextUtils.equals("1", item.type)){
            WImageLoader.loadImage(mContext, R.drawable.icon_pinglun, iconView);
            helper.setText(R.id.name, "评论");

        }else{
            WImageLoader.loadImage(mContext, R.drawable.icon_xitong, iconView);
            helper.setText(R.id.name, "系统消息");
        }
        // setGone shows the dot only when status is exactly "0" and removes it from the layout
        // otherwise.
        helper.setGone(R.id.message_dot, TextUtils.equals("0", item.status));
        helper.setText(R.id.time, item.createDate);
        helper.setText(R.id.content, item.message);
    }
}
