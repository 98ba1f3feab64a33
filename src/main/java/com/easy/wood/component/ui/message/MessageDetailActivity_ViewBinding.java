/*
 * Binds MessageDetailActivity's author, time and content views by id from a root view. The
 * one-argument constructor uses the window's decor view as that root. unbind clears the views
 * again.
 */
package com.easy.wood.component.ui.message;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // unbind can succeed only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAuthor = null;
    target.tvTime = null;
    target.mWebView = null;
  }
}
