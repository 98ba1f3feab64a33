/*
 * Shows one certificate image handed over through the router and lets the user save it. start()
 * puts the entity into the route as an object extra. initViews binds views, injects entity and
 * then loads the image from entity.cert_img. The submit button downloads that same image to
 * Constants.DOWNLOAD_IMAGE_PATH under a new file name and asks the media scanner to index the
 * saved file.
 */
package com.easy.wood.component.ui.inspection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.DownloadUtil;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.common.Constants;
import com.easy.wood.entity.TaskFilterReportEntity;
import com.socks.library.KLog;

import java.io.File;

@Route(path = "/inspection/DigitalCertificationDetailActivity")
public class DigitalCertificationDetailActivity extends MBaseActivity {

    @Autowired(name = "entity")
    TaskFilterReportEntity entity;

    public static void start(TaskFilterReportEntity entity) {
        ARouter.getInstance()
                .build("/inspection/DigitalCertificationDetailActivity")
                .withObject("entity", entity)
                .navigation();
    }

    @BindView(R.id.cert_img)
    ImageView imageView;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_digital_certification_detail);
        ButterKnife.bind(this);
        // Injection must happen before loadBaseData, which reads entity.cert_img; if entity were
        // still null there, that call would throw a NullPointerException.
        ARouter.getInstance().inject(this);
        setTitleText("数字证书");
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        WImageLoader.loadImage(this, entity.cert_img, imageView);
        bindBaseView();
    }

    @OnClick(R.id.btn_submit)
    void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            doDownload();
        }
    }

    /**
     * Joins a formatted current time with epoch milliseconds, giving names like
     * cert_<time>_<millis>.jpg, so repeated downloads do not reuse a name.
     */
    String generateFileName() {
        return "cert_" + StringUtils.getCurrentTime2() + "_" + System.currentTimeMillis() + ".jpg";
    }

    void doDownload() {
        DownloadUtil downloadUtil = new DownloadUtil();
        showProgress("下载中");
        // The download is keyed by entity.id and fetched from entity.cert_img, the same URL the
        // image view shows; the progress dialog is closed in both onSuccess and onError.
        downloadUtil.download(entity.id, Constants.DOWNLOAD_IMAGE_PATH, generateFileName(), entity.cert_img, new DownloadUtil.Callback() {
            @Override
            public void onSuccess(File file) {
                toast("下载完成");
                KLog.e(file.getAbsolutePath());
                // The scan broadcast for the file's Uri asks the system to index the saved image
                // so it shows up in media apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                hideProgress();
            }

            @Override
            public void onProgress(int total) {
                KLog.e(total);
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }
}
