package com.dorviro.furkan.videorepeater.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorviro.furkan.videorepeater.R;

/**
 * Plays the video of the extra video_id over and over in the YouTube embed player and shows the
 * extra videoDescription below it.
 */
public class SearchResultDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_detail);
        String videoId = getIntent().getStringExtra("video_id");
        WebView player = (WebView) findViewById(R.id.player);
        player.getSettings().setJavaScriptEnabled(true);
        // The embed player loops only over a playlist, so the video is its own one-item playlist.
        player.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1&loop=1&playlist=" + videoId);
        ((TextView) findViewById(R.id.video_description)).setText(getIntent().getStringExtra("videoDescription"));
    }
}
