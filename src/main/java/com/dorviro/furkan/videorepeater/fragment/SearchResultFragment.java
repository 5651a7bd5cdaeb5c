/*
 * Searches YouTube for videos that match a query and shows them as a paged list, where each row
 * has actions to add the video to playlists or remove it from them. onCreate reads the query from
 * the starting intent and calls searchByThread. That method fetches one page on a background
 * thread and posts updateVideosFound to the main thread. The first page of a query fills
 * searchResults and a new adapter, and each later page arrives in searchResultsTmp and is
 * appended. onScroll asks for the next page near the end of the list, and nextPageToken,
 * prevPageToken, lastPage and videosUpdated carry the paging state between these calls. Submitting
 * a query from the action bar resets that state, while row dialogs read and change playlists
 * through PlayListLab.
 */
package com.dorviro.furkan.videorepeater.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.dorviro.furkan.videorepeater.R;
import com.dorviro.furkan.videorepeater.activities.SearchResultDetailActivity;
import com.dorviro.furkan.videorepeater.activities.SingleFragmentActivity;
import com.dorviro.furkan.videorepeater.adapter.MyGENAdapter;
import com.dorviro.furkan.videorepeater.animation.AnimationFactory;
import com.dorviro.furkan.videorepeater.miscellaneous.AnalyticsByGoogle;
import com.dorviro.furkan.videorepeater.model.PlayList;
import com.dorviro.furkan.videorepeater.model.PlayListItem;
import com.dorviro.furkan.videorepeater.model.VideoItem;
import com.dorviro.furkan.videorepeater.singleton.PlayListLab;
import com.dorviro.furkan.videorepeater.singleton.RecentLab;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SearchResultFragment extends ListFragment implements AbsListView.OnScrollListener {

    /**
     * Intent extra key for the first query. onCreate reads it with getSerializableExtra, which
     * returns null when the extra is absent.
     */
    public static final String SEARCH_QUERY = "search_query";
    /**
     * First page of the current query. List clicks and row views index into this list by position.
     */
    private List<VideoItem> searchResults;
    /**
     * Holds only the newest page after the first. It is written on the worker thread and then
     * appended to the adapter in updateVideosFound.
     */
    private List<VideoItem> searchResultsTmp;
    private MySearchVideoAdapter adapter;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the worker thread run
     * where views may be touched.
     */
    private Handler handler;
    /**
     * Current query text. It starts as the intent extra and is replaced on each submit.
     */
    private String mUserKeywords;
    public static final String KEY = "YOUR_API_KEY";
    public static final String TOPVID_KEY = "YOUR_TOP_VIDEOS_API_KEY";
    private YouTube youtube;
    /**
     * Request object that is reused for every page of one query. searchOnYoutube builds a new one
     * whenever nextPageToken is empty.
     */
    private YouTube.Search.List query;
    /**
     * nextPageToken is the page to request next and is "" before the first response of a query.
     * prevPageToken is only tested against "": empty means the next response is a first page, and
     * it becomes non-empty once a first page with more pages has been shown.
     */
    private String nextPageToken = "", prevPageToken = "";
    /**
     * lastPage is set from each response. videosUpdated is true only after a page is shown and
     * more pages exist. onScroll clears it before fetching, so each shown page starts at most one
     * further request.
     */
    private boolean videosUpdated = false, lastPage = false;
    /**
     * Assigned in onActivityCreated and read in onResume.
     */
    Tracker tracker;

    /**
     * Not a Fragment callback, so the host activity has to call it. It returns RESULT_OK with an
     * empty extras bundle and finishes the activity.
     */
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        getActivity().setResult(RecentListFragment.RESULT_OK, mIntent);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler() binds to the looper of the thread that creates it. onCreate runs on the main
        // thread, so the handler does too.
        handler = new Handler();
        mUserKeywords = (String) getActivity().getIntent().getSerializableExtra(SEARCH_QUERY);
        setHasOptionsMenu(true);
        // This object is used to make YouTube Data API requests. The last
        // argument is required, but since we don't need anything
        // initialized when the HttpRequest is initialized, we override
        // the interface and provide a no-op function.
        youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            public void initialize(HttpRequest request) throws IOException {
            }
        }).setApplicationName(getActivity().getString(R.string.app_name))
                .setRootUrl(System.getProperty("youtube.root_url", YouTube.DEFAULT_ROOT_URL)).build();
        // The first fetch starts before any view exists. This is why updateVideosFound checks
        // getView before touching the list view.
        searchByThread();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked position indexes searchResults directly.
        VideoItem c = searchResults.get(position);
        final Intent i = new Intent(getActivity(), SearchResultDetailActivity.class);
        i.putExtra("video_id", c.getId());
        i.putExtra("videoDescription", c.getDescription());
        // The video is stored as recent at click time. Starting the detail activity is handed to
        // the application's manageCnt4WatchAd as a Runnable.
        RecentLab.get(getActivity()).addRecent(c);
        ((AnalyticsByGoogle) getActivity().getApplication()).manageCnt4WatchAd(new Runnable() {

            @Override
            public void run() {
                startActivity(i);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps ListFragment's default layout, which getListView in onActivityCreated depends on.
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    /**
     * Builds the request only for a first page, meaning nextPageToken is empty, and then runs
     * search. A fresh request matters because search sets a page token only when one is known, so
     * a reused request would still carry the last query's token. setFields limits the response to
     * the id, title, description, medium thumbnail URL and nextPageToken, which is exactly what
     * search reads. A page holds at most 20 results, with strict safe search. The method returns
     * null if building the request throws IOException or if search fails.
     */
    private List<VideoItem> searchOnYoutube(final Context context, String keywords) {
        List<VideoItem> list = null;

        try {
            if (nextPageToken.equals("")) {
                query = youtube.search().list("id,snippet");
                query.setKey(KEY);
                query.setType("video");
                query.setFields("items(id/videoId,snippet/title,snippet/description,snippet/thumbnails/medium/url),nextPageToken");
                query.setMaxResults(new Long(20));
                query.setSafeSearch("strict");
                Log.i("aosdog",   query.getPageToken() + "");

            }
            // Later pages reuse the existing request with all its settings, and only the text and
            // page token are updated.
            list = search(keywords);

        } catch (IOException e) {
            Log.d("YC", "Could not initialize: " + e);
        }
        return list;
    }

    /**
     * Sets the query text and, for later pages, the stored page token, then runs the request
     * synchronously. It does network work on the calling thread, which is why it is reached only
     * from the thread in searchByThread. Each result becomes a VideoItem with title, description,
     * medium thumbnail URL and video id. It returns null on IOException.
     */
    private List<VideoItem> search(String keywords) {
        query.setQ(keywords);
        List<VideoItem> videoList;
        // Call the API and collect the results.
        try {
            if (!nextPageToken.equals("")) {
                query.setPageToken(nextPageToken);
            }
            SearchListResponse searchResponse = query.execute();
            // set new pageToken; a response without one is the query's last page
            lastPage = searchResponse.getNextPageToken() == null;
            if (!lastPage) {
                // On the last page the old token is kept. lastPage makes updateVideosFound leave
                // videosUpdated false, so that token is not requested again.
                nextPageToken = searchResponse.getNextPageToken();
            }

            List<SearchResult> searchResultList = searchResponse.getItems();
            videoList = new ArrayList<>();
            for (SearchResult sr : searchResultList) {
                VideoItem sa = new VideoItem();
                sa.setTitle(sr.getSnippet().getTitle());
                sa.setDescription(sr.getSnippet().getDescription());
                // Reads the medium thumbnail only, matching the single size that setFields asks
                // for.
                sa.setThumbnailURL(sr.getSnippet().getThumbnails().getMedium().getUrl());
                sa.setId(sr.getId().getVideoId());
                videoList.add(sa);
            }
            return videoList;
        } catch (IOException e) {
            Log.d("YC", "Could not search: " + e);
            return null;
        }
    }

    /**
     * Does nothing when isNetworkConnected reports false. Otherwise the worker stores the page in
     * searchResults when prevPageToken is "" (a first page) and in searchResultsTmp otherwise. It
     * then hands the result to the main thread.
     */
    private void searchByThread() {
        if (((SingleFragmentActivity) getActivity()).isNetworkConnected(this)) {
            new Thread() {
                public void run() {
                    if (prevPageToken.equals("")) {
                        searchResults = searchOnYoutube(getActivity(), mUserKeywords);
                    } else {
                        searchResultsTmp = searchOnYoutube(getActivity(), mUserKeywords);
                    }
                    // Posts back to the handler created on the main thread, because
                    // updateVideosFound changes the adapter and the list view.
                    handler.post(new Runnable() {
                        public void run() {
                            // Dropped when the fragment has left its activity meanwhile.
                            if (getActivity() != null) {
                                updateVideosFound();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Runs on the main thread after each fetch, and prevPageToken decides which branch applies.
     * For a first page it builds a new adapter, so the rows of a new query replace the old ones.
     * For a later page it appends to the existing adapter. In both cases it re-arms onScroll
     * unless the query has no more pages.
     */
    private void updateVideosFound() {
        if (prevPageToken.equals("")) {
            if (searchResults == null){
                // When the first page failed, nothing is shown and videosUpdated stays false, so
                // no paging starts until a new submit.
                return;
            }
            // A new adapter is built for each first page, so rows of a previous query are dropped.
            adapter = new MySearchVideoAdapter(getActivity(), searchResults);
            setListAdapter(adapter);
            // While the page is off screen there is no list view: onActivityCreated sets the
            // listener on the next one.
            if (getView() != null) {
                getListView().setOnScrollListener(this);
            }

            // set new page token as the previous one
            prevPageToken = nextPageToken;
        } else {
            if (searchResultsTmp == null) {
                // When a later page failed, the method returns before re-arming videosUpdated, so
                // this query loads no more pages.
                return;
            } else {
                // notifyDataSetChanged makes the list redraw with the appended rows.
                adapter.addAll(searchResultsTmp);
                adapter.notifyDataSetChanged();
            }
        }
        // Set only after a page has been shown and while the query has more pages. This re-arms
        // onScroll for the next fetch.
        videosUpdated = !lastPage;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Fires a fetch once the last visible row is within one row of the end. For example, with 20
     * rows, the first visible row at 10 and 9 rows visible, 10 + 9 + 1 = 20 >= 20 and the next
     * page is requested.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page when the end of the list is reached
        if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
            if (videosUpdated) {
                // Cleared before the thread starts, so further scroll events during the fetch
                // cannot start a second request.
                videosUpdated = false;
                searchByThread();
            }
        }
    }

    /**
     * Sets up the action bar search view and hides the delete_all item. A submitted query restarts
     * the search in place instead of opening a new screen.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_crime_list, menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconified(true);
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // this is your adapter that will be filtered
                if (newText.equals("")) {
                    // Only empty text reaches the adapter's filter, for example when the box is
                    // cleared. Other text typed into the box is not filtered here.
                    if (getListAdapter() != null)
                        ((MySearchVideoAdapter) getListAdapter()).getFilter().filter(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Resets the paging state for a fresh query. An empty prevPageToken sends the
                // result to searchResults and a new adapter. An empty nextPageToken makes
                // searchOnYoutube build a new request.
                mUserKeywords = query;
                // send a new request!!
                prevPageToken = "";
                nextPageToken = "";
                // Keeps onScroll from starting another fetch while the new first page is still
                // loading.
                videosUpdated = false;
                ((AnalyticsByGoogle)getActivity().getApplication()).manageCnt4SrcAd(new Runnable() {

                    @Override
                    public void run() {
                        // The search is started from a Runnable handed to the application's
                        // manageCnt4SrcAd.
                        searchByThread();
                    }
                });
                // Returning true marks the submit as handled, so SearchView does not perform its
                // default search action.
                return true;
            }
        };

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search view loses focus, it collapses and its text is cleared.
                if (!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(textChangeListener);
        MenuItem item = menu.findItem(R.id.delete_all);
        // Hidden because this screen offers no delete-all action.
        item.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Google Analytics screen tracking
        tracker.setScreenName(this.getClass().getCanonicalName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Google Analytics tracker
        AnalyticsByGoogle cApp = (AnalyticsByGoogle) getActivity().getApplication();
        tracker = cApp.getTracker();
        // The list view exists only after onCreateView, so the divider and the scroll listener are
        // set here, on each new list view, rather than in onCreate.
        getListView().setDivider(getResources().getDrawable(R.drawable.divider));
        getListView().setOnScrollListener(this);
    }

    /**
     * Row adapter for search results. Each row shows the thumbnail, title and description, plus a
     * two-sided ViewAnimator whose second side shows the playlists holding the video. Buttons in
     * the row open the add dialog or a popup menu with Add and Remove.
     */
    private class MySearchVideoAdapter extends MyGENAdapter<VideoItem> {

        public MySearchVideoAdapter(Activity act, List<VideoItem> videos) {
            super(act, videos);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // If we weren't given a view, inflate one
            if (convertView == null) {
                // Rows are inflated without a parent. A recycled convertView is reused as it is,
                // and all of its contents are reset below.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_search_result, null);
            }
            final View _v = convertView;
            // c comes from the adapter and drives the playlist lookup and the actions. The text
            // and thumbnail shown come from searchResults.
            final VideoItem c = getItem(position);

            // Configure the view for this video
            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
            TextView title = (TextView) convertView.findViewById(R.id.video_title);
            TextView description = (TextView) convertView.findViewById(R.id.video_description);
            VideoItem searchResult;
            try {
                searchResult = searchResults.get(position);
            } catch (ArrayIndexOutOfBoundsException e) {
                // When position lies past the end of searchResults, the previous entry's data is
                // shown instead.
                searchResult = searchResults.get(position - 1);
            } catch (IndexOutOfBoundsException e) {
                searchResult = searchResults.get(position - 1);
            }

            Picasso
                    .with(getActivity().getApplicationContext())
                    .load(searchResult.getThumbnailURL())
                    .into(thumbnail);
            title.setText(searchResult.getTitle());
            description.setText(searchResult.getDescription());
            final ViewAnimator viewAnimator = (ViewAnimator) convertView.findViewById(R.id.viewFlipper);
            // PlayListLab returns the playlist text for the video, and an empty string means none.
            // Non-empty text shows child 1 and empty text shows child 0, so a recycled row never
            // keeps another video's side.
            String _p = PlayListLab.get(getActivity()).getPlayListItemByVidID(c.getId());
            final TextView playlist_info = (TextView) convertView.findViewById(R.id.playlist_info);
            if (!_p.equals("")) {
                viewAnimator.setDisplayedChild(1);
            } else {
                viewAnimator.setDisplayedChild(0);
            }
            playlist_info.setText(_p);
            viewAnimator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the animator flips it by hand between its two children.
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                }
            });
            // imageView1 opens the same add dialog that the popup's Add item opens.
            convertView.findViewById(R.id.imageView1).setOnClickListener(SearchResultFragment.this.addDialogListener(_v, viewAnimator, c));
            convertView.findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(getActivity(), _v.findViewById(R.id.imageView2));
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Items are matched by their title text, so the titles in popup_menu
                            // must read exactly "Add" and "Remove".
                            if (item.getTitle().equals("Add")) {
                                addDialogListener(_v, viewAnimator, c).onClick(_v);
                            } else if (item.getTitle().equals("Remove")) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.setContentView(R.layout.remove_playlist_main);
                                dialog.setTitle("Remove video from");
                                // Lists only the playlists that already hold this video. Each row
                                // map's flag, dsc and id keys are bound to R.id.flag, R.id.txt and
                                // R.id.playList_id. SimpleAdapter parses the flag string as an
                                // image resource id.
                                List<PlayList> playlists = PlayListLab.get(getActivity()).getPlayListsRelatedToVideo(c.getId());
                                int[] flags = new int[]{
                                        R.drawable.playlist_icon,
                                };
                                List<HashMap<String, String>> aList = new ArrayList<>();
                                for (int i = 0; i < playlists.size(); i++) {
                                    HashMap<String, String> hm = new HashMap<>();
                                    hm.put("dsc", playlists.get(i).getDsc());
                                    hm.put("flag", Integer.toString(flags[0]));
                                    hm.put("id", playlists.get(i).getId().toString());
                                    aList.add(hm);
                                }

                                String[] from = {"flag", "dsc", "id"};
                                final SimpleAdapter adapter = new SimpleAdapter(getActivity().getBaseContext(), aList,
                                        R.layout.remove_playlist_dialog, from, new int[]{R.id.flag, R.id.txt, R.id.playList_id});
                                final ListView listView = (ListView) dialog.findViewById(R.id.listview);
                                // Multiple-choice mode makes the list track checked positions,
                                // which the OK button reads.
                                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        CheckedTextView chkBox = (CheckedTextView) view.findViewById(R.id.txt);
                                        // Toggling the CheckedTextView updates the row's visible
                                        // check mark.
                                        chkBox.toggle();
                                    }
                                });
                                listView.setAdapter(adapter);
                                Button cancelBtn = (Button) dialog.findViewById(R.id.new_play_list_cancel);
                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                Button okBtn = (Button) dialog.findViewById(R.id.new_play_list_ok);
                                okBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Collects the playlist id of each checked row, then
                                        // removes the video from those playlists.
                                        SparseBooleanArray checked = listView.getCheckedItemPositions();
                                        List<String> selectedItems = new ArrayList<>();
                                        int choiceCnt = listView.getCount();
                                        for (int j = 0; j < choiceCnt; j++) {
                                            if (checked.get(j)) {
                                                selectedItems.add((String) ((HashMap) listView.getItemAtPosition(j)).get("id"));
                                            }
                                        }
                                        Log.i("itenss", selectedItems.toString());
                                        PlayListLab.get(getActivity()).deletePlayListItemByVideo(selectedItems, c.getId());
                                        TextView playlist_info = (TextView) _v.findViewById(R.id.playlist_info);
                                        // The row text is reloaded after the removal. When it
                                        // comes back empty, the video is in no playlist and the
                                        // row flips back to child 0.
                                        playlist_info.setText(PlayListLab.get(getActivity()).getPlayListItemByVidID(c.getId()));
                                        if (playlist_info.getText().toString().equals("")) {
                                            AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT);
                                        }
                                        Toast.makeText(getActivity(), "Video removed from playlist(s)", Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            return true;
                        }
                    });

                    popup.show();//showing popup menu
                }
            });
            return convertView;
        }
    }

    /**
     * Builds the listener for the add dialog of one row. _v and viewAnimator belong to that row,
     * so they are updated after a change. Row 0 creates a new playlist, and every other row adds c
     * to the playlist whose id that row holds.
     */
    private View.OnClickListener addDialogListener(final View _v, final ViewAnimator viewAnimator, final VideoItem c) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.add_playlist_main);
                dialog.setTitle("Add video to");

                List<PlayList> playlists = PlayListLab.get(getActivity()).getPlayLists();
                int[] flags = new int[]{
                        R.drawable.plus_icon2,
                        R.drawable.playlist_icon,
                };
                final List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
                // Row 0 is always "New Playlist..." with id "-1". That id is never parsed, because
                // position 0 takes its own branch.
                HashMap<String, String> _hm = new HashMap<>();
                _hm.put("dsc", "New Playlist...");
                _hm.put("flag", Integer.toString(flags[0]));
                _hm.put("id", "-1");
                aList.add(_hm);
                for (int i = 0; i < playlists.size(); i++) {
                    HashMap<String, String> hm = new HashMap<>();
                    hm.put("dsc", playlists.get(i).getDsc());
                    hm.put("flag", Integer.toString(flags[1]));
                    hm.put("id", playlists.get(i).getId().toString());
                    aList.add(hm);
                }
                String[] from = {"flag", "dsc", "id"};
                final SimpleAdapter adapter = new SimpleAdapter(getActivity().getBaseContext(), aList,
                        R.layout.add_playlist_dialog, from, new int[]{R.id.flag, R.id.txt, R.id.playList_id});
                ListView listView = (ListView) dialog.findViewById(R.id.listview);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (position == 0) { // new play list selected
                            final Dialog newPlayList_dialog = new Dialog(getActivity());
                            newPlayList_dialog.setContentView(R.layout.new_playlist_detail);
                            newPlayList_dialog.setTitle("New playlist");
                            final EditText dsc = (EditText) newPlayList_dialog.findViewById(R.id.playlist_dsc);
                            Button okBtn = (Button) newPlayList_dialog.findViewById(R.id.new_play_list_ok);
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A blank name after trimming is rejected, and the naming
                                    // dialog stays open.
                                    if (dsc.getText().toString().trim().equals("")) {
                                        Toast.makeText(getActivity(), "Please enter a play list name!", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The new playlist is stored, and its row is appended to
                                        // this dialog's list and to the drawer's playlist list.
                                        // The add dialog stays open, so the new row can be picked
                                        // at once.
                                        PlayList _p = new PlayList().setDscAndGet(dsc.getText().toString().trim());
                                        PlayListLab.get(getActivity()).addPlayList(_p);
                                        Toast.makeText(getActivity(), "New playlist added", Toast.LENGTH_LONG).show();
                                        newPlayList_dialog.dismiss();
                                        HashMap<String, String> hm = new HashMap<>();
                                        hm.put("dsc", dsc.getText().toString().trim());
                                        hm.put("flag", Integer.toString(flags[1]));
                                        hm.put("id", _p.getId().toString());
                                        aList.add(hm);
                                        ((SingleFragmentActivity) getActivity()).getDrawerPlaylist().add(hm);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            Button cancelBtn = (Button) newPlayList_dialog.findViewById(R.id.new_play_list_cancel);
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    newPlayList_dialog.dismiss();
                                }
                            });
                            newPlayList_dialog.show();
                        } else {
                            // The playlist id is read back from the row's playList_id text view.
                            // UUID.fromString throws IllegalArgumentException on text that is not
                            // a UUID, which is why row 0 cannot reach this branch.
                            UUID _id = UUID.fromString(((TextView) view.findViewById(R.id.playList_id)).getText().toString());
                            String vidId = c.getId();
                            String title = c.getTitle();
                            String thumbURL = c.getThumbnailURL();
                            String description = c.getDescription();
                            // The stored item copies the video's id, description, thumbnail URL
                            // and title.
                            PlayListLab.get(getActivity()).addPlayListItem(new PlayListItem(_id, vidId, description, thumbURL, title));
                            dialog.dismiss();
                            TextView playlist_info = (TextView) _v.findViewById(R.id.playlist_info);
                            playlist_info.setText(PlayListLab.get(getActivity()).getPlayListItemByVidID(c.getId()));
                            // update view according to contents of that desired list
                            if (viewAnimator.getDisplayedChild() == 0) {
                                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                            }
                            Toast.makeText(getActivity(), "Video added to playlist", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                listView.setAdapter(adapter);
                dialog.show();
            }
        };
    }
}
