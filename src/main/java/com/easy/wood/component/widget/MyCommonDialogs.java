/*
 * Builds and shows the app's modal dialogs: two consent prompts that link out to an agreement URL,
 * a reason picker with a free-text fallback, bottom sheets listing key/value details, two
 * text-input dialogs, a share sheet with up to four targets, two single-choice lists, a
 * task-recovery prompt and a loading overlay. Each method creates a fresh Dialog with
 * R.style.DialogStyle, inflates a layout, fills it from its arguments, sizes and places the window
 * from ScreenUtil screen dimensions, then shows it; all but the two consent prompts also return it
 * so the caller can dismiss it later. User choices go back through the small listener interfaces,
 * and nothing is shared between calls. The reason picker and both input dialogs cast their Context
 * to MBaseActivity to show toasts, so they must be opened from such an activity.
 */
package com.easy.wood.component.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.util.ScreenUtil;
import com.easy.base.widget.CircleImageView;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.common.Constants;
import com.easy.wood.component.adapter.DiscernAdapter;
import com.easy.wood.component.adapter.DiscernDetailAdapter;
import com.easy.wood.component.adapter.ReasonAdapter;
import com.easy.wood.entity.AlgorithmModelEntity;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.entity.VerifyCompanyEntity;
import com.easy.wood.entity.WoodMeta;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * Has only static methods and no fields, so each dialog's views and listeners live solely in the
 * lambdas and anonymous classes created for that one call.
 */
public class MyCommonDialogs {

    /**
     * Generic result callback: receives the dialog that produced the result plus a string whose
     * meaning depends on the caller, such as "" for a button press, a URL for a tapped link, or
     * the chosen or typed reason.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String inputContent);
    }

    /**
     * Adds a cancel notification for dialogs that have a distinct reject or cancel path, such as
     * the consent prompts.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * Consent prompt that cannot be dismissed by back press or an outside tap, so the user must
     * press one of the two buttons. Taps on the two underlined spans inside the body text are
     * routed to linkTypeCallback, which is optional, while callback receives the button result and
     * must be non-null.
     */
    public static void showPrivateDialogOne(Activity context, SimpleCallback2 callback, SimpleCallback linkTypeCallback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_private_one);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//不可以取消
        TextView confirmBtn = dialog.findViewById(R.id.btn_confirm);
        TextView cancelBtn = dialog.findViewById(R.id.btn_cancel);
        TextView contentTxt = dialog.findViewById(R.id.content);
        // A transparent highlight stops LinkMovementMethod from painting a coloured block over a
        // span while it is being tapped.
        contentTxt.setHighlightColor(Color.TRANSPARENT);
        String content = context.getString(R.string.wood_private_rules);
        SpannableString span = new SpannableString(content);

