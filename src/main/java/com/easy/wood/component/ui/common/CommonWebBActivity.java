/*
 * Keeps the parent's layout and title but renders an HTML string from the "content" extra instead
 * of fetching a URL.
 */
package com.easy.wood.component.ui.common;

import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.easy.wood.component.router.RouterPath;

/**
 * 网页：显示服务器返回的 html 内容（协议、关于我们）
 */
@Route(path = RouterPath.CommonWebBActivity)
public class CommonWebBActivity extends CommonWebActivity {

    @Override
    void load(WebView webView) {
        // With a null base URL the markup must not depend on relative links.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
    }
}
