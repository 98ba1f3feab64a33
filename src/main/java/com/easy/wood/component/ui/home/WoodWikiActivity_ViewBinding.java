/*
 * Connects WoodWikiActivity's annotated fields and handlers to its layout. The constructor looks
 * up each view by id, casts it, assigns the field and attaches listeners that forward to the
 * activity's methods. unbind reverses this, nulling the fields and detaching the listeners through
 * the views it kept, and it fails if called twice.
 */
package com.easy.wood.component.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WoodWikiActivity_ViewBinding implements Unbinder {
  private WoodWikiActivity target;

  private View inputKeyView;
  private TextWatcher inputKeyTextWatcher;

  private View clearEditSearchView;

  public WoodWikiActivity_ViewBinding(WoodWikiActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WoodWikiActivity_ViewBinding(final WoodWikiActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wiki_list, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves the field and both handler methods; the description string names all of
    // them in the error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.input_key, "field 'mEtSearch', method 'onEditorAction', and method 'afterAmountTextChanged'");
    target.mEtSearch = Utils.castView(view, R.id.input_key, "field 'mEtSearch'", EditText.class);
    inputKeyView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // castParam narrows the TextView the listener receives to the EditText the activity method
        // expects.
        return target.onEditorAction(Utils.castParam(p0, "onEditorAction", 0, "onEditorAction", 0, EditText.class), p1, p2);
      }
    });
    // Only the after-change callback is forwarded; the other two are left empty.
    inputKeyTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(inputKeyTextWatcher);
    view = Utils.findRequiredView(source, R.id.clear_edit_search, "field 'clearEditSearch' and method 'click'");
    target.clearEditSearch = Utils.castView(view, R.id.clear_edit_search, "field 'clearEditSearch'", ImageView.class);
    clearEditSearchView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before forwarding to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WoodWikiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of touching released views.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEtSearch = null;
    target.clearEditSearch = null;

    ((TextView) inputKeyView).setOnEditorActionListener(null);
    ((TextView) inputKeyView).removeTextChangedListener(inputKeyTextWatcher);
    inputKeyTextWatcher = null;
    inputKeyView = null;

    clearEditSearchView.setOnClickListener(null);
    clearEditSearchView = null;
  }
}
