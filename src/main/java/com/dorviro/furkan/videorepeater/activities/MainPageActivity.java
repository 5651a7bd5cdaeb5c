package com.dorviro.furkan.videorepeater.activities;

import android.support.v4.app.Fragment;

import com.dorviro.furkan.videorepeater.fragment.SearchResultFragment;

/**
 * The main page: a search with no words.
 */
public class MainPageActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new SearchResultFragment();
    }
}
