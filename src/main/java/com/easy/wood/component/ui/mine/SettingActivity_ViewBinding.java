/*
 * Connects SettingActivity's annotated fields to views in a source view and sends clicks on nine
 * rows to target.click. The constructor looks up each view by resource id, stores it in the target
 * field and/or a private field here, and attaches a debouncing click listener that forwards the
 * tapped view. unbind undoes this by clearing the target's fields and detaching every listener, so
 * it depends on the constructor having run and may be called only once. The activity must have set
 * its content view before construction, because every lookup is required.
 */
package com.easy.wood.component.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.SwitchButton;
import com.easy.wood.R;

/**
 * Holds the bound activity and one View per clickable row so that unbind can later detach each
 * listener it attached.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View view2131296901;
    private View view2131296886;
    private View view2131296315;
    private View view2131296973;
    private View view2131296280;
    private View view2131296439;
    private View view2131296772;
    private View view2131297154;
    private View view2131296894;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // When no source view is given, the lookup starts at the activity window's decor view, so
        // the whole content layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Required lookups fail with an error naming the field if the id is missing from the
        // layout or the view has the wrong type.
        target.mTxtMemory = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mTxtMemory'", TextView.class);
        target.mTxtVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mTxtVersion'", TextView.class);
        // push_manage is both a field and a click source, so one lookup is reused for the field
        // and for the listener.
        View view = Utils.findRequiredView(source, R.id.push_manage, "field 'push_manage' and method 'click'");
        target.push_manage = view;
        view2131296901 = view;
        // Each row gets the library's debouncing listener, which stops fast repeated taps from
        // each calling click, and passes the tapped view so click can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.swSave = Utils.findRequiredViewAsType(source, R.id.save_album_sw, "field 'swSave'", SwitchButton.class);
        target.swReceive = Utils.findRequiredViewAsType(source, R.id.receive_msg, "field 'swReceive'", SwitchButton.class);
        // These rows are only click sources with no matching field, so only the private reference
        // is kept, for unbind.
        view2131296886 = Utils.findRequiredView(source, R.id.personal_info, "method 'click'");
        view2131296886.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131296315 = Utils.findRequiredView(source, R.id.account_safe, "method 'click'");
        view2131296315.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131296973 = Utils.findRequiredView(source, R.id.share_app, "method 'click'");
        view2131296973.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131296280 = Utils.findRequiredView(source, R.id.about_us, "method 'click'");
        view2131296280.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131296439 = Utils.findRequiredView(source, R.id.clear_cache, "method 'click'");
        view2131296439.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131296772 = Utils.findRequiredView(source, R.id.logout, "method 'click'");
        view2131296772.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131297154 = Utils.findRequiredView(source, R.id.update, "method 'click'");
        view2131297154.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131296894 = Utils.findRequiredView(source, R.id.private_rule, "method 'click'");
        view2131296894.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means the activity cannot be reached through this object
        // after unbinding.
        this.target = null;

        target.mTxtMemory = null;
        target.mTxtVersion = null;
        target.push_manage = null;
        target.swSave = null;
        target.swReceive = null;

        // Removing the listeners breaks the link from each view back to the activity through the
        // anonymous listener, and then the view references are dropped.
        view2131296901.setOnClickListener(null);
        view2131296901 = null;
        view2131296886.setOnClickListener(null);
        view2131296886 = null;
        view2131296315.setOnClickListener(null);
        view2131296315 = null;
        view2131296973.setOnClickListener(null);
        view2131296973 = null;
        view2131296280.setOnClickListener(null);
        view2131296280 = null;
        view2131296439.setOnClickListener(null);
        view2131296439 = null;
        view2131296772.setOnClickListener(null);
        view2131296772 = null;
        view2131297154.setOnClickListener(null);
        view2131297154 = null;
        view2131296894.setOnClickListener(null);
        view2131296894 = null;
    }
}
