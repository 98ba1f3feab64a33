/*
 * Connects VerifyPreliminaryReportActivity's view fields to the views of its layout and sends six
 * clickable views to the activity's single onClick handler. The constructor looks each view up by
 * id under a root view and fails if one is missing or has the wrong type. It also keeps each
 * clickable view in its own field. unbind reverses this work: it clears every field it set on the
 * activity and removes each listener, and it may run only once per binding.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class VerifyPreliminaryReportActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second unbind is detected.
     */
    private VerifyPreliminaryReportActivity target;

    /**
     * Views that received a click listener, kept so unbind can detach the listener; views that are
     * only stored in a field need no such handle.
     */
    private View etDepTimeClickView;
    private View etDepTime1ClickView;
    private View tvTreeNameClickView;
    private View btnCancelView;
    private View btnHelpView;
    private View btnSubmitView;

    /**
     * Uses the window's decor view as the search root, so every id must be in the activity's own
     * window, and the layout must already be set when binding runs.
     */
    public VerifyPreliminaryReportActivity_ViewBinding(VerifyPreliminaryReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerifyPreliminaryReportActivity_ViewBinding(final VerifyPreliminaryReportActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws with the quoted description if the id is absent or the
        // view has another type, so a layout change that drops any of these ids fails at bind time
        // rather than later.
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
        target.mTreeRecyclerView = Utils.findRequiredViewAsType(source, R.id.tree_infos, "field 'mTreeRecyclerView'", RecyclerView.class);
        target.mImportRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_infos, "field 'mImportRecyclerView'", RecyclerView.class);
        target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.images, "field 'mImageRecyclerView'", RecyclerView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.mRadioGroupVerifyType = Utils.findRequiredViewAsType(source, R.id.verify_type, "field 'mRadioGroupVerifyType'", RadioGroup.class);
        target.mRb1 = Utils.findRequiredViewAsType(source, R.id.man_mode, "field 'mRb1'", RadioButton.class);
        target.mRb2 = Utils.findRequiredViewAsType(source, R.id.send, "field 'mRb2'", RadioButton.class);
        target.vManMade = Utils.findRequiredView(source, R.id.view_man_made, "field 'vManMade'");
        target.vSendPost = Utils.findRequiredView(source, R.id.view_send_post, "field 'vSendPost'");
        // A view that is both a field and an onClick target is looked up once as a plain View,
        // cast for the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.et_dep_time, "field 'tvChooseDep' and method 'onClick'");
        target.tvChooseDep = Utils.castView(view, R.id.et_dep_time, "field 'tvChooseDep'", TextView.class);
        etDepTimeClickView = view;
        // Every listener here forwards to the same target.onClick, so the activity must tell the
        // clicks apart by the view it receives, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLink = Utils.findRequiredViewAsType(source, R.id.company_link, "field 'tvLink'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.company_mobile, "field 'tvMobile'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'tvAddress'", TextView.class);
        target.etDep = Utils.findRequiredViewAsType(source, R.id.et_dep_name, "field 'etDep'", EditText.class);
        target.etStaff = Utils.findRequiredViewAsType(source, R.id.et_dep_staff, "field 'etStaff'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_dep_address, "field 'etAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_dep_time1, "field 'tvTime' and method 'onClick'");
        target.tvTime = Utils.castView(view, R.id.et_dep_time1, "field 'tvTime'", TextView.class);
        etDepTime1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.task_picture_list, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_tree_name, "field 'tvTreeName' and method 'onClick'");
        target.tvTreeName = Utils.castView(view, R.id.tv_tree_name, "field 'tvTreeName'", TextView.class);
        tvTreeNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        // The three buttons have no field on the activity; the binding keeps the only reference
        // needed to remove their listeners.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_help, "method 'onClick'");
        btnHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyPreliminaryReportActivity target = this.target;
        // A second call throws, because target was already set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views, so they are not used
        // after unbind.
        target.code = null;
        target.mTreeRecyclerView = null;
        target.mImportRecyclerView = null;
        target.mImageRecyclerView = null;
        target.image = null;
        target.mRadioGroupVerifyType = null;
        target.mRb1 = null;
        target.mRb2 = null;
        target.vManMade = null;
        target.vSendPost = null;
        target.tvChooseDep = null;
        target.tvLink = null;
        target.tvMobile = null;
        target.tvAddress = null;
        target.etDep = null;
        target.etStaff = null;
        target.etAddress = null;
        target.tvTime = null;
        target.mRecyclerView = null;
        target.tvTreeName = null;
        target.rg = null;

        // Listeners are cleared too, because they capture the activity and would otherwise keep
        // forwarding clicks to it.
        etDepTimeClickView.setOnClickListener(null);
        etDepTimeClickView = null;
        etDepTime1ClickView.setOnClickListener(null);
        etDepTime1ClickView = null;
        tvTreeNameClickView.setOnClickListener(null);
        tvTreeNameClickView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnHelpView.setOnClickListener(null);
        btnHelpView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
