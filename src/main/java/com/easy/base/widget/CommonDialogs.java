/*
 * Builds and shows app-styled dialogs: create() inflates the layout, sets or hides the title and
 * sizes the window, then each show method wires its buttons or list and calls show() before
 * returning the Dialog. The two-button and one-button variants share one layout and one method,
 * differing only in whether a cancel text is given.
 */
package com.easy.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.base.R;
import com.easy.base.util.ScreenUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 通用弹窗：确认/取消、单按钮、列表选择
 */
public class CommonDialogs {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public interface DialogItemClickListener {
        void confirm(String result);
    }

    public static Dialog showSelectDialog(Context context, String content, DialogClickListener listener) {
        return showSelectDialog(context, null, content, listener);
    }

    public static Dialog showSelectDialog(Context context, String title, String content, DialogClickListener listener) {
        // Defaults the button texts; a null title hides the title view.
        return showSelectDialog(context, title, content, "确定", "取消", listener);
    }

    public static Dialog showSelectDialog(Context context, String title, String content, String confirmText,
                                          String cancelText, DialogClickListener listener) {
        // The layout must contain dialog_content, dialog_confirm, dialog_cancel and
        // dialog_btn_line, and create() also needs dialog_title.
        Dialog dialog = create(context, R.layout.dialog_common_select, title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        TextView confirm = dialog.findViewById(R.id.dialog_confirm);
        TextView cancel = dialog.findViewById(R.id.dialog_cancel);
        confirm.setText(confirmText);
        // Each button dismisses before notifying, and a null listener just closes the dialog.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.confirm();
            }
        });
        // A null cancelText gives the single-button form: the cancel button and its divider line
        // are removed from the layout.
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
            dialog.findViewById(R.id.dialog_btn_line).setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public static Dialog showOneBtnDialog(Context context, String title, String content, String btnText,
                                          DialogClickListener listener) {
        return showSelectDialog(context, title, content, btnText, null, listener);
    }

    public static Dialog showListDialog(Context context, String title, String[] items, DialogItemClickListener listener) {
        // Arrays.asList wraps the array, so items and the adapter see the same elements.
        return showListDialog(context, title, Arrays.asList(items), listener);
    }

    public static Dialog showListDialog(Context context, String title, List<String> items, DialogItemClickListener listener) {
        Dialog dialog = create(context, R.layout.dialog_common_list, title);
        ListView listView = dialog.findViewById(R.id.dialog_list);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            // Passes the tapped row's text, looked up by its position in items.
            listener.confirm(items.get(position));
        });
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, int layout, String title) {
        Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
        dialog.setContentView(layout);
        TextView titleView = dialog.findViewById(R.id.dialog_title);
        // Null and empty titles both hide the title view.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // Width is four fifths of the screen, e.g. 864 px on a 1080 px screen, with the height
        // fitting the content.
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidthPix(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
