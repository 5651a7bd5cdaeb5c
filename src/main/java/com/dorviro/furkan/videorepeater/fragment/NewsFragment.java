/*
 * Shows the news string in a padded TextView built in code, and sends a Google Analytics screen
 * view each time the fragment resumes.
 */
package com.dorviro.furkan.videorepeater.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorviro.furkan.videorepeater.R;
import com.dorviro.furkan.videorepeater.miscellaneous.AnalyticsByGoogle;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The news page: the news text.
 */
public class NewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView news = new TextView(getActivity());
        // setPadding takes pixels, not dp, so the margin looks narrower on denser screens.
        news.setPadding(32, 32, 32, 32);
        news.setText(R.string.news);
        return news;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Google Analytics screen tracking
        Tracker tracker = ((AnalyticsByGoogle) getActivity().getApplication()).getTracker();
        // The screen name is the fragment's full class name, so renaming or moving the class
        // changes it. The cast above requires the manifest's application class to be
        // AnalyticsByGoogle.
        tracker.setScreenName(getClass().getCanonicalName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
