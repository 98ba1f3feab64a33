/*
 * Renders identification posts, each with content title, view count, author avatar, author name
 * and a cover image. When a post has no avatar or author, the current user from UserInfoManager is
 * used instead. The cover is the first entry of a comma-separated image string, and a placeholder
 * is shown when there is none.
 */
package com.easy.wood.component.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.tools.FixValues;

import java.util.List;

public class WoodIdentificationAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public WoodIdentificationAdapter(List<ArticleEntity> data) {
        super(R.layout.item_wood_identification, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        // The view count is bound as the item's view field directly.
        helper.setText(R.id.title,item.content);
        helper.setText(R.id.count,item.view);

        CircleImageView circleImageView = helper.getView(R.id.head);
        // An empty userThumbnail falls back to the logged-in user's image, so posts without their
        // own avatar show the current user's picture.
        if(TextUtils.isEmpty(item.userThumbnail)){
            WImageLoader.loadHeadImage(mContext,UserInfoManager.getUser().image,circleImageView);
        }else {
            WImageLoader.loadHeadImage(mContext,item.userThumbnail,circleImageView);
        }
        TextView author = helper.getView(R.id.author);
        // An empty author falls back to the current user's username, passed through
        // FixValues.turn2Star before display.
        if(TextUtils.isEmpty(item.author)){
            author.setText(FixValues.turn2Star(UserInfoManager.getUser().username));
        }else {
            author.setText(item.author);
        }
        ImageView imageView = helper.getView(R.id.item_home_iv);
        // The placeholder img_err_sqare is used when the image string is empty or null.
        if(TextUtils.isEmpty(item.image)){
            WImageLoader.loadImage(mContext,R.drawable.img_err_sqare,imageView);
        }else {
            // Only the first URL is shown. "a.jpg,b.jpg" displays a.jpg. A string made only of
            // commas, such as ",", splits into a zero-length array because trailing empty strings
            // are dropped, so it also gets the placeholder.
            String[] images = item.image.split(",");
            if(images==null || images.length==0){
                WImageLoader.loadImage(mContext,R.drawable.img_err_sqare,imageView);
            }else {
                WImageLoader.loadImage(mContext,images[0],imageView);
            }
        }
    }


}
