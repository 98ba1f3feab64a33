/*
 * Loading dialog that can't be canceled, showing a spinner layout with an optional label. create
 * returns a new instance, the setters chain, and show and dismiss drive the dialog.
 */
package com.easy.base.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easy.base.R;

/**
 * 加载进度框：居中的转圈进度条 + 文字
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog mDialog;
    private final TextView mLabel;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context, R.style.BaseDialogStyle);
        mDialog.setContentView(R.layout.kprogresshud_hud);
        // The back key can't close it, so callers must call dismiss.
        mDialog.setCancelable(false);
        mLabel = mDialog.findViewById(R.id.kprogresshud_label);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        // An empty or null label hides the text view, so only the spinner shows.
        mLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 只有转圈样式
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD show() {
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
