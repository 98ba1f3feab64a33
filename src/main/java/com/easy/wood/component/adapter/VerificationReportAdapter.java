/*
 * Renders one row per verification report. The row shows number, department, staff, verification
 * type, customs batch, filter date, product name and import date, plus a type icon and a
 * horizontal image strip. The button group depends on both type and status. Type "0" is manual
 * verification and any other type is sample-sent verification. Clicks go to the
 * OnVerificationReportListener from the constructor, which gets the bind-time position and the
 * item.
 */
package com.easy.wood.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.TaskFilterReportEntity;
import com.easy.wood.tools.FixValues;
import com.socks.library.KLog;

import java.util.List;

public class VerificationReportAdapter extends BaseQuickAdapter<TaskFilterReportEntity, BaseViewHolder> {

    /**
     * May be null; every click handler checks it before calling.
     */
    OnVerificationReportListener listener;

    public VerificationReportAdapter(List<TaskFilterReportEntity> data,OnVerificationReportListener listener) {
        super(R.layout.item_verification_report, data);
        this.listener = listener;
    }

    /**
     * Fields are bound first, then the type icon, the image strip and finally the buttons. Every
     * view is reset on each bind because holders are recycled.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskFilterReportEntity item) {

        helper.setText(R.id.code,item.verification_no);
        helper.setText(R.id.tv_dep_name,item.department);
        helper.setText(R.id.tv_person_name,item.staff);
        // Type "0" is labelled "人工核验" (manual verification). Every other value, including anything
        // FixValues.fixStr yields for a missing type, is labelled "送样核验" (sample-sent
        // verification).
        helper.setText(R.id.tv_verify_type,"0".equalsIgnoreCase(FixValues.fixStr(item.type))?"人工核验":"送样核验");
        helper.setText(R.id.tv_code,item.customs_batch);
        helper.setText(R.id.tv_check_date,item.filter_date);
        helper.setText(R.id.tv_good_name,item.product_name);
        helper.setText(R.id.tv_import_date,item.importation_date);

        // The icon follows the same two-way split on type as the label above.
        ImageView imageView = helper.getView(R.id.type);
        if("0".equalsIgnoreCase(FixValues.fixStr(item.type))){
            WImageLoader.loadImage(mContext,R.mipmap.icon_verify_by_person,imageView);
        }else {
            WImageLoader.loadImage(mContext,R.mipmap.icon_verify_by_send,imageView);
        }

        // A new horizontal layout manager and an image adapter with null data are attached on each
        // bind.
        RecyclerView imgsRv = helper.getView(R.id.images);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgsRv.setLayoutManager(linearLayoutManager);
        PreliminaryRecordItemAdapter imageAdapter = new PreliminaryRecordItemAdapter(null);
        imgsRv.setAdapter(imageAdapter);
        bindBtnStatus(helper,item);
    }

    /**
     * Selects the buttons first by type and then by status. In each handled case, both buttons get
     * a label, a visibility and a listener or null. A recycled row therefore does not keep
     * handlers from its previous state.
     */
    void bindBtnStatus(BaseViewHolder helper, TaskFilterReportEntity item ){
        final int position = helper.getAdapterPosition();
        TextView tvBtnView = helper.getView(R.id.btn_collect);
        TextView tvBtnCheck = helper.getView(R.id.btn_submit);
        // The status stamp is only shown or hidden, so it is fetched as a plain View.
        View imageView =  helper.getView(R.id.status);
        ImageView flagNewData =  helper.getView(R.id.flag_new_data);

        // Manual verification handles status "1" (voidable, report viewable) and status "2"
        // (voided, deletable).
        if("0".equalsIgnoreCase(FixValues.fixStr(item.type))){//人工审核
            // Status "1" offers "核验作废" (void verification) on the left and "查看核验报告" (view
            // verification report) on the right. The voided stamp stays hidden.
            if("1".equalsIgnoreCase(FixValues.fixStr(item.status))){
                //核验作废，查看核验报告
                tvBtnView.setText("核验作废");
                tvBtnView.setVisibility(View.VISIBLE);

                tvBtnCheck.setText("查看核验报告");
                tvBtnCheck.setVisibility(View.VISIBLE);

                imageView.setVisibility(View.GONE);

                // The new-data flag is shown only on the row at adapter position 0.
                if(helper.getAdapterPosition()==0){
                    flagNewData.setVisibility(View.VISIBLE);
                }else {
                    flagNewData.setVisibility(View.GONE);
                }


                // The void action also logs the row position through KLog after notifying the
                // listener.
                tvBtnView.setOnClickListener(v -> {
                    if(listener!=null){
                        listener.toInvalidReport(position, item);
                    }
                    KLog.e(position);
                });
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null){
                        listener.toReportDetail(position, item);
                    }
                });

            }else if("2".equalsIgnoreCase(FixValues.fixStr(item.status))) {//已作废
                //不可点击，删除
                tvBtnView.setText("");
                // In the voided state the left button is emptied and made INVISIBLE. It keeps its
                // space so that "删除" (delete) stays in the same place, and the voided stamp is
                // shown.
                tvBtnView.setVisibility(View.INVISIBLE);

                tvBtnCheck.setText("删除");
                tvBtnCheck.setVisibility(View.VISIBLE);

                imageView.setVisibility(View.VISIBLE);
                flagNewData.setVisibility(View.GONE);

                // The left button's handler is removed, because the holder may still carry a void
                // handler from an earlier binding.
                tvBtnView.setOnClickListener(null);
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null){
                        listener.toDeleteReport(position, item);
                    }
                });
            }
        }else {
            // Sample-sent verification handles three statuses. "0" is in progress and can only be
            // cancelled. "1" is awaiting a certificate and can generate one or view the result.
            // "2" is voided and can be deleted.
            if("0".equalsIgnoreCase(FixValues.fixStr(item.status))){//核验中
                //不可点击，取消核验
                tvBtnView.setText("");
                tvBtnView.setVisibility(View.INVISIBLE);

                tvBtnCheck.setText("取消核验");
                tvBtnCheck.setVisibility(View.VISIBLE);

                imageView.setVisibility(View.GONE);

                if(helper.getAdapterPosition()==0){
                    flagNewData.setVisibility(View.VISIBLE);
                }else {
                    flagNewData.setVisibility(View.GONE);
                }

                // Only the right button is active while verification is in progress, and it calls
                // toCancelReport.
                tvBtnView.setOnClickListener(null);
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null){
                        listener.toCancelReport(position, item);
                    }
                });

            }else if("1".equalsIgnoreCase(FixValues.fixStr(item.status))) {//待生成证书
                //到证书页面数字证书，查看鉴定结果
                tvBtnView.setText("生成证书");
                // Status "1" shows two actions. "生成证书" (generate certificate) calls
                // toCertificateDigital, and "查看鉴定结果" (view identification result) calls
                // toReportDetail.
                tvBtnView.setVisibility(View.VISIBLE);

                tvBtnCheck.setText("查看鉴定结果");
                tvBtnCheck.setVisibility(View.VISIBLE);

                imageView.setVisibility(View.GONE);
                if(helper.getAdapterPosition()==0){
                    flagNewData.setVisibility(View.VISIBLE);
                }else {
                    flagNewData.setVisibility(View.GONE);
                }

                // Each handler passes the position and item captured when this row was bound.
                tvBtnView.setOnClickListener(v -> {
                    if(listener!=null){
                        listener.toCertificateDigital(position, item);
                    }
                });
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null){
                        listener.toReportDetail(position, item);
                    }
                });

            }else if("2".equalsIgnoreCase(FixValues.fixStr(item.status))) {//已作废
                //不可点击，删除
                tvBtnView.setText("");
                // This case is identical to the manual voided case. The left button is hidden but
                // keeps its space, the stamp is shown and the right button deletes.
                tvBtnView.setVisibility(View.INVISIBLE);

                tvBtnCheck.setText("删除");
                tvBtnCheck.setVisibility(View.VISIBLE);

                imageView.setVisibility(View.VISIBLE);
                flagNewData.setVisibility(View.GONE);

                tvBtnView.setOnClickListener(null);
                tvBtnCheck.setOnClickListener(v -> {
                    if(listener!=null){
                        listener.toDeleteReport(position, item);
                    }
                });
            }
        }

    }

    /**
     * These are the callbacks the host screen implements. toInvalidReport is called only from
     * manual verification rows, while toCertificateDigital and toCancelReport are called only from
     * sample-sent rows.
     */
    public interface OnVerificationReportListener{
        void toCancelReport(int position, TaskFilterReportEntity item);
        void toReportDetail(int position, TaskFilterReportEntity item);
        void toDeleteReport(int position, TaskFilterReportEntity item);
        void toCertificateDigital(int position, TaskFilterReportEntity item);
        void toInvalidReport(int position, TaskFilterReportEntity item);
    }
}
