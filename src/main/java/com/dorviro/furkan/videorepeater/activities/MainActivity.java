/*
 * Builds the launcher screen. A ViewPager made in code is added to the fragmentContainer of
 * SingleFragmentActivity's layout and backed by TabsPagerAdapter, and one action-bar tab is added
 * per TABS label. Tabs and pager keep each other in step: selecting a tab moves the pager to that
 * position, and a swipe fires onPageSelected, which selects the matching tab. createFragment
 * returns null, so the base class adds nothing of its own to the container.
 */
package com.dorviro.furkan.videorepeater.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.widget.FrameLayout;

import com.dorviro.furkan.videorepeater.R;
import com.dorviro.furkan.videorepeater.adapter.TabsPagerAdapter;
import com.dorviro.furkan.videorepeater.fragment.RecentListFragment;

/**
 * The launcher: the main, recents and news pages of TabsPagerAdapter in a ViewPager, with a tab
 * for each.
 */
public class MainActivity extends SingleFragmentActivity implements ActionBar.TabListener {

    /**
     * The order here must match the page order of TabsPagerAdapter, because a tab's position is
     * used directly as the pager index and onResume reads index 1 as the recents page.
     */
    private static final String[] TABS = {"Main", "Recents", "News"};
    private ViewPager viewPager;
    private TabsPagerAdapter mAdapter;

    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // A view made in code has no id; this one lets the pager be found again with
        // findViewById(R.id.pager), as the tests do.
        viewPager.setId(R.id.pager);
        ((FrameLayout) findViewById(R.id.fragmentContainer)).addView(viewPager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (String tab : TABS) {
            actionBar.addTab(actionBar.newTab().setText(tab).setTabListener(this));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
    }

    /**
     * Videos opened on another screen were added to the recents list meanwhile: the recents page
     * is redrawn over it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Index 1 is the Recents tab; the cast fails if the page order changes. refreshView runs
        // only while the fragment is attached to the activity.
        RecentListFragment recents = (RecentListFragment) mAdapter.getFragment(1);
        if (recents.isAdded()) {
            recents.refreshView();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
