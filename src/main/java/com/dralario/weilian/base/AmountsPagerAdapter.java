/*
 * FragmentStatePagerAdapter over a fragment list supplied by the caller, so pages outside the kept
 * range are destroyed and only their saved state is kept.
 */
package com.dralario.weilian.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 页数多时用：不可见的页只保存状态
 */
public class AmountsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is used as passed; if the caller changes it, the pager sees the change only after
     * notifyDataSetChanged.
     */
    private final List<Fragment> fragments;

    public AmountsPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
