/*
 * Renders article rows in two layouts chosen by item type: one with a large image and one with
 * text only. Each row shows a title, falling back to the HTML content with its img tags removed.
 * It also shows an optional subtitle, author and view count, and a publish date cut to ten
 * characters. The image layout also shows the first entry of a comma-separated image list. The top
 * divider is white on the first row and color_f5 on later rows.
 */
package com.easy.wood.component.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.tools.FixValues;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForestryAdapter extends BaseMultiItemQuickAdapter<ArticleEntity, BaseViewHolder> {

    public ForestryAdapter(List<ArticleEntity> data) {
        super(data);
        // Each item's type value picks the layout, so every ArticleEntity must report IMG_ONE or
        // TEXT.
        addItemType(ArticleEntity.IMG_ONE, R.layout.item_forestry);
        addItemType(ArticleEntity.TEXT, R.layout.item_forestry_text);
    }


    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        helper.setBackgroundColor(R.id.line, helper.getAdapterPosition() != 0 ? mContext.getResources().getColor(R.color.color_f5) : mContext.getResources().getColor(R.color.white));

        //标题
        TextView title = helper.getView(R.id.item_text);
        if (TextUtils.isEmpty(item.title)) {
            // Img tags are removed before Html.fromHtml, so no image placeholders appear in the
            // title text.
            if (!TextUtils.isEmpty(item.content) && item.content.indexOf("<img") != -1) {
                // Matches a whole img tag up to its closing bracket, ignoring case.
                String regexImg = "<img[^>]*src\\s*=\\s*(.*?)[^>]*?>";
                Pattern pImg = Pattern.compile(regexImg, Pattern.CASE_INSENSITIVE);
                Matcher mImg = pImg.matcher(item.content);
                while (mImg.find()) {
                    String img = mImg.group();
                    // This rewrites item.content on the entity itself, so the stripped text stays
                    // in the list data. replace removes every copy of the matched tag.
                    item.content = item.content.replace(img, "");
                }
            }

            title.setText(Html.fromHtml(item.content));
        } else {
            title.setText(item.title);
        }
        //描述
        if (TextUtils.isEmpty(item.subTitle)) {
            helper.setGone(R.id.item_sub_title, false);
        } else {
            helper.setGone(R.id.item_sub_title, true);
            helper.setText(R.id.item_sub_title, item.subTitle);
        }

        //作者
        if (TextUtils.isEmpty(item.author)) {
            helper.setGone(R.id.item_author, false);
        } else {
            helper.setGone(R.id.item_author, true);
            helper.setText(R.id.item_author, item.author);
        }

        //浏览量
        if (TextUtils.isEmpty(item.view) || "0".equalsIgnoreCase(FixValues.fixStr(item.view))) {
            helper.setGone(R.id.item_view, false);
        } else {
            helper.setGone(R.id.item_view, true);
            helper.setText(R.id.item_view, item.view + "阅读");
        }

        //时间
        try {
            // Keeps the first ten characters, so yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd. A null or
            // shorter value throws, and the raw value is shown instead.
            helper.setText(R.id.item_time, item.pubDate.substring(0, 10));
        } catch (Exception e) {
            helper.setText(R.id.item_time, item.pubDate);
        }


        // Only the image layout has an image view, so this block is skipped for TEXT rows.
        if (helper.getItemViewType() == ArticleEntity.IMG_ONE) {
            //大图
            if (TextUtils.isEmpty(item.image)) {
                helper.setGone(R.id.item_img, false);
            } else {
                helper.setGone(R.id.item_img, true);
                ImageView img = helper.getView(R.id.item_img);
                try {
                    // Only the first comma-separated URL is loaded, and a value with no comma is
                    // used whole. A value made only of commas splits into an empty array, throws,
                    // and falls back to loading the raw string.
                    WImageLoader.loadImage(mContext, item.image.split(",")[0], img);
                } catch (Exception e) {
                    WImageLoader.loadImage(mContext, item.image, img);
                }

            }
        }


    }
}
