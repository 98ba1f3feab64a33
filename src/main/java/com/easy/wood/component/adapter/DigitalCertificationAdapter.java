/*
 * Lists certification reports. Each row has a formatted confidence rate, a horizontal strip
 * holding the certificate image, and two buttons. Button taps go to the
 * OnVerificationReportListener given at construction, together with the row's adapter position at
 * tap time and its entity.
 */
package com.easy.wood.component.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.TaskFilterReportEntity;
import com.easy.wood.tools.FixValues;

import java.util.ArrayList;
import java.util.List;

public class DigitalCertificationAdapter extends BaseQuickAdapter<TaskFilterReportEntity, BaseViewHolder> {

    /**
     * May be null, in which case both buttons do nothing.
     */
    OnVerificationReportListener listener;

    public DigitalCertificationAdapter(List<TaskFilterReportEntity> data, OnVerificationReportListener listener) {
        super(R.layout.item_digital_certification, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskFilterReportEntity item) {
        helper.setText(R.id.tv_result, FixValues.fixConfidence(item.rate));

        RecyclerView recyclerView = helper.getView(R.id.images);
        // A new layout manager and inner adapter are created on every bind, so a recycled row
        // never keeps the previous item's image.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The strip always holds exactly one entry, cert_img, even when that value is null.
        List<String> data = new ArrayList<>();
        data.add(item.cert_img);
        PreliminaryRecordItemAdapter adapter = new PreliminaryRecordItemAdapter(data);
        recyclerView.setAdapter(adapter);

        helper.getView(R.id.btn_collect).setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the button is tapped, so it reflects moves since
                // binding. It can be -1 if the row has already been removed.
                listener.toCertificationDetail(helper.getAdapterPosition(), item);
            }
        });

        helper.getView(R.id.btn_submit).setOnClickListener(v -> {
            if (listener != null) {
                listener.toExportCertification(helper.getAdapterPosition(), item);
            }
        });

    }

    /**
     * btn_collect calls toCertificationDetail and btn_submit calls toExportCertification.
     */
    public interface OnVerificationReportListener {
        void toCertificationDetail(int position, TaskFilterReportEntity item);

        void toExportCertification(int position, TaskFilterReportEntity item);

    }
}
