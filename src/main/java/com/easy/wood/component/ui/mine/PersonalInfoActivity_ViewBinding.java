/*
 * Finds PersonalInfoActivity's avatar, nickname and gender views and wires the three clickable
 * rows to its click method, then undoes both on unbind. Each row is kept in a field of its own, so
 * unbind can remove that row's listener. The single-argument constructor uses the window's decor
 * view as the search root. Lookups fail with the quoted field or method name when an id is missing
 * from the layout.
 */
package com.easy.wood.component.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View linearHeadView;

  private View linearNicknameView;

  private View linearSexView;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_head, "method 'click'");
    linearHeadView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap opens the picker or a dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_nickname, "method 'click'");
    linearNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sex, "method 'click'");
    linearSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // Throws on a second unbind, so the fields and listeners are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.tvNickname = null;
    target.tvGender = null;

    // Removing the listeners drops the row views' references back to the activity held through the
    // anonymous listener classes.
    linearHeadView.setOnClickListener(null);
    linearHeadView = null;
    linearNicknameView.setOnClickListener(null);
    linearNicknameView = null;
    linearSexView.setOnClickListener(null);
    linearSexView = null;
  }
}
