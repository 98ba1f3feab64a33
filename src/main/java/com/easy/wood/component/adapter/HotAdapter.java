/*
 * Binds hot articles. The main text view shows the content as HTML with img tags removed, or the
 * title when the content is empty, and a second view always shows the title. An intro view is
 * visible only on the first two positions.
 */
package com.easy.wood.component.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.ArticleEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotAdapter extends BaseQuickAdapter<ArticleEntity,BaseViewHolder>{
    public HotAdapter(List<ArticleEntity> data) {
        super(R.layout.item_hot,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {

        TextView title=helper.getView(R.id.item_text);
        if(!TextUtils.isEmpty(item.content)){
            // Same img stripping as the forestry list, and it likewise rewrites item.content on
            // the entity.
            if (!TextUtils.isEmpty(item.content) && item.content.indexOf("<img") != -1) {
                String regexImg = "<img[^>]*src\\s*=\\s*(.*?)[^>]*?>";
                Pattern pImg = Pattern.compile(regexImg, Pattern.CASE_INSENSITIVE);
                Matcher mImg = pImg.matcher(item.content);
                while (mImg.find()) {
                    String img = mImg.group();
                    item.content = item.content.replace(img, "");

                }
            }

            title.setText(Html.fromHtml(item.content));

        }else{
            title.setText(item.title);
        }

        helper.setText(R.id.title,item.title);


        // setGone with true shows the view, so positions 0 and 1 show the intro and later rows
        // hide it.
        helper.setGone(R.id.intro,helper.getAdapterPosition()<=1);


    }
}
