/*
 * Shows one system message. After the layout is set and views are bound, ARouter fills id, and
 * loadBaseData sends it in the message detail request. A reply with code 0 binds the author, time
 * and HTML body, and any other code closes the screen. The body is wrapped in a small page
 * template and rendered in a WebView. The WebView is paused, resumed and torn down along with the
 * activity.
 */
package com.easy.wood.component.ui.message;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.common.Constants;
import com.easy.wood.component.router.RouterPath;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统通知
 */
@Route(path = RouterPath.MessageDetailActivity)
public class MessageDetailActivity extends MBaseActivity {
    /**
     * Filled by ARouter.inject from the "id" intent extra and null until initViews runs that call,
     * so it must only be read afterwards.
     */
    @Autowired(name = "id")
    String id;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.content)
    WebView mWebView;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // Injection must come before loadBaseData because the request reads id. ButterKnife binds
        // after setAbContentView so that the views already exist.
        ARouter.getInstance().inject(this);
        setTitleText("系统消息");
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // The request body carries only the message id, and a null id is put as it is.
        Map<String, String> params = new HashMap<>(16);
        params.put("id", id);
        MainHttpUtil.messageDetail(params, new HttpCallback<ArticleEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<ArticleEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, ArticleEntity data) {
                // Only code 0 counts as success. Any other code finishes the activity, yet
                // bindBaseView below still runs in both branches.
                if (code == 0) {
                    bindArticle(data);
                } else {
                    finish();
                }
                bindBaseView();
            }
        });

    }

    private void bindArticle(ArticleEntity entity) {
        // A null or empty author hides the author line instead of showing blank text.
        if (TextUtils.isEmpty(entity.author)) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText(entity.author);
        }
        tvTime.setText(entity.createDate);
        initWebViews(entity.message);
    }

    private void initWebViews(String html) {
        WebSettings webSettings = mWebView.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //支持缩放(适配到当前屏幕)
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        /* 设置js可以直接打开窗口，如window.open() */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        //不加载缓存内容
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 设置背景透明
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        Drawable background = mWebView.getBackground();
        if (background != null) {
            background.setAlpha(0); // 设置填充透明度 范围：0-255
        }
        // With null or empty html nothing is loaded. The clients and listeners below are still
        // attached.
        if (!TextUtils.isEmpty(html)) { // 处理网页源码
            // The wrapped markup is loaded with no base URL and no history URL, declared as UTF-8
            // HTML.
            mWebView.loadDataWithBaseURL(null, getHtmlData(html), "text/html", "utf-8", null);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            // 控制网页在WebView中响应
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with either prefix constant are loaded in this same WebView and
                // reported as handled. Any other URL returns false, so WebView goes on with it by
                // its default handling.
                if (url.startsWith(Constants.HTTP_PRE) || url.startsWith(Constants.HTTPS_PRE)) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            /**
             * progress 是webView 的加载H5数据进度
             */
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        /**
         * 返回键时webView先退回上一页
         */
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            // On key-down, Back first steps back through the WebView history. With no history, or
            // for any other key or action, false is returned so the activity handles the event,
            // and Back then leaves the screen.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
            }
            return false;
        });
        // Long presses are consumed, so the WebView shows no default long-press behaviour such as
        // text selection.
        mWebView.setOnLongClickListener(v -> true);
    }

    /**
     * Puts the body inside a minimal page. The viewport is pinned to the device width with user
     * zoom off, and images are capped at 100% width with auto height, so wide images shrink and
     * keep their aspect ratio. bodyHTML is inserted verbatim.
     */
    private String getHtmlData(String bodyHTML) {
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style>" +
                "</head>" +
                "<body>" + bodyHTML +
                "</body>" +
                "</html>";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check matters because onDestroy sets mWebView to null.
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Teardown runs in a fixed order: the WebView is detached from its parent, blanked and
            // stopped, and its clients are cleared before destroy. The field is then nulled so
            // that the pause and resume guards skip it.
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
