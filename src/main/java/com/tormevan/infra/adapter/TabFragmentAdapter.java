/*
 * Pager adapter that serves a fixed array of fragments, one page per element, in array order.
 */
package com.tormevan.infra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Tab页面适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference: its length sets the page count, and positions index it directly.
     */
    private Fragment[] fragments;

    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
