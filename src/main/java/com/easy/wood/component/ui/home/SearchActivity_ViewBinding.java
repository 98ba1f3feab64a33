/*
 * Wires the views and event handlers of SearchActivity to the activity's layout and removes them
 * again on unbind. The constructor looks up each view by id, casts it and stores it in the
 * activity's fields. It attaches listeners that forward clicks, editor actions and after-text
 * changes to the activity's methods. It keeps its own references to the views that have listeners,
 * so unbind can detach exactly those listeners.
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

/**
 * The view fields below exist only so unbind can remove the listeners it set.
 */
public class SearchActivity_ViewBinding implements Unbinder {

    private SearchActivity target;

    private View searchBackView;
    private View editSearchView;
    private TextWatcher editSearchTextWatcher;
    private View searchKeyBtnView;
    private View clearEditSearchView;

    /**
     * Uses the window's decor view as the root, so every id is looked up across the whole activity
     * layout.
     */
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent, so a layout without any of these views stops
        // binding at once.
        view = Utils.findRequiredView(source, R.id.search_back, "field 'searchBack' and method 'click'");
        target.searchBack = Utils.castView(view, R.id.search_back, "field 'searchBack'", ImageView.class);
        this.searchBackView = view;
        // All three clickable views go through one click method that switches on the view id.
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_search, "field 'mEtSearch', method 'onEditorAction', and method 'afterAmountTextChanged'");
        target.mEtSearch = Utils.castView(view, R.id.edit_search, "field 'mEtSearch'", EditText.class);
        this.editSearchView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The TextView from the listener is cast to EditText to match the activity
                // method's parameter.
                return target.onEditorAction(Utils.castParam(p0, "onEditorAction", 0, "onEditorAction", 0, EditText.class), p1, p2);
            }
        });
        // Only afterTextChanged is forwarded. The watcher is stored so unbind can remove this
        // exact instance.
        this.editSearchTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
                target.afterAmountTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        };
        ((TextView) view).addTextChangedListener(this.editSearchTextWatcher);
        view = Utils.findRequiredView(source, R.id.search_key_btn, "field 'searchBtn' and method 'click'");
        target.searchBtn = Utils.castView(view, R.id.search_key_btn, "field 'searchBtn'", TextView.class);
        this.searchKeyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_edit_search, "field 'clearEditSearch' and method 'click'");
        target.clearEditSearch = Utils.castView(view, R.id.clear_edit_search, "field 'clearEditSearch'", ImageView.class);
        this.clearEditSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wiki_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchBack = null;
        target.mEtSearch = null;
        target.searchBtn = null;
        target.clearEditSearch = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        this.searchBackView.setOnClickListener(null);
        this.searchBackView = null;
        ((TextView) this.editSearchView).setOnEditorActionListener(null);
        ((TextView) this.editSearchView).removeTextChangedListener(this.editSearchTextWatcher);
        this.editSearchTextWatcher = null;
        this.editSearchView = null;
        this.searchKeyBtnView.setOnClickListener(null);
        this.searchKeyBtnView = null;
        this.clearEditSearchView.setOnClickListener(null);
        this.clearEditSearchView = null;
    }
}
