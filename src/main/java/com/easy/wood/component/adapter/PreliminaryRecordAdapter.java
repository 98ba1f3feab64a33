/*
 * Binds each TaskEntity to an inspection record card in one of two states, chosen by whether
 * item.result is empty. With a result, the JSON is parsed in two stages to reach the top sample;
 * its confidence and meta entries are shown, and the filter status sets the buttons. Without a
 * result, six key/value rows are built from item.filter and only the submit action is offered.
 * Both states fill discern_list with a PreliminaryResultItemAdapter, attach an empty horizontal
 * images list and register the two buttons for child clicks.
 */
package com.easy.wood.component.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.entity.MultiSampleData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.entity.WoodMeta;
import com.easy.wood.tools.FixValues;

import java.util.ArrayList;
import java.util.List;

public class PreliminaryRecordAdapter extends BaseQuickAdapter<TaskEntity, BaseViewHolder> {

    public PreliminaryRecordAdapter(List<TaskEntity> data) {
        super(R.layout.item_preliminary_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskEntity item) {
        // item.filter is read in both branches, so it must be non-null; only result decides the
        // branch.
        if (!TextUtils.isEmpty(item.result)) {
            MultiSampleData multiSampleData = GsonUtils.getInstance().fromJson(item.result, MultiSampleData.class);

            // data.top1 is itself a JSON string, so a second fromJson turns it into a MultiSample.
            // Nothing here catches exceptions, so a result that does not parse, or that lacks
            // data.top1 or meta, throws out of convert.
            MultiSampleData.MultiSample multiSample = GsonUtils.getInstance().fromJson(multiSampleData.data.top1, MultiSampleData.MultiSample.class);

            helper.setText(R.id.tv_result, FixValues.fixConfidence(multiSample.confidence));

            RecyclerView preliminaryResult = helper.getView(R.id.discern_list);
            // Vertical scrolling is refused and nested scrolling is off, so the detail list grows
            // to its full height inside the card.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            preliminaryResult.setLayoutManager(layoutManager);
            preliminaryResult.setHasFixedSize(false);
            preliminaryResult.setNestedScrollingEnabled(false);
            // A fresh inner adapter on each bind keeps a recycled card from showing another task's
            // entries.
            PreliminaryResultItemAdapter advanceAdapter = new PreliminaryResultItemAdapter(multiSample.meta.meta);
            preliminaryResult.setAdapter(advanceAdapter);
            advanceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            advanceAdapter.isFirstOnly(true);
            advanceAdapter.bindToRecyclerView(preliminaryResult);
            preliminaryResult.setFocusable(false);

            RecyclerView images = helper.getView(R.id.images);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
            images.setLayoutManager(layoutManager1);
            // A null list gives an adapter with an empty list, so the images strip is attached but
            // shows nothing until data is set on it.
            PreliminaryRecordItemAdapter preliminaryRecordItemAdapter = new PreliminaryRecordItemAdapter(null);
            images.setAdapter(preliminaryRecordItemAdapter);

            // The branch below sets the final state: filter status "0" leaves collect enabled and
            // gives submit the generate-report label; any other status disables collect and
            // switches submit to the view-report label.
            helper.setEnabled(R.id.btn_collect, true);
            if ("0".equalsIgnoreCase(FixValues.fixStr(item.filter.status))) {
                helper.setText(R.id.btn_submit, "生成报告");
                helper.setEnabled(R.id.btn_collect, true);
            } else {
                helper.setEnabled(R.id.btn_collect, false);
                helper.setText(R.id.btn_submit, "查看报告");
            }
        } else {
            // With no result yet, a dash replaces the confidence and the card shows the task's
            // filter details instead.
            helper.setText(R.id.tv_result, "-");
            RecyclerView preliminaryResult = helper.getView(R.id.discern_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            preliminaryResult.setLayoutManager(layoutManager);
            preliminaryResult.setHasFixedSize(false);
            preliminaryResult.setNestedScrollingEnabled(false);
            // Rows appear in the order of the add calls below: department, staff, inspection date,
            // customs batch, product name, product number. The numbers in the variable names do
            // not follow this order, so reorder by changing the add calls.
            List<WoodMeta.WoodMetaItem> list = new ArrayList<>();
            WoodMeta.WoodMetaItem item0 = new WoodMeta.WoodMetaItem();
            item0.key = "查验部门";
            item0.value = item.filter.department;
            WoodMeta.WoodMetaItem item1 = new WoodMeta.WoodMetaItem();
            item1.key = "查验人员";
            item1.value = item.filter.staff;
            WoodMeta.WoodMetaItem item3 = new WoodMeta.WoodMetaItem();
            item3.key = "查验时间";
            item3.value = item.filter.filter_date;
            WoodMeta.WoodMetaItem item5 = new WoodMeta.WoodMetaItem();
            item5.key = "海关编号";
            item5.value = item.filter.customs_batch;
            WoodMeta.WoodMetaItem item2 = new WoodMeta.WoodMetaItem();
            item2.key = "商品名称";
            item2.value = item.filter.product_name;
            WoodMeta.WoodMetaItem item4 = new WoodMeta.WoodMetaItem();
            item4.key = "商品编号";
            item4.value = item.filter.product_no;
            list.add(item0);
            list.add(item1);
            list.add(item3);
            list.add(item5);
            list.add(item2);
            list.add(item4);
            PreliminaryResultItemAdapter advanceAdapter = new PreliminaryResultItemAdapter(list);
            preliminaryResult.setAdapter(advanceAdapter);
            advanceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            advanceAdapter.isFirstOnly(true);
            advanceAdapter.bindToRecyclerView(preliminaryResult);
            preliminaryResult.setFocusable(false);

            RecyclerView images = helper.getView(R.id.images);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
            images.setLayoutManager(layoutManager1);
            PreliminaryRecordItemAdapter preliminaryRecordItemAdapter = new PreliminaryRecordItemAdapter(null);
            images.setAdapter(preliminaryRecordItemAdapter);

            // Collect stays disabled until a result exists, and submit is labelled for the
            // combined judgement step.
            helper.setEnabled(R.id.btn_collect, false);
            helper.setText(R.id.btn_submit, "综合判定");
        }

        // This runs in both branches, so clicks on either button reach the adapter's item-child
        // click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.btn_collect, R.id.btn_submit);
    }
}
