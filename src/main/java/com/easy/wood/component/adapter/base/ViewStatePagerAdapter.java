/*
 * Page-list adapter built on FragmentStatePagerAdapter. getItem and getCount read the shared list.
 * setFragments removes every old fragment in one FragmentManager transaction and waits for it to
 * finish. It then stores the new list and tells the pager to rebuild its pages.
 */
package com.easy.wood.component.adapter.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.easy.base.common.BaseFragment;

import java.util.List;

public class ViewStatePagerAdapter extends FragmentStatePagerAdapter {

    List<BaseFragment> fragmentList;
    FragmentManager fm;

    public ViewStatePagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.fm = fm;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public void setFragments(List<BaseFragment> fragmentList) {
        // A null previous list skips the removal step entirely.
        if (this.fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (BaseFragment fragment : this.fragmentList) {
                ft.remove(fragment);
            }
            ft.commit();
            // Forces the commit to finish before notifyDataSetChanged, so the rebuilt pages never
            // meet the removed fragments.
            fm.executePendingTransactions();
        }
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }
}
