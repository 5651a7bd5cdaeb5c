package com.dorviro.furkan.videorepeater.miscellaneous;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the Google Analytics tracker and counts video opens and searches, so
 * that every third one shows an interstitial ad before its screen.
 */
public class AnalyticsByGoogle extends Application {

    public static final String TRACKING_ID = "YOUR_TRACKING_ID";
    public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private static final int CNT_FOR_INTERSTITIAL_AD = 3;
    private Tracker mTracker;
    private InterstitialAd mInterstitialAd;
    private int cnt4WatchAd = 0;
    private int cnt4SrcAd = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);
        requestNewInterstitial();
    }

    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }

    public void manageCnt4WatchAd(Runnable launch) {
        cnt4WatchAd++;
        showAdOrRun(cnt4WatchAd, launch);
    }

    public void manageCnt4SrcAd(Runnable launch) {
        cnt4SrcAd++;
        showAdOrRun(cnt4SrcAd, launch);
    }

    /**
     * On every third count a loaded ad is shown and the launch waits until it is closed; otherwise
     * the launch runs at once.
     */
    private void showAdOrRun(int cnt, final Runnable launch) {
        if (cnt % CNT_FOR_INTERSTITIAL_AD == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    launch.run();
                    requestNewInterstitial();
                }
            });
            mInterstitialAd.show();
        } else {
            launch.run();
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
