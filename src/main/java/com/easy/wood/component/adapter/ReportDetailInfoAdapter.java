/*
 * Shows report detail metadata as key/value rows. The key is shown as it is, and an empty or null
 * value is shown as "-".
 */
package com.easy.wood.component.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.WoodMeta;

import java.util.List;

public class ReportDetailInfoAdapter extends BaseQuickAdapter<WoodMeta.WoodMetaItem, BaseViewHolder> {

    public ReportDetailInfoAdapter(List<WoodMeta.WoodMetaItem> data) {
        super(R.layout.item_report_detail_info, data);
    }

    /**
     * A null value also takes the "-" branch, because TextUtils.isEmpty treats null as empty.
     */
    @Override
    protected void convert(BaseViewHolder helper, WoodMeta.WoodMetaItem item) {

        helper.setText(R.id.item_name, item.key)
                .setText(R.id.item_value, TextUtils.isEmpty(item.value) ? "-" : item.value);
    }
}
