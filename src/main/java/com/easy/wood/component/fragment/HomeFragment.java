package com.easy.wood.component.fragment;

import com.easy.base.common.BaseFragment;
import com.easy.wood.R;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    public static BaseFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