        // Each span reports Constants.USER_PRIVACY_AGREEMENT_URL to linkTypeCallback and passes
        // the still-open dialog, so the receiver can open the page while the prompt stays up
        // behind it.
        AbstractUnderlineSpan underlineSpan1 = new AbstractUnderlineSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (linkTypeCallback != null)
                    linkTypeCallback.onConfirmClick(dialog, Constants.USER_PRIVACY_AGREEMENT_URL);
            }
        };

        AbstractUnderlineSpan underlineSpan2 = new AbstractUnderlineSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (linkTypeCallback != null)
                    linkTypeCallback.onConfirmClick(dialog, Constants.USER_PRIVACY_AGREEMENT_URL);
            }
        };

        // Start and end are fixed character indices into the wood_private_rules string, so any
        // edit to that text, or a translation of it, must keep these ranges pointing at the
        // intended words; an end beyond the string length makes setSpan throw.
        span.setSpan(underlineSpan1, 35, 41, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(underlineSpan2, 105, 111, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contentTxt.setText(span);
        // Without LinkMovementMethod the TextView does not dispatch touches to ClickableSpan
        // subclasses, and the span onClick callbacks would never run.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());

        // One listener serves both buttons and tells them apart by view id; any view other than
        // btn_confirm counts as a cancel. The dialog is dismissed before the callback runs, so the
        // callback receives an already-closed dialog.
        View.OnClickListener listener = v -> {
            if (v.getId() == R.id.btn_confirm) {
                dialog.dismiss();
                callback.onConfirmClick(dialog, "");
            } else {
                dialog.dismiss();
                callback.onCancelClick();
            }
        };
        confirmBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // In landscape the screen height is the shorter side, so using it keeps the dialog the
        // same size as in portrait: 70 percent of the short edge, for example 1080 / 10.0 * 7 =
        // 756 px.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.width = (int) ((ScreenUtil.getScreenHeightPix(context) / 10.0) * 7);
        } else {
            attrs.width = (int) ((ScreenUtil.getScreenWidthPix(context) / 10.0) * 7);
        }
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
        dialog.show();
    }

    /**
     * Second, text-only consent prompt: it reuses the first prompt's layout but sets plain text
     * with no link spans, and it has the same uncancellable, two-button behaviour.
     */
    public static void showPrivateDialogTwo(Activity context, SimpleCallback2 callback) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_private_one);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//不可以取消
        TextView confirmBtn = dialog.findViewById(R.id.btn_confirm);
        TextView cancelBtn = dialog.findViewById(R.id.btn_cancel);
        TextView contentTxt = dialog.findViewById(R.id.content);
        contentTxt.setText(context.getString(R.string.wood_private_rules_again));
        // Button labels are overridden in code instead of coming from the layout, so these two
        // strings change only here.
        confirmBtn.setText("同意");
        cancelBtn.setText("拒绝并退出");
        View.OnClickListener listener = v -> {
            if (v.getId() == R.id.btn_confirm) {
                dialog.dismiss();
                callback.onConfirmClick(dialog, "");
            } else {
                dialog.dismiss();
                callback.onCancelClick();
            }
        };
        confirmBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.width = (int) ((ScreenUtil.getScreenHeightPix(context) / 10.0) * 7);
        } else {
            attrs.width = (int) ((ScreenUtil.getScreenWidthPix(context) / 10.0) * 7);
        }
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
        dialog.show();
    }

    /**
     * Bottom sheet that asks for a reason: the user selects one entry of reason in a list, or
     * picks the last entry and types free text whose length is counted live below the field.
     */
    public static Dialog showLogoutDialog(Activity context, List<String> reason, SimpleCallback2 dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        // Android's Dialog turns cancelable back on when setCanceledOnTouchOutside(true) is
        // called, so this call undoes the setCancelable(false) above: back press and outside taps
        // do close this sheet, without calling any listener.
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
        dialog.setContentView(v);

        RecyclerView mRecyclerView = v.findViewById(R.id.rv_list_reason);

        // Disabling vertical scrolling makes the RecyclerView lay out every row inside the dialog
        // instead of scrolling on its own, which is also why nested scrolling is turned off below.
        LinearLayoutManager llm = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        ReasonAdapter mAdapter = new ReasonAdapter(reason, 0);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Selection state is kept inside ReasonAdapter; a row tap only updates it there, and the
        // submit handler reads it back through getSelected().
        mAdapter.setOnItemClickListener((adapter, view, position) -> mAdapter.setCheck(position));

        EditText editText = v.findViewById(R.id.dialog_et);
        TextView countTxt = v.findViewById(R.id.dialog_count);
        // Seeds the counter label with a count of "0" before any typing happens.
        countTxt.setText(String.format(context.getString(R.string.input_limit_count, "0")));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the label from the whole text after every edit, so pasted or deleted
                // text is counted correctly; the count is s.length() before trimming.
                countTxt.setText(String.format(context.getString(R.string.input_limit_count), String.valueOf(s.length())));
            }
        });

        v.findViewById(R.id.dialog_cancel).setOnClickListener(v1 -> {
            //取消按钮事件
            dialog.dismiss();
        });
        // On submit, the result string is either the selected preset reason or, for the last
        // entry, the trimmed typed text.
        v.findViewById(R.id.dialog_submit).setOnClickListener(v2 -> {
            String sStr = "";
            // The last list entry is the free-text option: with four reasons, selecting index 3
            // reads the EditText instead of reason.get(3). Whitespace-only input trims to "" and
            // is rejected with a toast, and the dialog stays open.
            if (mAdapter.getSelected() == reason.size() - 1) {
                sStr = editText.getText().toString().trim();
                // The toast goes through MBaseActivity, so a context that is not an MBaseActivity
                // throws ClassCastException here.
                if (TextUtils.isEmpty(sStr)) {
                    ((MBaseActivity) context).toast("请输入注销原因");
                    return;
                }
            } else {
                sStr = reason.get(mAdapter.getSelected());
            }
            // The listener runs before dismiss, so it receives a dialog that is still showing.
            if (dialogClickListener != null) {
                dialogClickListener.onConfirmClick(dialog, sStr);
            }
            dialog.dismiss();
        });

        // Full screen width, using the height in landscape as the other dialogs do, anchored to
        // the bottom and animated with dialogAnim.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.width = ScreenUtil.getScreenHeightPix(context);
        } else {
            attrs.width = ScreenUtil.getScreenWidthPix(context);
        }
        window.setAttributes(attrs);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(attrs);
        dialog.show();

        return dialog;
    }

    //停靠在屏幕底部的弹框
    public static Dialog showDiscernDialog(Activity context, IWoodEntity data, boolean convertDensity, SimpleCallback2 dialogClickListener) {
        // Bottom sheet for a single IWoodEntity: the first example image at the top and its meta
        // key/value rows below. Like the logout sheet, it can be closed with back press or an
        // outside tap.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_discern_detail, null);
        dialog.setContentView(v);

        ImageView imgSrv = v.findViewById(R.id.discern_img);
        // Only the first entry of data.meta.examples is shown; an empty list throws
        // IndexOutOfBoundsException before the dialog is built.
        WImageLoader.loadImage(context,data.meta.examples.get(0),imgSrv);

        RecyclerView mRecyclerView = v.findViewById(R.id.discern_list);

        // Scrolling is disabled so all rows expand in place.
        LinearLayoutManager llm = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Rows come straight from data.meta.meta, the same WoodMetaItem key/value list type that
        // the search-code dialog builds by hand.
        DiscernAdapter mAdapter = new DiscernAdapter(data.meta.meta);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.bindToRecyclerView(mRecyclerView);

        v.findViewById(R.id.dialog_cancel).setOnClickListener(v1 -> {
            //取消按钮事件
            dialog.dismiss();
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Width is the screen width in every orientation, unlike the logout and share sheets,
        // which switch to the height in landscape.
        attrs.width = ScreenUtil.getScreenWidthPix(context);
        window.setAttributes(attrs);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);

        // Showing a dialog on a finishing activity raises a window-token error, so the sheet is
        // created but not shown in that case; the dialog is still returned either way.
        if (!context.isFinishing() && !dialog.isShowing()) {
            if (convertDensity) {
                // When asked, AndroidAutoSize recomputes display density for a 360 dp design size
                // with isBaseOnWidth set to false before show, so the inflated content scales with
                // the other screens that use that library.
                AutoSizeCompat.autoConvertDensity(context.getResources(), 360, false);
            }
            dialog.show();
        }
        return dialog;
    }

    //停靠在屏幕底部的弹框
    public static Dialog showDiscernListDialog(Activity context, List<IWoodEntity> data,boolean convertDensity, SimpleCallback2 dialogClickListener) {
        // Bottom sheet listing several entities through DiscernDetailAdapter, with the same show
        // guard and optional density conversion as the single-entity sheet.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_discern_detail_more, null);
        dialog.setContentView(v);

        RecyclerView mRecyclerView = v.findViewById(R.id.discern_list);

        // This layout manager keeps normal scrolling, so a long list scrolls inside the sheet
        // instead of growing it.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        DiscernDetailAdapter mAdapter = new DiscernDetailAdapter(data,null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.bindToRecyclerView(mRecyclerView);



        v.findViewById(R.id.dialog_cancel).setOnClickListener(v1 -> {
            //取消按钮事件
            dialog.dismiss();
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ScreenUtil.getScreenWidthPix(context);
        window.setAttributes(attrs);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);

        if (!context.isFinishing() && !dialog.isShowing()) {
            if (convertDensity) {
                AutoSizeCompat.autoConvertDensity(context.getResources(), 360, false);
            }
            dialog.show();
        }
        return dialog;
    }

    /**
     * Bottom sheet that turns one ArticleEntity into a fixed four-row key/value table and shows it
     * with the same guard and density handling as the other bottom sheets.
     */
    public static Dialog showSearchCodeDialog(Activity context, ArticleEntity data,boolean convertDensity, SimpleCallback2 dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_search_code, null);
        dialog.setContentView(v);

        RecyclerView mRecyclerView = v.findViewById(R.id.discern_list);

        LinearLayoutManager llm = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Rows are built in a fixed order: code, product, condition, description. Each label is a
        // literal string, and null entity fields are passed through to the adapter unchanged.
        List<WoodMeta.WoodMetaItem> dataset = new ArrayList<>();
        WoodMeta.WoodMetaItem item1 = new WoodMeta.WoodMetaItem();
        item1.key = "商品编码";
        item1.value = data.code;

        WoodMeta.WoodMetaItem item2 = new WoodMeta.WoodMetaItem();
        item2.key = "商品名称";
        item2.value = data.product;

        WoodMeta.WoodMetaItem item3 = new WoodMeta.WoodMetaItem();
        item3.key = "监管条件";
        item3.value = data.condition;

        WoodMeta.WoodMetaItem item4 = new WoodMeta.WoodMetaItem();
        item4.key = "说明";
        item4.value = data.description;
        dataset.add(item1);
        dataset.add(item2);
        dataset.add(item3);
        dataset.add(item4);
        // Reuses DiscernAdapter, so these rows render the same way as an entity's meta rows.
        DiscernAdapter mAdapter = new DiscernAdapter(dataset);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.bindToRecyclerView(mRecyclerView);



        v.findViewById(R.id.dialog_cancel).setOnClickListener(v1 -> {
            //取消按钮事件
            dialog.dismiss();
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ScreenUtil.getScreenWidthPix(context);
        window.setAttributes(attrs);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);

        if (!context.isFinishing() && !dialog.isShowing()) {
            if (convertDensity) {
                AutoSizeCompat.autoConvertDensity(context.getResources(), 360, false);
            }
            dialog.show();
        }
        return dialog;
    }

    //修改昵称弹窗
    public static Dialog showAlterNickNameDialog(final Context context, String content, String title, String subTitle, String hint, int limitCount,
                                                 CommonDialogs.DialogItemClickListener dialogClickListener) {
        // Public entry point; all the work is in the private builder below.
        return ShowAlterNickNameDialog(context, content, title, subTitle, hint, limitCount, dialogClickListener);
    }

    /**
     * Single-line text editor: prefills content, limits its length by limitCount, opens the soft
     * keyboard once shown, and on confirm sends the trimmed non-empty text to
     * dialogClickListener.confirm.
     */
    private static Dialog ShowAlterNickNameDialog(final Context context, String content, String title, String subTitle, String hint, int limitCount,
                                                  CommonDialogs.DialogItemClickListener dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        // Cancelling with back press, an outside tap or the cancel button just closes the dialog
        // without notifying the listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_nickname, null);
        dialog.setContentView(v);
        TextView mTitle = v.findViewById(R.id.et_dialog_title);
        TextView mSubTitle = v.findViewById(R.id.et_dialog_sub_title);
        final EditText mEt = v.findViewById(R.id.et_dialog_et);

        mTitle.setText(title);
        mSubTitle.setText(subTitle);

        // limitCount chooses the maximum length: 1 gives 11 characters, 2 gives 32, and 3 or any
        // other value gives 20. Only 1 also shows a toast on empty confirm.
        if (limitCount == 1) {
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                // Prefilled text longer than the limit is cut before it is shown, for example a
                // 15-character name with limitCount 1 becomes its first 11 characters, and the
                // cursor is placed at the end.
                if (content.length() > 11) {
                    content = content.substring(0, 11);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        } else if (limitCount == 2) {
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(32)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                if (content.length() > 32) {
                    content = content.substring(0, 32);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        } else if (limitCount == 3) {
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                if (content.length() > 20) {
                    content = content.substring(0, 20);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        } else {
            // Fallback for any unrecognised limitCount, including 0 or negative values: it behaves
            // exactly like limitCount 3.
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                if (content.length() > 20) {
                    content = content.substring(0, 20);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        }


        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮事件
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm check runs 200 ms later on a Handler tied to the calling thread's
                // looper, which must be the UI thread here. A second tap within that window queues
                // another run and can call confirm a second time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String sStr = mEt.getText().toString().trim();
                        // Whitespace-only input trims to "" and is refused, leaving the dialog
                        // open; only limitCount 1 explains why with a toast, and that toast
                        // requires an MBaseActivity context.
                        if (TextUtils.isEmpty(sStr)) {
                            if (limitCount == 1) {
                                ((MBaseActivity) context).toast("请输入昵称");
                            }
                            return;
                        }
                        // Dismissed before the listener runs, so the listener may open another
                        // dialog without this one still on screen.
                        dialog.dismiss();
                        if (dialogClickListener != null) {
                            dialogClickListener.confirm(sStr);
                        }
                    }
                }, 200);
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer division truncates before scaling: a 1085 px edge gives 1085 / 10 = 108,
            // then 108 * 8 = 864 px, slightly under 80 percent.
            attrs.width = ScreenUtil.getScreenHeightPix(context) / 10 * 8;
        } else {
            attrs.width = ScreenUtil.getScreenWidthPix(context) / 10 * 8;
        }
        window.setAttributes(attrs);
        // Focus and showSoftInput wait for onShow because the EditText only sits in a visible,
        // focusable window at that point; requesting the keyboard earlier would usually have no
        // effect.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mEt.setFocusable(true);
                mEt.setFocusableInTouchMode(true);
                mEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEt, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        return dialog;
    }

    //底部分享弹框
    public static Dialog showShareDialog(final Context context, boolean wxShow, boolean circleShow, boolean qqShow,boolean dyShow,
                                         DialogShareClickListener mDialogShareClickListener) {
        // Public entry point for the share sheet; the four flags choose which targets appear.
        return ShowShareDialog(context, wxShow, circleShow,qqShow,dyShow, mDialogShareClickListener);
    }

    //底部分享弹框
    private static Dialog ShowShareDialog(final Context context,boolean wxShow, boolean circleShow, boolean qqShow,boolean dyShow,
                                          DialogShareClickListener mDialogShareClickListener) {
        // Bottom share sheet: each enabled target becomes visible, takes a quarter of the usable
        // width and sends its SHARE_* code to the listener; disabled targets are GONE and have no
        // click handler.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_share_view, null);
        dialog.setContentView(v);

        View wxView = v.findViewById(R.id.share_2_wx);

        View circleView = v.findViewById(R.id.share_2_circle);

        View qqView = v.findViewById(R.id.share_2_qq);

       View dyView = v.findViewById(R.id.share_2_douyin);

        // Usable width is the screen width minus 20 dp, in portrait terms even in landscape. If
        // dip2px returned 60 on a 1080 px screen, w would be 1020 and each target 255 px wide, so
        // four targets fill the row and fewer leave space unused.
        int w = ScreenUtil.getScreenWidthPix(context)- ScreenUtil.dip2px(context,20);

        // New LinearLayout.LayoutParams replace the layout's own params, so any margins or weights
        // set in XML for these targets are lost; the parent must be a LinearLayout for these
        // params to apply.
        if (wxShow){
            wxView.setVisibility(View.VISIBLE);
            wxView.setLayoutParams(new LinearLayout.LayoutParams(w/4,ViewGroup.LayoutParams.WRAP_CONTENT));
            // Tapping a target closes the sheet first, then reports SHARE_WX; the other targets
            // follow the same order with their own codes.
            wxView.setOnClickListener(view -> {
                dialog.dismiss();
                if (mDialogShareClickListener != null) {
                    mDialogShareClickListener.share(DialogShareClickListener.SHARE_WX);
                }
            });
        }else{
            wxView.setVisibility(View.GONE);
        }

        if (circleShow){
            circleView.setVisibility(View.VISIBLE);
            circleView.setLayoutParams(new LinearLayout.LayoutParams(w/4,ViewGroup.LayoutParams.WRAP_CONTENT));
            circleView.setOnClickListener(view -> {
                dialog.dismiss();
                if (mDialogShareClickListener != null) {
                    mDialogShareClickListener.share(DialogShareClickListener.SHARE_CIRCLE);
                }
            });
        }else{
            circleView.setVisibility(View.GONE);
        }

        if (qqShow){
            qqView.setVisibility(View.VISIBLE);
            qqView.setLayoutParams(new LinearLayout.LayoutParams(w/4,ViewGroup.LayoutParams.WRAP_CONTENT));
            qqView.setOnClickListener(view -> {
                dialog.dismiss();
                if (mDialogShareClickListener != null) {
                    mDialogShareClickListener.share(DialogShareClickListener.SHARE_QQ);
                }
            });
        }else{
            qqView.setVisibility(View.GONE);
        }

        if (dyShow){
            dyView.setVisibility(View.VISIBLE);
            dyView.setLayoutParams(new LinearLayout.LayoutParams(w/4,ViewGroup.LayoutParams.WRAP_CONTENT));
            dyView.setOnClickListener(view -> {
                dialog.dismiss();
                if (mDialogShareClickListener != null) {
                    mDialogShareClickListener.share(DialogShareClickListener.SHARE_DY);
                }
            });
        }else{
            dyView.setVisibility(View.GONE);
        }


        // The cancel button only closes the sheet; the listener's cancel() is not called from
        // here.
        v.findViewById(R.id.dialog_share_cancel).setOnClickListener(v1 -> {
            //取消按钮事件
            dialog.dismiss();
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Sheet width follows the screen's short edge in landscape, so it can differ from w, which
        // is computed from the screen width.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.width = ScreenUtil.getScreenHeightPix(context);
        } else {
            attrs.width = ScreenUtil.getScreenWidthPix(context);
        }
        window.setAttributes(attrs);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(attrs);
        dialog.show();
        return dialog;
    }

    //修改名称弹窗
    public static Dialog showAlterPreNameDialog(final Context context, String content, String title, String subTitle, String hint, int limitCount,
                                                CommonDialogs.DialogItemClickListener dialogClickListener) {
        // Public entry point for the rename dialog.
        return ShowAlterPreNameDialog(context, content, title, subTitle, hint, limitCount, dialogClickListener);
    }

    /**
     * Same editor as the nickname dialog, with two differences on confirm: the empty-input toast
     * shows the hint text, and any input containing "/" is refused.
     */
    private static Dialog ShowAlterPreNameDialog(final Context context, String content, String title, String subTitle, String hint, int limitCount,
                                                 CommonDialogs.DialogItemClickListener dialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_nickname, null);
        dialog.setContentView(v);
        TextView mTitle = v.findViewById(R.id.et_dialog_title);
        TextView mSubTitle = v.findViewById(R.id.et_dialog_sub_title);
        final EditText mEt = v.findViewById(R.id.et_dialog_et);

        mTitle.setText(title);
        mSubTitle.setText(subTitle);

        if (limitCount == 1) {
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                if (content.length() > 11) {
                    content = content.substring(0, 11);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        } else if (limitCount == 2) {
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(32)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                if (content.length() > 32) {
                    content = content.substring(0, 32);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        } else if (limitCount == 3) {
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                if (content.length() > 20) {
                    content = content.substring(0, 20);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        } else {
            mEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });

            if (TextUtils.isEmpty(content)) {
                mEt.setHint(hint);
            } else {
                if (content.length() > 20) {
                    content = content.substring(0, 20);
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                } else {
                    mEt.setText(content);
                    mEt.setSelection(content.length());
                }
            }
        }


        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮事件
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String sStr = mEt.getText().toString().trim();
                        if (TextUtils.isEmpty(sStr)) {
                            // The hint argument doubles as the toast message, so callers with
                            // limitCount 1 should pass a hint that reads well as an error.
                            if (limitCount == 1) {
                                ((MBaseActivity) context).toast(hint);
                            }
                            return;
                        }
                        // A slash anywhere in the trimmed text is refused with a toast and the
                        // dialog stays open, for example "a/b" cannot be confirmed.
                        if (!TextUtils.isEmpty(sStr) && sStr.contains("/")) {
                            ((MBaseActivity) context).toast("文件名称不可以包含斜线/");
                            return;
                        }
                        dialog.dismiss();
                        if (dialogClickListener != null) {
                            dialogClickListener.confirm(sStr);
                        }
                    }
                }, 200);
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.width = ScreenUtil.getScreenHeightPix(context) / 10 * 8;
        } else {
            attrs.width = ScreenUtil.getScreenWidthPix(context) / 10 * 8;
        }
        window.setAttributes(attrs);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mEt.setFocusable(true);
                mEt.setFocusableInTouchMode(true);
                mEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEt, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        return dialog;
    }

    //选择机构人
    public static Dialog showChooseVerifyCompanyListDialog(final Context context, String title, List<VerifyCompanyEntity> items,
                                                           DialogChooseCompanyItemClickListener dialogClickListener) {
        // Converts the list to an array for the builder; a null list throws NullPointerException
        // here.
        return ShowChooseVerifyCompanyListDialog(context, title, items.toArray(new VerifyCompanyEntity[items.size()]), dialogClickListener);
    }

    //选择机构人
    private static Dialog ShowChooseVerifyCompanyListDialog(final Context context, String title, VerifyCompanyEntity[] items,
                                                            DialogChooseCompanyItemClickListener dialogClickListener) {
        // Single-choice list built in code: each VerifyCompanyEntity becomes a tappable row, and
        // tapping a row closes the dialog and passes that entity to the listener.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(v);
        TextView line = v.findViewById(R.id.divider);
        // An empty or null title hides both the title and its divider, which changes which row
        // backgrounds are used below.
        if (TextUtils.isEmpty(title)) {
            v.<TextView>findViewById(R.id.title).setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            v.<TextView>findViewById(R.id.title).setText(title);
            v.<TextView>findViewById(R.id.title).setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        LinearLayout dialogLayout = v.findViewById(R.id.dialogLayout);
        // Any rows already in the layout's container are removed so that only the rows built here
        // appear.
        dialogLayout.removeAllViews();
        int length = items.length;
        // A lone row with no title above it is both top and bottom, so it gets the fully rounded
        // single-item background. With a title, a single item takes the loop below instead and
        // gets the bottom background.
        if (length == 1 && TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.height = ScreenUtil.dip2px(context, 54);
            layoutparams.rightMargin = 1;
            TextView radioText = new TextView(context);
            radioText.setLayoutParams(layoutparams);
            radioText.setTextSize(16);
            // Row text is the staff name followed by the institution name in square brackets; a
            // null field shows as "null".
            radioText.setText(items[0].institution_staff + "[" + items[0].institution_name + "]");
            // The tag carries the entity, so the click handler reads the exact item for this row
            // back from the view.
            radioText.setTag(items[0]);
            radioText.setTextColor(context.getResources().getColor(R.color.color_333));
            int dpValue = ScreenUtil.dip2px(context, 5);
            radioText.setPadding(dpValue, dpValue, dpValue, dpValue);
            radioText.setSingleLine(true);
            radioText.setGravity(Gravity.CENTER);
            radioText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    VerifyCompanyEntity item = (VerifyCompanyEntity) radioText.getTag();
                    if (dialogClickListener != null) {
                        dialogClickListener.confirm(item);
                    }
                }
            });
            radioText.setBackgroundResource(R.drawable.dialog_item_background);
            dialogLayout.addView(radioText);

        } else {
            // An empty list skips this loop and leaves the container empty, so only the ok button
            // remains.
            for (int i = 0; i < items.length; i++) {
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams.height = ScreenUtil.dip2px(context, 54);
                layoutparams.rightMargin = 1;
                TextView radioText = new TextView(context);
                radioText.setLayoutParams(layoutparams);
                radioText.setTextSize(16);
                radioText.setText(items[i].institution_staff + "[" + items[i].institution_name + "]");
                radioText.setTextColor(context.getResources().getColor(R.color.color_333));
                int dpValue = ScreenUtil.dip2px(context, 5);
                radioText.setPadding(dpValue, dpValue, dpValue, dpValue);
                radioText.setSingleLine(true);
                radioText.setGravity(Gravity.CENTER);
                radioText.setTag(items[i]);
                radioText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        VerifyCompanyEntity item = (VerifyCompanyEntity) radioText.getTag();
                        if (dialogClickListener != null) {
                            dialogClickListener.confirm(item);
                        }
                    }
                });
                dialogLayout.addView(radioText);

                // Background by position: with three items and no title the rows get top, middle,
                // bottom; with a title they get middle, middle, bottom, since the title sits above
                // the first row. Every row but the last is followed by a 1 px divider.
                if (i != length - 1) {
                    if (TextUtils.isEmpty(title) && i == 0) {
                        radioText.setBackgroundResource(R.drawable.dialog_item_top_background);
                    } else {
                        radioText.setBackgroundResource(R.drawable.dialog_item_middle_background);
                    }
                    // The divider is a plain 1 px high TextView used only for its colour_f7
                    // background.
                    TextView tv = new TextView(context);
                    LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    tv.setLayoutParams(layoutparams2);
                    tv.setBackgroundResource(R.color.color_f7);
                    dialogLayout.addView(tv);
                } else {
                    radioText.setBackgroundResource(R.drawable.dialog_item_bottom_background);
                }
            }
        }
        // The ok button only closes the dialog; no listener method is called.
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Full screen width in every orientation, bottom-anchored.
        attrs.width = ScreenUtil.getScreenWidthPix(context);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(attrs);
        dialog.show();
        return dialog;
    }

    //选择检测模型
    public static Dialog showAlgorithmDialog(final Context context, String title, List<AlgorithmModelEntity> items, DialogAlgorithmClickListener dialogClickListener) {
        // Public entry point for the model chooser.
        return ShowAlgorithmDialog(context, title, items, dialogClickListener);
    }

    //选择检测模型
    private static Dialog ShowAlgorithmDialog(final Context context, String title, List<AlgorithmModelEntity> items, DialogAlgorithmClickListener dialogClickListener) {
        // Same row-building scheme as the company chooser, applied to AlgorithmModelEntity rows
        // labelled with displayName; a null list throws on items.size().
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(v);
        TextView line = v.findViewById(R.id.divider);
        if (TextUtils.isEmpty(title)) {
            v.<TextView>findViewById(R.id.title).setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            v.<TextView>findViewById(R.id.title).setText(title);
            v.<TextView>findViewById(R.id.title).setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        LinearLayout dialogLayout = v.findViewById(R.id.dialogLayout);
        dialogLayout.removeAllViews();
        int length = items.size();
        // Single untitled item: one fully rounded row whose click returns items.get(0).
        if (length == 1 && TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.height = ScreenUtil.dip2px(context, 54);
            layoutparams.rightMargin = 1;
            TextView radioText = new TextView(context);
            radioText.setLayoutParams(layoutparams);
            radioText.setTextSize(16);
            radioText.setText(items.get(0).displayName);
            radioText.setTextColor(context.getResources().getColor(R.color.color_333));
            int dpValue = ScreenUtil.dip2px(context, 5);
            radioText.setPadding(dpValue, dpValue, dpValue, dpValue);
            radioText.setSingleLine(true);
            radioText.setGravity(Gravity.CENTER);
            radioText.setTag(items.get(0));
            radioText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.confirm((AlgorithmModelEntity) radioText.getTag());
                    }
                }
            });
            radioText.setBackgroundResource(R.drawable.dialog_item_background);
            dialogLayout.addView(radioText);

        } else {
            // Multi-row case; row backgrounds and dividers follow the same rule as the company
            // chooser.
            for (int i = 0; i < items.size(); i++) {
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams.height = ScreenUtil.dip2px(context, 54);
                layoutparams.rightMargin = 1;
                TextView radioText = new TextView(context);
                radioText.setLayoutParams(layoutparams);
                radioText.setTextSize(16);
                radioText.setText(items.get(i).displayName);
                radioText.setTextColor(context.getResources().getColor(R.color.color_333));
                int dpValue = ScreenUtil.dip2px(context, 5);
                radioText.setPadding(dpValue, dpValue, dpValue, dpValue);
                radioText.setSingleLine(true);
                radioText.setGravity(Gravity.CENTER);
                radioText.setTag(items.get(i));
                radioText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (dialogClickListener != null) {
                            dialogClickListener.confirm((AlgorithmModelEntity) radioText.getTag());
                        }
                    }
                });
                dialogLayout.addView(radioText);

                // For the last row, i equals length - 1, which is why it receives the bottom
                // background and no trailing divider.
                if (i != length - 1) {
                    if (TextUtils.isEmpty(title) && i == 0) {
                        radioText.setBackgroundResource(R.drawable.dialog_item_top_background);
                    } else {
                        radioText.setBackgroundResource(R.drawable.dialog_item_middle_background);
                    }
                    TextView tv = new TextView(context);
                    LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    tv.setLayoutParams(layoutparams2);
                    tv.setBackgroundResource(R.color.color_f7);
                    dialogLayout.addView(tv);
                } else {
                    radioText.setBackgroundResource(R.drawable.dialog_item_bottom_background);
                }
            }
        }
        // Closes the dialog only; the listener's cancel() is not called from here.
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ScreenUtil.getScreenWidthPix(context);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(attrs);
        dialog.show();
        return dialog;
    }

    //恢复任务
    public static Dialog showRecoverTaskDialog(final Context context, TaskData mTaskEntity, TaskEntity data, DialogRecoverClickListener dialogClickListener) {
        // Public entry point for the recovery prompt.
        return ShowRecoverTaskDialog(context, mTaskEntity, data, dialogClickListener);
    }

    //恢复任务
    private static Dialog ShowRecoverTaskDialog(final Context context, TaskData mTaskEntity, TaskEntity data, DialogRecoverClickListener dialogClickListener) {
        // Cannot be dismissed by back press or an outside tap, so the user has to choose delete or
        // recover.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_recover_task, null);
        dialog.setContentView(v);

        TextView recoverCount = v.findViewById(R.id.tv_dep_count);
        TextView depName = v.findViewById(R.id.tv_dep_name);
        TextView depPerName = v.findViewById(R.id.tv_dep_person_name);
        TextView depTime = v.findViewById(R.id.tv_dep_time);


        // Department, staff and date come from data.filter, which must be non-null.
        depName.setText(data.filter.department);
        depPerName.setText(data.filter.staff);
        // Progress is the number of collected items over the planned total, for example 3
        // collected of 10 planned shows "3/10".
        recoverCount.setText(mTaskEntity.collectionList.size() + "/" + data.filter.collection_num);
        depTime.setText(data.filter.filter_date);
        // Both buttons call the listener first and dismiss afterwards, so the listener sees the
        // dialog still showing.
        v.findViewById(R.id.dialog_delete).setOnClickListener(v1 -> {
            //放弃删除
            if (dialogClickListener != null) {
                dialogClickListener.deleteTask(data);
            }
            dialog.dismiss();
        });
        v.findViewById(R.id.dialog_recover).setOnClickListener(v2 -> {
            //确定恢复
            if (dialogClickListener != null) {
                dialogClickListener.recover(data);
            }
            dialog.dismiss();
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attrs.width = ScreenUtil.getScreenHeightPix(context) / 10 * 8;
        } else {
            attrs.width = ScreenUtil.getScreenWidthPix(context) / 10 * 8;
        }
        // Centred vertically at 80 percent width, using the bounce animation instead of the
        // bottom-slide one.
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setWindowAnimations(R.style.dialogAnimBounce);
        window.setAttributes(attrs);
        dialog.show();

        return dialog;
    }

    //loading
    public static Dialog showLoadingDialog(final Context context, String backUrl) {
        // Public entry point for the loading overlay.
        return ShowLoadingDialog(context, backUrl);
    }

    //loading
    private static Dialog ShowLoadingDialog(final Context context, String backUrl) {
        // The overlay cannot be cancelled by the user; the caller must keep the returned dialog
        // and dismiss it when loading ends.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null);
        dialog.setContentView(v);

        CircleImageView circleImageView = v.findViewById(R.id.back_img);

        // backUrl is loaded as an animated GIF into the circular background view, with decoded
        // resources cached on disk.
        Glide.with(context).asGif().apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(backUrl).into(circleImageView);

        ImageView gifImage = v.findViewById(R.id.gif);

        // A custom target is used so the drawable can be started explicitly once it arrives.
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Anything other than a GifDrawable is ignored and the gif view stays empty; a GIF
                // is set and started so it animates.
                if (resource instanceof GifDrawable) {
                    gifImage.setImageDrawable(resource);
                    ((GifDrawable) resource).start();
                }
            }

            // Nothing is reset when Glide clears this target, so the gif view keeps the last
            // drawable it was given.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };

        // The bundled loading_gif resource goes into the target above rather than directly into
        // the ImageView.
        Glide.with(context).asDrawable().apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.loading_gif).into(target);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();

        // No width is set, so the window size comes from the dialog style and layout; only
        // vertical centring is applied.
        window.setGravity(Gravity.CENTER_VERTICAL);

        window.setAttributes(attrs);
        dialog.show();

        return dialog;
    }

    /**
     * Receives the company entity from the row the user tapped.
     */
    public interface DialogChooseCompanyItemClickListener {
        void confirm(VerifyCompanyEntity item);
    }

    /**
     * Receives the chosen model; cancel() is part of the contract but is not called by the dialogs
     * in this class.
     */
    public interface DialogAlgorithmClickListener {
        void confirm(AlgorithmModelEntity item);

        void cancel();
    }

    /**
     * Target codes passed to share(); each visible share target in the sheet sends exactly one of
     * them.
     */
    public interface DialogShareClickListener {
        int SHARE_WX = 1;
        int SHARE_CIRCLE = 2;

        int SHARE_DY = 3;

        int SHARE_QQ = 4;

        /**
         * Called after the share sheet has already been dismissed.
         */
        void share(int index);

        void cancel();
    }

    /**
     * The recovery prompt calls exactly one of these methods per button press, always with the
     * TaskEntity it was shown for.
     */
    public interface DialogRecoverClickListener {
        void recover(TaskEntity data);

        void deleteTask(TaskEntity data);
    }
}
