/*
 * Binds the RecyclerView with id discern_list into TakePhotoTestActivity.mRecyclerView and clears
 * it again on unbind.
 */
package com.easy.wood.component.ui.test;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class TakePhotoTestActivity_ViewBinding implements Unbinder {
  private TakePhotoTestActivity target;

  public TakePhotoTestActivity_ViewBinding(TakePhotoTestActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TakePhotoTestActivity_ViewBinding(TakePhotoTestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or is not a RecyclerView, so a layout
    // change fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.discern_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TakePhotoTestActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
