/*
 * Shows a web page whose URL and screen title arrive as intent extras through ARouter. initViews
 * sets the layout and title and then hands the WebView to load, which subclasses override to feed
 * it other content.
 */
package com.easy.wood.component.ui.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.wood.R;
import com.easy.wood.component.router.RouterPath;

/**
 * 网页：打开 url
 */
@Route(path = RouterPath.CommonWebActivity)
public class CommonWebActivity extends MBaseActivity {

    /**
     * Stores the extras under "url" and "title", the keys that initViews and load read back.
     */
    public static void start(String url, String title) {
        ARouter.getInstance().build(RouterPath.CommonWebActivity).withString("url", url).withString("title", title).navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_common_web);
        setTitleText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        load(webView);
    }

    /**
     * Package-private so CommonWebBActivity in the same package can override it.
     */
    void load(WebView webView) {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initUiStatus() {
    }
}
