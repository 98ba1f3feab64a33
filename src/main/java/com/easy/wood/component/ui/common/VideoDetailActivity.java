/*
 * Sets only the title text; it sets no content layout and reads no intent extras.
 */
package com.easy.wood.component.ui.common;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.easy.base.common.MBaseActivity;
import com.easy.wood.component.router.RouterPath;

/**
 * 视频详情（设置页“分享”进入，不带参数）
 */
@Route(path = RouterPath.VideoDetailActivity)
public class VideoDetailActivity extends MBaseActivity {

    @Override
    protected void initViews() {
        setTitleText("视频详情");
    }
}
