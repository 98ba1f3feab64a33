/*
 * Asks the server for the newest version on a background thread. If that version's code is above
 * the installed one, it requests storage permissions and shows UpdateDialog, whose confirm starts
 * DownloadAppService with the APK url. mShowProgressDialog separates a manual check (progress
 * dialog, plus "no update" and failure toasts) from a silent one. The activity is held weakly, and
 * onPostExecute stops if it is gone or finishing.
 */
package com.easy.wood.component.service.update;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.base.util.PhoneUtils;
import com.easy.wood.R;
import com.easy.wood.tools.ChannelHelper;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.lang.ref.WeakReference;

public class CheckUpdateTask extends AsyncTask<Void, Void, String> {
    /**
     * Built once when the class is loaded, so the base url and channel in effect at that moment
     * are used for every later check.
     */
    private static final String url = ConstantValues.getBaseUrl() + "/emulian-api/api/version?channel=" + ChannelHelper.getChannel();

    private WeakReference<MBaseActivity> reference;
    private ProgressDialog dialog;
    private boolean mShowProgressDialog;

    CheckVersionListener listener;

    public CheckUpdateTask(MBaseActivity context, CheckVersionListener listener, boolean showProgressDialog) {
        mShowProgressDialog = showProgressDialog;
        this.listener = listener;
        reference = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        if (mShowProgressDialog) {
            dialog = new ProgressDialog(reference.get());
            dialog.setMessage(reference.get().getString(R.string.android_auto_update_dialog_checking));
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        KLog.i(url);
        // HttpUpdateRequest returns null on any failure, which onPostExecute treats like an empty
        // response and ignores.
        return HttpUpdateRequest.get(url);
    }

    @Override
    protected void onPostExecute(String json) {
        // Dismissed before the activity check, so the progress dialog never outlives the finished
        // task.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        MBaseActivity context = reference.get();
        if (context == null || context.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(json)) {
            parseJson(json);
        }
    }

    private void parseJson(String json) {
        try {
            JsonBean jsonBean = GsonUtils.getInstance().fromJson(json, JsonBean.class);
            if (jsonBean.code == 0) {
                // data is re-serialised to JSON and parsed again, which turns whatever type
                // JsonBean holds it as into an AppVersion.
                AppVersion versionBean = GsonUtils.getInstance().fromJson(GsonUtils.getInstance().toJson(jsonBean.data), AppVersion.class);
                if (null != versionBean) {
                    // Only a strictly higher code counts: server 12 against installed 11 proceeds,
                    // while 11 against 11 falls to the "no update" branch.
                    if (versionBean.code > PhoneUtils.getCurrentAppVersionCode(reference.get())) {
                        RxPermissions rxPermissions = new RxPermissions(reference.get());
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                // A refusal reports to the listener when there is one and shows no
                                // dialog.
                                if (granted) { // Always true pre-M
                                    showDialog(reference.get(), versionBean);
                                } else {
                                    // 拒绝权限申请
                                    if (null != listener) {
                                        listener.noDownLoadPermission();
                                    }
                                }
                            });
                    } else {
                        // Silent checks stay quiet when already up to date; only manual checks
                        // toast.
                        if (mShowProgressDialog) {
                            reference.get().toast(reference.get().getResources().getString(R.string.android_auto_update_toast_no_new_update));
                        }
                    }
                } else {
                    if (mShowProgressDialog) {
                        reference.get().toast(reference.get().getResources().getString(R.string.android_auto_update_toast_no_new_update));
                    }
                }
            } else {
                // A non-zero response code toasts even on a silent check, unlike the exception
                // path below.
                reference.get().toast("检查更新失败，请稍后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mShowProgressDialog) {
                reference.get().toast("检查更新失败，请稍后再试");
            }
        }
    }

    private void showDialog(final Context context, final AppVersion versionBean) {
        if (versionBean == null) {
            return;
        }
        UpdateDialog.updateVersion(context, versionBean, new UpdateDialog.DialogUpdateVersionClickListener() {
            @Override
            public void confirm(String extr) {
                // "1" comes from the update button and starts the download; "-1" comes from the
                // skip button and does nothing.
                if ("1".equals(extr)) {
                    //开始下载
                    reference.get().toast("开始下载...");
                    downFile(versionBean.url);
                } else if ("-1".equals(extr)) {
                    //取消或暂不更新
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 启动IntentService来下载APK
     */
    private void downFile(String url) {
        // The download runs in DownloadAppService, which reads the url from the "apkurl" extra.
        Intent intent = new Intent(reference.get().getApplicationContext(), DownloadAppService.class);
        intent.putExtra("apkurl", url);
        reference.get().startService(intent);
    }
}
