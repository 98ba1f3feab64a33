/*
 * Builds and shows the update prompt for an AppVersion, with the version name, release notes, an
 * update button and a skip icon. Both buttons report a string to the listener ("1" to update, "-1"
 * to skip) and then dismiss the dialog, which cannot be closed any other way. Its width is 80
 * percent of the screen dimension that matches the orientation.
 */
package com.easy.wood.component.service.update;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.base.util.ScreenUtil;
import com.easy.wood.R;
import com.easy.wood.tools.FixValues;

public class UpdateDialog {


    public static Dialog updateVersion(Context context, AppVersion versionBean, DialogUpdateVersionClickListener listener) {
        return UpdateVersion(context, versionBean, listener);
    }

    private static Dialog UpdateVersion(Context context, AppVersion versionBean, final DialogUpdateVersionClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 2. 设置布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update_version, null);
        dialog.setContentView(contentView);

        TextView ok_update = contentView.findViewById(R.id.ok_update);
        ImageView no_update = contentView.findViewById(R.id.no_update);
        TextView update_version = contentView.findViewById(R.id.update_version);
        // A versionCode of "2.1.0" is shown as "V2.1.0".
        update_version.setText(String.format("V%s", FixValues.fixStr(versionBean.versionCode)));
        TextView update_content = contentView.findViewById(R.id.update_content);

        // An empty description falls back to a fixed default text; otherwise the notes are
        // rendered as HTML.
        if (TextUtils.isEmpty(versionBean.mark)) {
            update_content.setText("修复若干Bug");
        } else {
            update_content.setText(Html.fromHtml(versionBean.mark));
        }

        /**
         * 是否强制更新 0是 不强制更新
         */
        if (versionBean.forceCd == 1) {
            no_update.setVisibility(View.GONE);
        } else {
            if (versionBean.status == 0) {
                no_update.setVisibility(View.VISIBLE);
            }
        }

        ok_update.setOnClickListener(v -> {
            if (listener != null) {
                listener.confirm("1");
            }
            dialog.dismiss();
        });
        no_update.setOnClickListener(v -> {
            if (listener != null) {
                listener.confirm("-1");
            }
            dialog.dismiss();
        });

        // 3. 设置窗口属性
        Window window = dialog.getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams params = window.getAttributes();
        // 横屏
        int ori = context.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer division comes first: a 1080-pixel height gives 1080 / 10 * 8 = 864.
            params.width = ScreenUtil.getScreenHeightPix(context) / 10 * 8;
        }

        // 竖屏
        else {
            params.width = ScreenUtil.getScreenWidthPix(context) / 10 * 8; // 宽度
        }

        // The size is applied before show, so the dialog opens at the computed width.
        window.setAttributes(params);
        dialog.show();
        return dialog;
    }

    public interface DialogUpdateVersionClickListener {
        void confirm(String extr);

        void cancel();
    }
}
