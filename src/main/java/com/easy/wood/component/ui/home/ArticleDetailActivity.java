/*
 * Shows one article fetched by id and lets the user add it to or remove it from their collection.
 * initViews binds the views, injects the route id and calls loadBaseData, whose response is stored
 * in entity and drawn by bindArticle. The body goes into the WebView as a wrapped HTML page, or
 * into a TextView through Html.fromHtml when that fails. The collect icon's tag (1 or 2) holds the
 * state that onClick reads, and collectArticle stores the returned collect record whose id
 * cancelCollectArticle later sends. onResume and onPause time each visible period and report it as
 * a browse event, and onDestroy tears the WebView down.
 */
package com.easy.wood.component.ui.home;

import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.common.Constants;
import com.easy.wood.entity.ArticleCollectEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.JAnalyticsUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/ArticleDetailActivity")
public class ArticleDetailActivity extends MBaseActivity {

    /**
     * Response of the detail request; null until a load succeeds, and both collect calls and the
     * onPause title read from it.
     */
    IWoodEntity entity;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    /**
     * Filled from the intent extra "id" by ARouter.getInstance().inject and sent as the "id"
     * parameter of the detail request.
     */
    String id;
    @BindView(R.id.content)
    WebView mWebView;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    /**
     * Wall-clock start of the current visible period, set in onResume; -1 before the first resume.
     */
    private long lastTime = -1;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTitleText("详情");
        // Runs last because the request reads id from the inject above and its callback writes
        // into the views bound by ButterKnife.
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", id);
        MainHttpUtil.newsDetail(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity iWoodEntity) {
                // A code other than 0 closes the screen instead of showing partial data;
                // bindBaseView still runs in both cases.
                if (code == 0) {
                    entity = iWoodEntity;
                    bindArticle(iWoodEntity);
                } else {
                    finish();
                }
                bindBaseView();
            }
        });
    }

    @OnClick({R.id.iv_collect})
    void onClick(View view) {
        // Tag 1 means not yet collected (set by bindArticle or a successful cancel), so a click
        // collects; any other tag, 2 after a collect, cancels.
        if ((int) ivCollect.getTag() == 1) {
            collectArticle();
        } else {
            cancelCollectArticle();
        }
    }

    void collectArticle() {
        showProgress();
        Map<String, String> map = new HashMap<>(16);
        // Needs a loaded entity; the article id and the current user's id identify the collect
        // record to create.
        map.put("newsId", entity.newsDetail.id);
        map.put("creator", UserInfoManager.getUser().id);
        MainHttpUtil.collectArticle(map, new HttpCallback<ArticleCollectEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<ArticleCollectEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, ArticleCollectEntity collectDetail) {
                hideProgress();
                // Only code 0 changes state; other codes just clear the progress indicator and
                // leave the icon and tag as they were.
                if (code == 0) {
                    toast("收藏成功");
                    try {
                        // The returned record is kept because cancelCollectArticle sends its id to
                        // remove the collection.
                        entity.collectDetail = collectDetail;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ivCollect.setImageResource(R.drawable.icon_add_evaluation);
                    ivCollect.setTag(2);
                }
            }

            @Override
            public void onError(String error) {
                // Hides the progress shown before the request so a failed call does not leave it
                // on screen.
                super.onError(error);
                hideProgress();
            }
        });
    }

    void cancelCollectArticle() {
        // Without a stored collect record there is no id to cancel, so the click does nothing and
        // no progress is shown.
        if (entity.collectDetail == null) {
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>(16);
        map.put("id", entity.collectDetail.id);
        MainHttpUtil.cancelCollectArticle(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity iWoodEntity) {
                hideProgress();
                // On success the icon and tag go back to the not-collected state, so the next
                // click collects again.
                if (code == 0) {
                    toast("取消收藏成功");
                    ivCollect.setImageResource(R.drawable.icon_add_evaluation1);
                    ivCollect.setTag(1);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
            }
        });
    }

    /**
     * Fills the header from info.newsDetail, hiding each of title, author, date and image when
     * empty instead of leaving a blank row. It is called right after entity is set to the same
     * object, so info and entity are interchangeable here.
     */
    private void bindArticle(IWoodEntity info) {
        if (TextUtils.isEmpty(info.newsDetail.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(info.newsDetail.title);
        }
        if (TextUtils.isEmpty(info.newsDetail.author)) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText(info.newsDetail.author);
        }
        if (TextUtils.isEmpty(info.newsDetail.pubDate)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(info.newsDetail.pubDate);
        }

        // A collect record in the response means the article is already collected, giving tag 2
        // and icon_add_evaluation; otherwise tag 1 and icon_add_evaluation1.
        if (info.collectDetail == null) {
            ivCollect.setImageResource(R.drawable.icon_add_evaluation1);
            ivCollect.setTag(1);
        } else {
            ivCollect.setImageResource(R.drawable.icon_add_evaluation);
            ivCollect.setTag(2);
        }
        if (TextUtils.isEmpty(entity.newsDetail.image)) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            WImageLoader.loadImage(this, entity.newsDetail.image, img);
        }
        // If the WebView setup throws, the body is shown as HTML-rendered text in mTvContent
        // instead.
        try {
            initWebViews(entity.newsDetail.content);
        } catch (Exception e) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(Html.fromHtml(entity.newsDetail.content));
        }
    }

    private void initWebViews(String content) {
        // Same text fallback when no WebView is bound.
        if (mWebView == null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(Html.fromHtml(entity.newsDetail.content));
            return;
        }
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        //支持缩放
        webSetting.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        webSetting.setDisplayZoomControls(false);
        //使用宽视口
        webSetting.setUseWideViewPort(true);
        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        ///自适应屏幕
        webSetting.setLoadWithOverviewMode(true);
        //允许JS自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Images are fetched over the network and the cache is bypassed, so each visit loads page
        // resources anew.
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(false);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A transparent colour and a zero-alpha background drawable let the activity background
        // show behind the article.
        mWebView.setBackgroundColor(0);
        Drawable background = mWebView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }

        // The body is wrapped by getHtmlData; a null or empty body loads nothing and the WebView
        // stays blank.
        if (!TextUtils.isEmpty(content)) {
            mWebView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with Constants.HTTP_PRE or Constants.HTTPS_PRE open inside this
                // WebView and the navigation is consumed; other schemes return false and are left
                // to the WebView.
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
                // Any certificate error cancels the load, so a page with a bad certificate is not
                // shown.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        //按回退键的时候返回上一页
        mWebView.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Back first walks the WebView's own history; only when there is nothing to go back to
            // does the key fall through to the activity.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
            return false;
        });

        // Consuming every long press suppresses the WebView's default long-press handling, such as
        // text selection.
        mWebView.setOnLongClickListener(view -> true);

    }

    /**
     * Wraps a body fragment in a full page: the viewport meta fits it to the device width with
     * zoom off, and the img rule caps images at the container width with proportional height. For
     * example "<p>a</p>" becomes "<html><head>...</head><body><p>a</p></body></html>".
     */
    private String getHtmlData(String bodyHtml) {
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style>" +
                "</head><body>" + bodyHtml + "</body></html>";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of the period that onPause reports.
        lastTime = System.currentTimeMillis();
        if (null != mWebView) {
            // Restarts what onPause paused; pauseTimers and resumeTimers act on every WebView in
            // the process, not only this one.
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mWebView) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        // Any failure while reporting is swallowed so pausing is never interrupted.
        try {
            // Elapsed milliseconds divided by 1000 give seconds as a float, e.g. 12500 ms reports
            // 12.5.
            long time = System.currentTimeMillis() - lastTime;
            // Without a loaded title, the fixed label "文章详情" is sent as the article name.
            if (entity == null || entity.newsDetail == null || TextUtils.isEmpty(entity.newsDetail.title)) {
                JAnalyticsUtils.onBrowseEvent(this, "文章详情", "文章详情",
                        "文章详情", (float) time / 1000, null);
            } else {
                JAnalyticsUtils.onBrowseEvent(this, "文章详情",
                        entity.newsDetail.title,
                        "文章详情", (float) time / 1000, null);
            }
            // Reset after reporting; the next onResume sets a fresh start.
            lastTime = 0;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, pointed at about:blank, stopped, stripped of
        // its clients and destroyed, then the field is nulled so the null checks in onResume and
        // onPause skip it.
        if (mWebView != null) {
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
