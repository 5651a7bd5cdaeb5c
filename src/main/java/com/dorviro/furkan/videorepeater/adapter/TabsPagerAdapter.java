package com.dorviro.furkan.videorepeater.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorviro.furkan.videorepeater.activities.MainPageActivity;
import com.dorviro.furkan.videorepeater.activities.NewsActivity;
import com.dorviro.furkan.videorepeater.activities.RecentListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Three fixed pages. Each fragment is built once in the constructor and handed back on every
 * getItem call. After the activity is recreated the fragment manager shows the fragments it
 * restored instead, so instantiateItem keeps the one shown for getFragment.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments=null;

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);

        mFragments = new ArrayList<>();
        // The list order sets the tab order: index 0 is main, 1 is recents, 2 is news.
        mFragments.add(new MainPageActivity().createFragment());
        mFragments.add(new RecentListActivity().createFragment());
        mFragments.add(new NewsActivity().createFragment());
    }

    @Override
    public Fragment getItem(int index) {
        Fragment ret=null;
        switch (index) {

            case 0:
                // 1st pager - main page
                ret= mFragments.get(0);
                break;
            case 1:
                // 2nd pager - recents page
                ret= mFragments.get(1);
                break;
            case 2:
                // 3rd pager - news page
                ret= mFragments.get(2);
                break;
        }
        // An index outside 0 to 2 returns null.
        return ret;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment shown = (Fragment) super.instantiateItem(container, position);
        mFragments.set(position, shown);
        return shown;
    }

    public Fragment getFragment(int index){
        return mFragments.get(index);
    }

    @Override
    public int getCount() {
        // This must match the number of fragments in mFragments, or getItem will return null for
        // the extra pages.
        return 3;   // get item count - equal to number of tabs
    }

}
