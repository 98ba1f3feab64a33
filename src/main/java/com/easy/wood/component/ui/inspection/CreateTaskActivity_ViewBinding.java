/*
 * Binds CreateTaskActivity's view fields to the views in its layout and sends clicks on nine views
 * to the activity's single onClick(View) handler. The constructor finds each view by id under a
 * source view, casts it into the matching field and, for clickable views, keeps a reference and
 * installs a debouncing listener. unbind() undoes this by clearing the activity's fields and
 * removing every stored listener. Any missing id makes the required lookups throw during
 * construction, and a second unbind() throws because target is already null.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.SwitchButton;
import com.easy.wood.R;

public class CreateTaskActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, and that null is also the
     * check that stops a second unbind.
     */
    private CreateTaskActivity target;

    /**
     * Each view that got a click listener is kept here so unbind can remove it; the four iv* views
     * have no field on the activity and are reachable only through these references.
     */
    private View tvDepDateTimeView;
    private View tvImportDateView;
    private View tvImportApplyDateView;
    private View tvModelAlgorithmView;
    private View tvModelPhotoView;
    private View ivDepDateTimeView;
    private View ivImportDateView;
    private View ivImportApplyDateView;
    private View ivModelAlgorithmNameView;

    /**
     * Uses the window's decor view as the search root, so ids are looked up across the whole
     * activity window.
     */
    public CreateTaskActivity_ViewBinding(CreateTaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener below captures it to forward clicks.
     */
    public CreateTaskActivity_ViewBinding(final CreateTaskActivity target, View source) {
        this.target = target;

        target.etDepName = Utils.findRequiredViewAsType(source, R.id.et_dep_name, "field 'etDepName'", EditText.class);
        target.etDepPersonName = Utils.findRequiredViewAsType(source, R.id.et_dep_people_name, "field 'etDepPersonName'", EditText.class);
        target.etDepAddress = Utils.findRequiredViewAsType(source, R.id.et_dep_address, "field 'etDepAddress'", EditText.class);
        // This text view is both a bound field and a click target, so the lookup description names
        // both the field and the method for the error message if the id is missing.
        View view = Utils.findRequiredView(source, R.id.tv_dep_date_time, "field 'tvDepDateTime' and method 'onClick'");
        target.tvDepDateTime = Utils.castView(view, R.id.tv_dep_date_time, "field 'tvDepDateTime'", TextView.class);
        tvDepDateTimeView = view;
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
        // a double tap reaches target.onClick once; all nine listeners call the same onClick,
        // which has to tell the views apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.etDepNum = Utils.findRequiredViewAsType(source, R.id.et_dep_num, "field 'etDepNum'", EditText.class);
        target.swIsSend = Utils.findRequiredViewAsType(source, R.id.sw_dep_is_send, "field 'swIsSend'", SwitchButton.class);
        target.swIsSync = Utils.findRequiredViewAsType(source, R.id.sw_dep_is_sync, "field 'swIsSync'", SwitchButton.class);
        target.etImportNum = Utils.findRequiredViewAsType(source, R.id.et_import_num, "field 'etImportNum'", EditText.class);
        target.etImportGoodsNum = Utils.findRequiredViewAsType(source, R.id.et_import_goods_num, "field 'etImportGoodsNum'", EditText.class);
        target.etImportGoodsName = Utils.findRequiredViewAsType(source, R.id.et_import_goods_name, "field 'etImportGoodsName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_import_date, "field 'tvImportDate' and method 'onClick'");
        target.tvImportDate = Utils.castView(view, R.id.tv_import_date, "field 'tvImportDate'", TextView.class);
        tvImportDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_import_apply_date, "field 'tvImportApplyDate' and method 'onClick'");
        target.tvImportApplyDate = Utils.castView(view, R.id.tv_import_apply_date, "field 'tvImportApplyDate'", TextView.class);
        tvImportApplyDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.etImportBoxNum = Utils.findRequiredViewAsType(source, R.id.et_import_box_num, "field 'etImportBoxNum'", EditText.class);
        target.etImportPostNum = Utils.findRequiredViewAsType(source, R.id.et_import_post_num, "field 'etImportPostNum'", EditText.class);
        target.swModelRegAlgorithm = Utils.findRequiredViewAsType(source, R.id.sw_model_reg_algorithm, "field 'swModelRegAlgorithm'", SwitchButton.class);
        target.swModelPhoto = Utils.findRequiredViewAsType(source, R.id.sw_model_photo, "field 'swModelPhoto'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.tv_model_algorithm_name, "field 'tvModelAlgorithm' and method 'onClick'");
        target.tvModelAlgorithm = Utils.castView(view, R.id.tv_model_algorithm_name, "field 'tvModelAlgorithm'", TextView.class);
        tvModelAlgorithmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_model_photo_name, "field 'tvModelPhoto' and method 'onClick'");
        target.tvModelPhoto = Utils.castView(view, R.id.tv_model_photo_name, "field 'tvModelPhoto'", TextView.class);
        tvModelPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.task_picture_list, "field 'mRecyclerView'", RecyclerView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'tvSubmit'", TextView.class);
        // These image views only get click handling: no activity field receives them, so the
        // stored reference is the only handle unbind has to detach their listeners.
        view = Utils.findRequiredView(source, R.id.iv_dep_date_time, "method 'onClick'");
        ivDepDateTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_import_date, "method 'onClick'");
        ivImportDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_import_apply_date, "method 'onClick'");
        ivImportApplyDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_model_algorithm_name, "method 'onClick'");
        ivModelAlgorithmNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CreateTaskActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else means a repeated call hits the exception above
        // instead of clearing fields again.
        this.target = null;

        target.etDepName = null;
        target.etDepPersonName = null;
        target.etDepAddress = null;
        target.tvDepDateTime = null;
        target.etDepNum = null;
        target.swIsSend = null;
        target.swIsSync = null;
        target.etImportNum = null;
        target.etImportGoodsNum = null;
        target.etImportGoodsName = null;
        target.tvImportDate = null;
        target.tvImportApplyDate = null;
        target.etImportBoxNum = null;
        target.etImportPostNum = null;
        target.swModelRegAlgorithm = null;
        target.swModelPhoto = null;
        target.tvModelAlgorithm = null;
        target.tvModelPhoto = null;
        target.mRecyclerView = null;
        target.tvSubmit = null;

        // Removing the listeners drops their captured reference to the activity; the views are not
        // null-checked because the constructor required each one to exist.
        tvDepDateTimeView.setOnClickListener(null);
        tvDepDateTimeView = null;
        tvImportDateView.setOnClickListener(null);
        tvImportDateView = null;
        tvImportApplyDateView.setOnClickListener(null);
        tvImportApplyDateView = null;
        tvModelAlgorithmView.setOnClickListener(null);
        tvModelAlgorithmView = null;
        tvModelPhotoView.setOnClickListener(null);
        tvModelPhotoView = null;
        ivDepDateTimeView.setOnClickListener(null);
        ivDepDateTimeView = null;
        ivImportDateView.setOnClickListener(null);
        ivImportDateView = null;
        ivImportApplyDateView.setOnClickListener(null);
        ivImportApplyDateView = null;
        ivModelAlgorithmNameView.setOnClickListener(null);
        ivModelAlgorithmNameView = null;
    }
}
