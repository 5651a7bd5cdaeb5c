/*
 * Hosts a NewsFragment as the one fragment beside SingleFragmentActivity's playlist drawer.
 */
package com.dorviro.furkan.videorepeater.activities;

import android.support.v4.app.Fragment;

import com.dorviro.furkan.videorepeater.fragment.NewsFragment;

/**
 * The news page.
 */
public class NewsActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new NewsFragment();
    }
}
