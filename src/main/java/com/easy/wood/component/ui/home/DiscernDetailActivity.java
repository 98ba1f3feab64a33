/*
 * Shows a list of IWoodEntity items handed in through routing, and opens a dialog for the tapped
 * entry. The start helper packs the list under the key data. ARouter injection fills the data
 * field from that key, and initRecyclerView then builds the adapter around the list, so injection
 * has to run before the list is set up. No request is made; loading only calls bindBaseView.
 */
package com.easy.wood.component.ui.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.wood.R;
import com.easy.wood.component.adapter.DiscernDetailAdapter;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.IWoodEntity;

import java.util.List;

@Route(path = "/main/DiscernDetailActivity")
public class DiscernDetailActivity extends MBaseActivity {


  @BindView(R.id.discern_list)
  RecyclerView mRecyclerView;
  DiscernDetailAdapter mAdapter;

  @Autowired
  List<IWoodEntity> data;

  public static void start(List<IWoodEntity> infos) {
    ARouter.getInstance().build("/main/DiscernDetailActivity")
        .withObject("data", infos).navigation();
  }

  @Override
  protected void initViews() {
    setAbContentView(R.layout.activity_discern_detail);
    // Field binding must come before initRecyclerView, which reads mRecyclerView.
    ButterKnife.bind(this);
    ARouter.getInstance().inject(this);
    setTitleText("可能的结果");
    initRecyclerView();
    loadBaseData();
  }

  @Override
  public void loadBaseData() {
    bindBaseView();
  }

  void initRecyclerView() {

    // Vertical scrolling is turned off in the layout manager, and nested scrolling is turned off
    // below, so the list itself never scrolls.
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(false);
    mRecyclerView.setNestedScrollingEnabled(false);

    // The adapter's own callback and the item click listener both call show. Negative positions
    // are ignored, such as the -1 that RecyclerView reports for a detached item.
    mAdapter = new DiscernDetailAdapter(data, i -> {
      if (i >= 0) {
        show(i);
      }
    });
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    mAdapter.isFirstOnly(true);
    mAdapter.bindToRecyclerView(mRecyclerView);
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (position >= 0) {
        show(position);
      }
    });
  }

  /**
   * Looks up the entry by adapter position and opens the dialog with the device flag from
   * ConstantValues. Any exception, including one for a position past the end of the list, ends the
   * call without a dialog.
   */
  void show(int position) {
    try {
      MyCommonDialogs.showDiscernDialog(this, mAdapter.getData().get(position), ConstantValues.isDiscernDevice(),
          null);
    } catch (Exception e) {
    }
  }

  @Override
  public void finish() {
    super.finish();
  }
}
