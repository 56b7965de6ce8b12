/*
 * FragmentPagerAdapter over a fragment list supplied by the caller; pages leaving the kept range
 * are detached but remain in the FragmentManager.
 */
package com.dralario.weilian.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页数少时用：页面一直保留
 */
public class FewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        // behavior is passed straight to the superclass, e.g. to resume only the current page.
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
