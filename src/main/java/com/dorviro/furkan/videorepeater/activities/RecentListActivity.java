/*
 * Hosts a RecentListFragment as the one fragment beside SingleFragmentActivity's playlist drawer.
 */
package com.dorviro.furkan.videorepeater.activities;

import android.support.v4.app.Fragment;

import com.dorviro.furkan.videorepeater.fragment.RecentListFragment;

/**
 * The recents page.
 */
public class RecentListActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new RecentListFragment();
    }
}
