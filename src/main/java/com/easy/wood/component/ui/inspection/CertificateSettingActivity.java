/*
 * Declares a screen registered with ARouter under a fixed path, and the static start method opens
 * it by that same path, so the two strings must stay equal.
 */
package com.easy.wood.component.ui.inspection;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;

@Route(path = "/inspection/CertificateSettingActivity")
public class CertificateSettingActivity extends MBaseActivity {
    @Override
    protected void initViews() {

    }

    public static void start() {
        ARouter.getInstance().build("/inspection/CertificateSettingActivity").navigation();
    }
}
