/*
 * Attaches CustomCodeActivity's views and handlers: the search field gets an editor-action
 * listener and a text watcher that call back into the activity, the clear icon and search button
 * get click listeners, and the radio group is only looked up. Each wired view is kept in a field
 * so unbind can detach exactly the listeners added here and release the target.
 */
package com.easy.wood.component.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class CustomCodeActivity_ViewBinding implements Unbinder {
  private CustomCodeActivity target;

  private View searchView;

  /**
   * Kept so the same watcher instance can be removed in unbind.
   */
  private TextWatcher searchViewTextWatcher;

  private View clearView;

  private View btnView;

  public CustomCodeActivity_ViewBinding(CustomCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomCodeActivity_ViewBinding(final CustomCodeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both callbacks on the input view.
    view = Utils.findRequiredView(source, R.id.input_key, "field 'mEtSearch', method 'onEditorAction', and method 'afterAmountTextChanged'");
    target.mEtSearch = Utils.castView(view, R.id.input_key, "field 'mEtSearch'", EditText.class);
    searchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // Casts the TextView argument to EditText to match the activity method's signature; the
      // boolean result tells the editor whether the action was consumed.
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(
          Utils.<EditText>castParam(p0, "onEditorAction", 0, "onEditorAction", 0, EditText.class), p1, p2);
      }
    });
    // Only afterTextChanged forwards to the activity; the other two callbacks are empty.
    searchViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterAmountTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(searchViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.clear_edit_search, "field 'clearEditSearch' and method 'click'");
    target.clearEditSearch = Utils.castView(view, R.id.clear_edit_search, "field 'clearEditSearch'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // No listener is set here; the activity adds its own check-change listener in loadBaseData.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.search_type, "field 'mRadioGroup'", RadioGroup.class);
    // The button has no field in the activity, so only its view is stored, for unbinding.
    view = Utils.findRequiredView(source, R.id.custom_code_btn, "method 'onClick'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomCodeActivity target = this.target;
    // A second unbind throws because target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, then each stored view loses the listeners added in the constructor
    // before its reference is dropped.
    target.mEtSearch = null;
    target.clearEditSearch = null;
    target.mRadioGroup = null;

    ((TextView) searchView).setOnEditorActionListener(null);
    ((TextView) searchView).removeTextChangedListener(searchViewTextWatcher);
    searchViewTextWatcher = null;
    searchView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
