/*
 * Supplies the pages of a swipeable pager, filled by repeated addFragment calls before the adapter
 * is used. Each call appends to parallel fragment, title and icon lists, so one index picks a
 * matching fragment and icon.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<Integer> mFragmentDrawableList = new ArrayList<>();
    Context c;

    public ScreenSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {

        Log.e("gffff", "getCount: " + mFragmentList.size());
        // Counts the icon list, which has the same size as the fragment list because addFragment
        // appends to both.
        return mFragmentDrawableList.size();
    }

    /**
     * Returning null means tabs take their look from getPageIcon instead.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Tabs show icons only
        return null;
    }

    public int getPageIcon(int position) {
        return mFragmentDrawableList.get(position);
    }

    /**
     * Also keeps the most recent context passed in.
     */
    public void addFragment(Context c, Fragment fragment, String title, final int drawableId) {
        this.c = c;
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);

        mFragmentDrawableList.add(drawableId);
    }
}
