/*
 * Pages fragments in a ViewPager from two parallel lists that addFragment fills together, so index
 * i gives both the page and its title.
 */
package com.elrolia.emoji.keyboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public TitledFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adding after a ViewPager holds this adapter needs notifyDataSetChanged, because the pager
     * checks the count against what it last saw.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
