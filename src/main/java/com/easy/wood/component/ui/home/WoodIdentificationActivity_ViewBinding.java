/*
 * Fills the eight view fields of WoodIdentificationActivity from its layout and clears them again
 * on unbind. No click listeners are attached here; the activity wires its own reply button. A
 * missing view or one of the wrong type fails the whole binding when this object is constructed.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;

public class WoodIdentificationActivity_ViewBinding implements Unbinder {
  private WoodIdentificationActivity target;

  public WoodIdentificationActivity_ViewBinding(WoodIdentificationActivity target) {
    // The decor view is the lookup root, so setAbContentView must have run first, as it does in
    // initViews.
    this(target, target.getWindow().getDecorView());
  }

  public WoodIdentificationActivity_ViewBinding(WoodIdentificationActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name, when the id is absent
    // or the view has an unexpected type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.publish_content, "field 'tvContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_identify_img, "field 'mRecyclerView'", RecyclerView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.btn_reply, "field 'btnReply'", TextView.class);
    target.mCommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'mCommentRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WoodIdentificationActivity target = this.target;
    // A second unbind hits this check because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled; nothing else refers to the activity from here.
    target.tvContent = null;
    target.mRecyclerView = null;
    target.head = null;
    target.author = null;
    target.count = null;
    target.etComment = null;
    target.btnReply = null;
    target.mCommentRecyclerView = null;
  }
}
