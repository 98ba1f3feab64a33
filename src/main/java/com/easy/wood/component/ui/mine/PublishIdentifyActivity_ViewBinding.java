/*
 * Binds the activity's three view fields from its layout and attaches a TextWatcher to the content
 * field that calls afterAmountTextChanged after every edit. unbind reverses this: it nulls the
 * fields, removes the watcher and throws if called a second time.
 */
package com.easy.wood.component.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class PublishIdentifyActivity_ViewBinding implements Unbinder {
  private PublishIdentifyActivity target;

  private View view7f090283;

  private TextWatcher view7f090283TextWatcher;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public PublishIdentifyActivity_ViewBinding(PublishIdentifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishIdentifyActivity_ViewBinding(final PublishIdentifyActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the view, naming both the field and the
    // method it serves.
    view = Utils.findRequiredView(source, R.id.publish_content, "field 'mEtContent' and method 'afterAmountTextChanged'");
    target.mEtContent = Utils.castView(view, R.id.publish_content, "field 'mEtContent'", EditText.class);
    // Kept so unbind can remove the watcher from the same view.
    view7f090283 = view;
    view7f090283TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only the after-change callback is forwarded; the other two do nothing.
        target.afterAmountTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f090283TextWatcher);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.edit_count, "field 'tvCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_identify_img, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PublishIdentifyActivity target = this.target;
    // target is nulled just below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.tvCount = null;
    target.mRecyclerView = null;

    ((TextView) view7f090283).removeTextChangedListener(view7f090283TextWatcher);
    view7f090283TextWatcher = null;
    view7f090283 = null;
  }
}
