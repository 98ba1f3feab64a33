/*
 * Renders one row per preliminary filtering task. The row shows report number, staff, product name
 * and filter date from the task's filterReport, plus a confidence figure that is parsed out of the
 * task's JSON result string. The row also holds a horizontal image strip, and a button group whose
 * labels, visibility, status stamp and click targets depend on the report status. Button clicks
 * are passed to the OnPreliminaryReportListener given to the constructor, along with the row
 * position and task. The adapter never decides what a click does.
 */
package com.easy.wood.component.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.MultiSampleData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.tools.FixValues;

import java.util.List;

public class PreliminaryReportAdapter extends BaseQuickAdapter<TaskEntity, BaseViewHolder> {

    /**
     * Receives every button click from bindBtnStatus. It may be null, and each click handler
     * checks for that before calling it.
     */
    OnPreliminaryReportListener listener;

    /**
     * The data list and listener are handed straight to BaseQuickAdapter and the field. Every row
     * inflates item_preliminary_report.
     */
    public PreliminaryReportAdapter(List<TaskEntity> data,OnPreliminaryReportListener listener) {
        super(R.layout.item_preliminary_report, data);
        this.listener = listener;
    }

    /**
     * Binds the plain text fields first, then the result, the image strip and finally the
     * status-dependent buttons. Everything is set on every bind because recycled holders still
     * carry the previous row's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskEntity item) {
        helper.setText(R.id.code,item.filterReport.report_no);
        helper.setText(R.id.tv_person,item.filterReport.staff);
        helper.setText(R.id.tv_good_name,item.filterReport.product_name);
        helper.setText(R.id.tv_filter_date,item.filterReport.filter_date);
        // The result holds two layers of JSON. The outer string parses to MultiSampleData, and its
        // data.top1 is itself a JSON string that parses to MultiSample. Only that sample's
        // confidence is shown, formatted by FixValues.fixConfidence. An empty or null result shows
        // "-" instead.
        if(!TextUtils.isEmpty(item.result)){
            MultiSampleData multiSampleData = GsonUtils.getInstance().fromJson(item.result, MultiSampleData.class);
            MultiSampleData.MultiSample multiSample = GsonUtils.getInstance().fromJson(multiSampleData.data.top1, MultiSampleData.MultiSample.class);
            helper.setText(R.id.tv_result, FixValues.fixConfidence(multiSample.confidence));
        } else {
            helper.setText(R.id.tv_result, "-");
        }

        // The label stays fixed at "树种信息" ("tree species info") whatever the task holds.
        helper.setText(R.id.tv_tree_info, "树种信息");

        // A new horizontal LinearLayoutManager and a PreliminaryRecordItemAdapter built with null
        // data are attached on every bind. The nested list is rebuilt for each recycled row rather
        // than reused.
        RecyclerView imgsRv = helper.getView(R.id.images);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgsRv.setLayoutManager(linearLayoutManager);
        PreliminaryRecordItemAdapter imageAdapter = new PreliminaryRecordItemAdapter(null);
        imgsRv.setAdapter(imageAdapter);

        bindBtnStatus(helper,item);
    }

    /**
     * Picks one of four button layouts from filterReport.status after FixValues.fixStr. Each
     * branch sets the visibility of every button it touches, and each branch other than default
     * also replaces or clears the listeners. This stops a recycled row from keeping buttons or
     * handlers from its previous status.
     */
    void bindBtnStatus(BaseViewHolder helper, TaskEntity item ){
        // The position at bind time is captured once and passed to every listener call made from
        // this row.
        final int position = helper.getAdapterPosition();
        TextView tvBtnCancle = helper.getView(R.id.btn_delete);
        TextView tvBtnView = helper.getView(R.id.btn_collect);
        TextView tvBtnCheck = helper.getView(R.id.btn_submit);
        ImageView imageView = helper.getView(R.id.status);
        ImageView flagNewData = helper.getView(R.id.flag_new_data);
        // "0" is awaiting verification and shows all three actions. "2" is voided and offers
        // details plus delete. "1" offers only "view report". Any other value hides every button
        // and the status image.
        switch (FixValues.fixStr(item.filterReport.status)) {
            case "0":
                //报告核验
                tvBtnCancle.setText("报告作废");
                tvBtnCancle.setVisibility(View.VISIBLE);

                tvBtnView.setText("查看报告");
                tvBtnView.setVisibility(View.VISIBLE);

                tvBtnCheck.setText("报告核验");
                tvBtnCheck.setVisibility(View.VISIBLE);

                // The new-data flag appears only on the row at adapter position 0, i.e. the first
                // row in the list.
                if(helper.getAdapterPosition() == 0){
                    flagNewData.setVisibility(View.VISIBLE);
                }else{
                    flagNewData.setVisibility(View.GONE);
                }

                imageView.setVisibility(View.GONE);

                // In status "0" the three buttons map to void report, open report detail and
                // verify report, in that order.
                tvBtnCancle.setOnClickListener(v -> {
                    if(listener!=null) {
                        listener.toCancelReport(position, item);
                    }
                });
                tvBtnView.setOnClickListener(v -> {
                    if(listener!=null) {
                        listener.toReportDetail(position, item);
                    }
                });
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null) {
                        listener.toVerifyReport(position, item);
                    }
                });
                break;
            case "2":
                //查看详情，删除报告
                tvBtnCancle.setText("报告作废");
                // INVISIBLE rather than GONE keeps the hidden button's space. The other buttons
                // therefore stay in the same place as in status "0".
                tvBtnCancle.setVisibility(View.INVISIBLE);

                tvBtnView.setText("查看详情");
                tvBtnView.setVisibility(View.VISIBLE);

                tvBtnCheck.setText("删除");
                tvBtnCheck.setVisibility(View.VISIBLE);

                flagNewData.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                WImageLoader.loadImage(mContext,R.drawable.report_canceled,imageView);

                // Clearing the handler stops a click on the hidden button from firing a handler
                // left over from an earlier status "0" binding of this holder.
                tvBtnCancle.setOnClickListener(null);
                tvBtnView.setOnClickListener(v -> {
                    if(listener!=null) {
                        listener.toReportDetail(position, item);
                    }
                });
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null) {
                        listener.toDeleteReport(position, item);
                    }
                });
                break;
            // Only the right-hand button remains, labelled "查看报告" ("view report"), and it opens
            // the report detail. The stamp image shows report_1.
            case "1":
                tvBtnCancle.setText("报告作废");
                tvBtnCancle.setVisibility(View.INVISIBLE);
                tvBtnView.setText("查看详情");
                tvBtnView.setVisibility(View.INVISIBLE);
                tvBtnCheck.setText("查看报告");
                tvBtnCheck.setVisibility(View.VISIBLE);
                flagNewData.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                WImageLoader.loadImage(mContext,R.drawable.report_1,imageView);

                tvBtnCancle.setOnClickListener(null);
                tvBtnView.setOnClickListener(null);
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null) {
                        listener.toReportDetail(position, item);
                    }
                });
                break;
            // The labels are left unchanged here because every button is hidden.
            default:
                flagNewData.setVisibility(View.GONE);
                tvBtnCancle.setVisibility(View.INVISIBLE);
                tvBtnView.setVisibility(View.INVISIBLE);
                tvBtnCheck.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * These are the callbacks the host screen implements. Each one receives the bind-time position
     * and the TaskEntity of the clicked row.
     */
    public interface OnPreliminaryReportListener{
        void toCancelReport(int position, TaskEntity item);
        void toReportDetail(int position, TaskEntity item);
        void toVerifyReport(int position, TaskEntity item);
        void toDeleteReport(int position, TaskEntity item);
    }

}
