/*
 * Sets the activity_fragment layout, fills the left drawer's ListView with one row per playlist
 * from PlayListLab, and adds the subclass's fragment to fragmentContainer. Each row is a map whose
 * keys flag, dsc and id SimpleAdapter binds to the flag, txt and playList_id views.
 * getDrawerPlaylist exposes the row list so other code can add rows, and the drawer listener calls
 * notifyDataSetChanged on every state change to show them. isNetworkConnected gives hosted
 * fragments a connectivity check that also warns the user.
 */
package com.dorviro.furkan.videorepeater.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dorviro.furkan.videorepeater.R;
import com.dorviro.furkan.videorepeater.model.PlayList;
import com.dorviro.furkan.videorepeater.singleton.PlayListLab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the fragment that createFragment gives, beside a navigation drawer that lists the stored
 * playlists.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    private List<HashMap<String, String>> mDrawerPlaylist;

    /**
     * The fragment to host; null when a subclass fills the container itself.
     */
    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        mDrawerPlaylist = new ArrayList<>();
        for (PlayList playList : PlayListLab.get(this).getPlayLists()) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("dsc", playList.getDsc());
            // SimpleAdapter reads a numeric string bound to an ImageView as a resource id, so the
            // icon is stored here as text.
            hm.put("flag", Integer.toString(R.drawable.playlist_icon));
            hm.put("id", playList.getId().toString());
            mDrawerPlaylist.add(hm);
        }
        final SimpleAdapter drawerAdapter = new SimpleAdapter(this, mDrawerPlaylist, R.layout.add_playlist_dialog,
                new String[]{"flag", "dsc", "id"}, new int[]{R.id.flag, R.id.txt, R.id.playList_id});
        ((ListView) findViewById(R.id.left_drawer)).setAdapter(drawerAdapter);
        // Playlists made in a dialog are added to mDrawerPlaylist; the drawer shows them when it
        // next moves.
        ((DrawerLayout) findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerAdapter.notifyDataSetChanged();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager puts the old fragment back into the
        // container itself, so a new one is made only on first creation; without this check a
        // second copy would be stacked on top.
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            Fragment fragment = createFragment();
            // A null from createFragment, as MainActivity returns, means no transaction is made.
            if (fragment != null) {
                fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            }
        }
    }

    public List<HashMap<String, String>> getDrawerPlaylist() {
        return mDrawerPlaylist;
    }

    /**
     * Returns false both when there is no active network (networkInfo is null) and when that
     * network is not yet connected.
     */
    public boolean isNetworkConnected(Fragment fragment) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        // The toast takes the fragment's activity as its context, so the fragment must be attached
        // when this is called.
        Toast.makeText(fragment.getActivity(), "No network connection", Toast.LENGTH_LONG).show();
        return false;
    }
}
