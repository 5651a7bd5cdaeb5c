/*
 * Hosts a SearchResultFragment and hands the back key to it.
 */
package com.dorviro.furkan.videorepeater.activities;

import android.support.v4.app.Fragment;

import com.dorviro.furkan.videorepeater.R;
import com.dorviro.furkan.videorepeater.fragment.SearchResultFragment;

/**
 * Lists the videos that match the words of the extra search_query.
 */
public class SearchResultActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new SearchResultFragment();
    }

    /**
     * super is not called, so the activity does not finish here; what back does is left to the
     * fragment.
     */
    @Override
    public void onBackPressed() {
        ((SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).onBackPressed();
    }
}
