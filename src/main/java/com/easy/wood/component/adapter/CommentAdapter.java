/*
 * Renders each reply as an avatar plus one styled line: the sender name and a full-width colon in
 * bold text color, followed by the reply content in a second color.
 */
package com.easy.wood.component.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.ReplyEntity;
import com.easy.wood.tools.NewSpannableStringUtils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<ReplyEntity, BaseViewHolder> {

    public CommentAdapter(List<ReplyEntity> data) {
        super(R.layout.item_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyEntity item) {
        //发帖人信息
        //头像
        CircleImageView head = helper.getView(R.id.head);
        // If loading the avatar throws, the default head drawable is loaded instead.
        try {
            WImageLoader.loadHeadImage(mContext, item.image, head);
        } catch (Exception e) {
            WImageLoader.loadHeadImage(mContext, R.drawable.default_head, head);
        }


        TextView tv = helper.getView(R.id.content);
        // The name and the content are appended as two segments, each followed by its own color
        // call. A null content prints as "null" because of the string concatenation.
        tv.setText(NewSpannableStringUtils.getBuilder(item.fromName + "：")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_color)).setBold()
                .append(item.content + "")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_5a6073))
                .create());

    }
}
