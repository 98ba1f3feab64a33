/*
 * Registers a screen under a router path, with a start() helper that navigates to that path;
 * initViews is empty, so the screen sets no layout of its own.
 */
package com.easy.wood.component.ui.inspection;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;

@Route(path = "/inspection/HelpOnlineActivity")
public class HelpOnlineActivity extends MBaseActivity {

    public static void start() {
        ARouter.getInstance().build("/inspection/HelpOnlineActivity").navigation();
    }

    @Override
    protected void initViews() {

    }
}
