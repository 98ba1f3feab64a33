/*
 * Generates a digital certificate from the report id given as the "id" extra, then fetches that
 * certificate and shows its image. The two requests are chained through CertCallback, which sends
 * any failure to a toast and the error view and calls onCert only with a non-null entity on code
 * 0. The finish button opens the certificate list and closes this screen.
 */
package com.easy.wood.component.ui.inspection;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.TaskFilterReportEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成数字证书
 */
@Route(path = "/inspection/CreateDigitalCertActivity")
public class CreateDigitalCertActivity extends MBaseActivity {

    public static void start(String id, int position) {
        // Only id is put into the intent; loadBaseData reads it back under the same key.
        ARouter.getInstance().build("/inspection/CreateDigitalCertActivity")
                .withString("id", id)
                .navigation();
    }

    ImageView imageView;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_digital_certification_detail);
        setTitleText("生成数字证书");
        imageView = findViewById(R.id.cert_img);
        TextView btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setText("完成");
        btnSubmit.setOnClickListener(v -> {
            DigitalCertificationsActivity.start();
            finish();
        });
        loadBaseData();
    }

    //按核验报告生成证书
    @Override
    public void loadBaseData() {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", getIntent().getStringExtra("id"));
        // The generated certificate's id from this response is passed to loadCert for the second
        // request.
        MainHttpUtil.generate(params, new CertCallback() {
            @Override
            void onCert(TaskFilterReportEntity cert) {
                loadCert(cert.id);
            }
        });
    }

    //获取证书信息并显示
    void loadCert(String id) {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", id);
        MainHttpUtil.cert(params, new CertCallback() {
            @Override
            void onCert(TaskFilterReportEntity cert) {
                WImageLoader.loadImage(CreateDigitalCertActivity.this, cert.cert_img, imageView);
                // The content view is shown only here, so it appears only when both requests
                // succeed.
                bindBaseView();
            }
        });
    }

    /**
     * A non-static inner class, so its handlers can call the activity's toast and bindNetErrView.
     */
    abstract class CertCallback extends HttpCallback<TaskFilterReportEntity> {
        @Override
        public Type getType() {
            return new TypeToken<JsonBean<TaskFilterReportEntity>>() {
            }.getType();
        }

        @Override
        public void onSuccess(int code, String msg, TaskFilterReportEntity cert) {
            // A non-zero code or an empty entity shows the server message and the error view
            // instead of calling onCert.
            if (code != 0 || cert == null) {
                toast(msg);
                bindNetErrView();
                return;
            }
            onCert(cert);
        }

        @Override
        public void onError(String error) {
            toast(error);
            bindNetErrView();
        }

        /**
         * Receives only a non-null certificate from a successful response.
         */
        abstract void onCert(TaskFilterReportEntity cert);
    }
}
