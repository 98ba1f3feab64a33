/*
 * Connects ImportInspectionActivity's views. It finds the required list view and assigns it to
 * mRecyclerView, then routes clicks on the create_task view to onClickBtn through a debouncing
 * listener. unbind releases both and may run only once.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class ImportInspectionActivity_ViewBinding implements Unbinder {
  private ImportInspectionActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View createTaskView;

  public ImportInspectionActivity_ViewBinding(ImportInspectionActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ImportInspectionActivity_ViewBinding(final ImportInspectionActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_inspection_list, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.create_task, "method 'onClickBtn'");
    createTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImportInspectionActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    createTaskView.setOnClickListener(null);
    createTaskView = null;
  }
}
