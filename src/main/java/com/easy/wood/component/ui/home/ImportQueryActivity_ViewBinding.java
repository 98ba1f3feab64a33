/*
 * Connects the six criteria EditTexts and the query button to ImportQueryActivity, and undoes both
 * on unbind. The button's click reaches the activity's onClick through a debouncing listener, so a
 * burst of taps does not start several navigations at once.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class ImportQueryActivity_ViewBinding implements Unbinder {
  private ImportQueryActivity target;

  private View view7f090185;

  public ImportQueryActivity_ViewBinding(ImportQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImportQueryActivity_ViewBinding(final ImportQueryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or if the view is not an EditText.
    target.etClassify = Utils.findRequiredViewAsType(source, R.id.et_classification, "field 'etClassify'", EditText.class);
    target.etLatin = Utils.findRequiredViewAsType(source, R.id.et_latin, "field 'etLatin'", EditText.class);
    target.etChinese = Utils.findRequiredViewAsType(source, R.id.et_chinese, "field 'etChinese'", EditText.class);
    target.etProductName = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'etProductName'", EditText.class);
    target.etAbroadName = Utils.findRequiredViewAsType(source, R.id.et_abroad_name, "field 'etAbroadName'", EditText.class);
    target.etOrigin = Utils.findRequiredViewAsType(source, R.id.et_origin, "field 'etOrigin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.import_query_btn, "method 'onClick'");
    // The button is kept in a field so that unbind can remove its listener.
    view7f090185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImportQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etClassify = null;
    target.etLatin = null;
    target.etChinese = null;
    target.etProductName = null;
    target.etAbroadName = null;
    target.etOrigin = null;

    // Removing the listener stops a late click from calling onClick on the released activity,
    // whose fields are now null.
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
  }
}
