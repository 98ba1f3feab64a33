/*
 * Binds the certificate ImageView of DigitalCertificationDetailActivity and sends debounced clicks
 * on the submit button to its onClick. Views are found by id under a source view, which is the
 * window's decor view by default. unbind clears the image field and removes the button listener,
 * and it throws if called a second time.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class DigitalCertificationDetailActivity_ViewBinding implements Unbinder {
    private DigitalCertificationDetailActivity target;

    private View btnSubmitView;

    public DigitalCertificationDetailActivity_ViewBinding(DigitalCertificationDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DigitalCertificationDetailActivity_ViewBinding(final DigitalCertificationDetailActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.cert_img, "field 'imageView'", ImageView.class);
        // The button has no field on the activity; the reference is kept only so unbind can remove
        // its listener.
        View view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DigitalCertificationDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the binding as cleared, which makes any later unbind throw.
        this.target = null;

        target.imageView = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
