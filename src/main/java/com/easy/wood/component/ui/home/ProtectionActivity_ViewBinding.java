/*
 * Binds the two name fields of ProtectionActivity and sends clicks on the query button to its
 * onClick method. The button view is kept in a field so unbind can detach the listener and drop
 * the reference; after unbind, the activity's fields are null.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class ProtectionActivity_ViewBinding implements Unbinder {
    private ProtectionActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View view7f090185;

    public ProtectionActivity_ViewBinding(ProtectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProtectionActivity_ViewBinding(final ProtectionActivity target, View source) {
        this.target = target;

        target.etLatin = Utils.findRequiredViewAsType(source, R.id.et_latin, "field 'etLatin'", EditText.class);
        target.etChinese = Utils.findRequiredViewAsType(source, R.id.et_chinese, "field 'etChinese'", EditText.class);
        view7f090185 = Utils.findRequiredView(source, R.id.import_query_btn, "method 'onClick'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap does not open the result screen twice.
        view7f090185.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ProtectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLatin = null;
        target.etChinese = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // into the unbound activity.
        view7f090185.setOnClickListener(null);
        view7f090185 = null;
    }
}
