/*
 * Binds MineFragment's eight view fields and hooks the six clickable rows to clickTitle through
 * debouncing click listeners. It keeps references to those six rows so unbind can detach their
 * listeners as well as clear the fragment's fields. The lookup throws with a message naming the
 * field or method if a required view is missing or has the wrong type.
 */
package com.easy.wood.component.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. The null check there stops a second unbind.
   */
  private MineFragment target;

  /**
   * This and the next five fields are kept only so unbind can remove the click listeners it
   * attached.
   */
  private View mineMessageView;

  private View mineSettingView;

  private View fragmentMyDiscernView;

  private View fragmentMyCollectionView;

  private View fragmentMyIdentifyView;

  private View mineUserDataView;

  /**
   * target is final because each anonymous listener below captures it to call clickTitle.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mStatusView = Utils.findRequiredView(source, R.id.fragment_status_bar, "field 'mStatusView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.fragment_nickname, "field 'nickname'", TextView.class);
    target.verifyStatus = Utils.findRequiredViewAsType(source, R.id.fragment_verify, "field 'verifyStatus'", TextView.class);
    target.discernCount = Utils.findRequiredViewAsType(source, R.id.fragment_discern_count, "field 'discernCount'", TextView.class);
    target.identifyCount = Utils.findRequiredViewAsType(source, R.id.fragment_identify_count, "field 'identifyCount'", TextView.class);
    target.collectionCount = Utils.findRequiredViewAsType(source, R.id.fragment_collection_count, "field 'collectionCount'", TextView.class);
    // One local is reused for each of the six rows. Each row is stored in its own field before its
    // listener is attached.
    View view;
    view = Utils.findRequiredView(source, R.id.mine_message, "method 'clickTitle'");
    mineMessageView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap's handling has
    // finished re-enabling clicks, so a quick double tap does not call clickTitle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'clickTitle'");
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_discern, "method 'clickTitle'");
    fragmentMyDiscernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_collection, "method 'clickTitle'");
    fragmentMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_identify, "method 'clickTitle'");
    fragmentMyIdentifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_data, "method 'clickTitle'");
    mineUserDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitle(v);
      }
    });
  }

  /**
   * Clears the eight view fields, then detaches all six listeners. The listeners hold target, so
   * leaving them attached would keep the fragment reachable through its old views.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind a second time throws instead of acting on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mRefreshLayout = null;
    target.head = null;
    target.nickname = null;
    target.verifyStatus = null;
    target.discernCount = null;
    target.identifyCount = null;
    target.collectionCount = null;

    mineMessageView.setOnClickListener(null);
    mineMessageView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    fragmentMyDiscernView.setOnClickListener(null);
    fragmentMyDiscernView = null;
    fragmentMyCollectionView.setOnClickListener(null);
    fragmentMyCollectionView = null;
    fragmentMyIdentifyView.setOnClickListener(null);
    fragmentMyIdentifyView = null;
    mineUserDataView.setOnClickListener(null);
    mineUserDataView = null;
  }
}
