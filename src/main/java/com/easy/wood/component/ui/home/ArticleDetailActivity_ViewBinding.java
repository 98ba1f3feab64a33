/*
 * Binds ArticleDetailActivity's header views, collect icon, WebView and fallback TextView from a
 * view tree and routes collect-icon clicks to its onClick; unbind reverses this.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  private View ivCollectView;

  /**
   * Uses the window's decor view as the root in which the views are looked up.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or wrong view type throws instead of leaving the field
    // null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    // Kept so unbind can remove the click listener after the target is released.
    ivCollectView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so rapid taps do not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mWebView'", WebView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind throws, since the target reference is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvTime = null;
    target.ivCollect = null;
    target.img = null;
    target.mWebView = null;
    target.mTvContent = null;

    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
  }
}
