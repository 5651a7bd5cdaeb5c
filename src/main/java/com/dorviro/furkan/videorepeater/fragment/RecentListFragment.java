/*
 * Shows the user's recently viewed videos as a list and lets them open, delete or search from
 * them, and file each video into playlists. The recents list is read once from RecentLab in
 * onCreate and kept in mRecents. Every delete changes both RecentLab and mRecents, then installs a
 * fresh adapter over mRecents instead of notifying the old one. Each row flips between a plain
 * face and a face listing the playlists that hold the video; its buttons open dialogs that write
 * to PlayListLab and then refresh that row's text. Opening a video and submitting a search both go
 * through the application's ad counters, which receive the screen launch as a Runnable.
 */
package com.dorviro.furkan.videorepeater.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorviro.furkan.videorepeater.activities.MainActivity;
import com.dorviro.furkan.videorepeater.activities.SearchResultActivity;
import com.dorviro.furkan.videorepeater.activities.SearchResultDetailActivity;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The row list, the long-press context menu and the options menu all act on the same mRecents
 * list; the options menu is switched on in onCreate and the context menu in onCreateView.
 */
public class RecentListFragment extends ListFragment{

    /**
     * The same list object is passed to every adapter this fragment creates, so removing an item
     * from it and rebuilding the adapter keeps the screen in step with RecentLab.
     */
    private List<VideoItem> mRecents;
    /**
     * Set in onActivityCreated and first used in onResume, which the lifecycle runs later, so it
     * is assigned before any screen view is sent.
     */
    private Tracker tracker;
    private static final String TAG = "RecentListFragment";
    static final int RETURN_FROM_SEARCH_SCREEN=1;
    public static final int RESULT_OK=2;
    private int cntForInterstitialAd=3;

    @Override
    public void onStart() {
        super.onStart();
        // The null check stops a later onStart, after the fragment was stopped and restarted, from
        // adding a second TextView to the list's parent.
        if(getListView().getEmptyView()==null)
            getListView().setEmptyView(noItems("There are no recents right now..."));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search and delete-all actions
        // do not appear.
        setHasOptionsMenu(true);

        // Read once here; afterwards the list changes only through this fragment's own deletes, or
        // through a caller changing it and then calling refreshView.
        mRecents=RecentLab.get(getActivity()).getRecents();
        MySearchRecentsAdapter adapter=new MySearchRecentsAdapter(getActivity(),mRecents);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item comes from the current adapter, which always wraps mRecents, so the position
        // matches the row that was tapped.
        final VideoItem c=((MySearchRecentsAdapter)getListAdapter()).getItem(position);
        final Intent i=new Intent(getActivity(),SearchResultDetailActivity.class);
        i.putExtra("video_id", c.getId());
        i.putExtra("videoDescription", c.getDescription());
        ((AnalyticsByGoogle)getActivity().getApplication()).manageCnt4WatchAd(new Runnable() {
            @Override
            public void run() {
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The class name is reported as the screen name each time the fragment becomes visible.
        tracker.setScreenName(getClass().getCanonicalName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This must run before the lookups of R.id.action_search below, since that item comes from
        // this menu resource.
        inflater.inflate(R.menu.fragment_crime_list, menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Ties the SearchView to the host activity's searchable configuration from the system
        // SearchManager.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            // Only an empty query is passed to the adapter's filter, so clearing the box resets
            // the list; other typed text changes nothing until it is submitted. Returning true
            // marks the event handled.
            @Override
            public boolean onQueryTextChange(String newText) {
                // this is your adapter that will be filtered
                if(newText.equals("")){
                    ((MySearchRecentsAdapter)getListAdapter()).getFilter().filter(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(final String query) {
                // The search screen opens only when manageCnt4SrcAd runs the Runnable, and it gets
                // the submitted text under "search_query".
                ((AnalyticsByGoogle)getActivity().getApplication()).manageCnt4SrcAd(new Runnable() {
                    @Override
                    public void run() {
                        Intent i=new Intent(getActivity(),SearchResultActivity.class);
                        i.putExtra("search_query", query);
                        startActivity(i);
                    }
                });


                return true;
            }
        };
        final MenuItem searchMenuItem=menu.findItem(R.id.action_search);
        // When the search box loses focus, the action view collapses and its text is cleared, so
        // the next time it opens it starts empty.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onFocusChange(View view, boolean queryTextFocused) {
                if(!queryTextFocused) {
                    searchMenuItem.collapseActionView();
                    // The false argument clears the text without firing onQueryTextSubmit, so
                    // losing focus never starts a search.
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(textChangeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Deleting everything waits for the Yes button of the confirmation dialog; No, or
            // dismissing the dialog, changes nothing.
            case R.id.delete_all:
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // The store is cleared first, then the local list, and a new
                                // adapter is swapped in so the empty view appears at once.
                                RecentLab.get(getActivity()).deleteAllRecents();
                                mRecents.clear();
                                setListAdapter(new MySearchRecentsAdapter(getActivity(), mRecents));
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure you want to delete all the recents?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                    // True is returned as soon as the dialog is shown, before the user answers.
                    return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the adapter over the same mRecents, so rows are redrawn with current playlist info
     * after the list or the playlists change elsewhere.
     */
    public void refreshView(){
        setListAdapter(new MySearchRecentsAdapter(getActivity(), mRecents));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Every row uses the same menu; which row was pressed is read later in
        // onContextItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.crime_list_item_context, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v=super.onCreateView(inflater, parent, savedInstanceState);
        ListView listView=(ListView)v.findViewById(android.R.id.list);
        // Registering the ListView built by the ListFragment makes a long press on any row open
        // the context menu.
        registerForContextMenu(listView);
        return v;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row position comes from the menu info the ListView attached when the row was
        // long-pressed.
        AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int position=info.position;
        MySearchRecentsAdapter adapter=((MySearchRecentsAdapter)getListAdapter());
        VideoItem recent=adapter.getItem(position);

        switch (item.getItemId()){
            case R.id.menu_item_delete_crime:
                // The item is removed from RecentLab and from mRecents by object, then a new
                // adapter redraws the list without it.
                RecentLab.get(getActivity()).deleteRecent(recent);
                mRecents.remove(recent);
                setListAdapter(new MySearchRecentsAdapter(getActivity(), mRecents));
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The tracker is fetched from the application object before the rest of the
        // activity-created setup.
        tracker = ((AnalyticsByGoogle) getActivity().getApplication()).getTracker();        super.onActivityCreated(savedInstanceState);
        getListView().setDivider(getResources().getDrawable(R.drawable.divider));
    }

    /**
     * Binds one VideoItem per row. Rows are recycled, so every listener is set again on each bind
     * so that it captures the row's current item and view.
     */
    private class MySearchRecentsAdapter extends MyGENAdapter<VideoItem> {

        public MySearchRecentsAdapter(Activity act, List<VideoItem> recents) {
            super(act, recents);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled one is offered; a recycled row keeps its
            // old text, face and listeners until they are overwritten below.
            if(convertView==null)
                convertView=getActivity().getLayoutInflater().inflate(R.layout.list_item_search_result, null);
            // Final copies let the click listeners below reach this row's view and this row's
            // item.
            final View _v=convertView;
            final VideoItem c=getItem(position);

            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
            TextView title = (TextView) convertView.findViewById(R.id.video_title);
            TextView description = (TextView) convertView.findViewById(R.id.video_description);

            VideoItem searchResult = null;
            try {
                searchResult = mRecents.get(position);
            }catch(ArrayIndexOutOfBoundsException e){
                searchResult = mRecents.get(position-1);
            }catch(IndexOutOfBoundsException e){
                searchResult = mRecents.get(position-1);
            }
            // Picasso loads the thumbnail from its URL in the background and puts it into this
            // row's ImageView.
            Picasso.with(getActivity().getApplicationContext())
                    .load(searchResult.getThumbnailURL())
                    .into(thumbnail);
            title.setText(searchResult.getTitle());
            description.setText(searchResult.getDescription());

            final ViewAnimator viewAnimator = (ViewAnimator) convertView.findViewById(R.id.viewFlipper);
            // An empty string means no playlist text for this video and selects face 0; any other
            // text selects face 1 and is shown there. For a video in no playlist, "" comes back
            // and the plain face is shown.
            String _p = PlayListLab.get(getActivity()).getPlayListItemByVidID(c.getId());
            TextView playlist_info = (TextView) convertView.findViewById(R.id.playlist_info);
            if(!_p.equals(""))
                viewAnimator.setDisplayedChild(1);
            else
                viewAnimator.setDisplayedChild(0);
            playlist_info.setText(_p);

            // Tapping the animator flips between its two faces without changing any data.
            viewAnimator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                }
            });
            // imageView1 opens the add-to-playlist dialog directly; the popup's Add item calls the
            // same listener.
            convertView.findViewById(R.id.imageView1).setOnClickListener(addDialogListener(_v, viewAnimator, c));
            convertView.findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is anchored to this row's imageView2. Its items are matched by
                    // their titles "Add" and "Remove", so changing those titles in the menu
                    // resource stops the matching.
                    PopupMenu popup = new PopupMenu(getActivity(), _v.findViewById(R.id.imageView2));
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if(item.getTitle().equals("Add")){
                                addDialogListener(_v,viewAnimator,c).onClick(_v);
                            }else if(item.getTitle().equals("Remove")){
                                final Dialog dialog = new Dialog(getActivity());
                                //inflating the dialog layout into the dialog
                                dialog.setContentView(R.layout.remove_playlist_main);
                                //Setting the dialog title
                                dialog.setTitle("Remove video from");

                                // Only playlists that already contain this video are offered for
                                // removal, all with the same icon.
                                List<PlayList> playlists = PlayListLab.get(getActivity()).getPlayListsRelatedToVideo(c.getId());
                                final int[] flags=new int[]{R.drawable.playlist_icon};
                                List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < playlists.size(); i++) {
                                    HashMap<String, String> hm = new HashMap<String, String>();
                                    hm.put("dsc", playlists.get(i).getDsc());
                                    // The drawable id is stored as text; SimpleAdapter binds text
                                    // to an ImageView by reading it as a resource id.
                                    hm.put("flag", Integer.toString(flags[0]));
                                    hm.put("id", playlists.get(i).getId().toString());
                                    aList.add(hm);
                                }
                                String[] from = {"flag", "dsc","id"};

                                // The keys in from are bound in order to the three view ids, so
                                // the playList_id view of each row holds that playlist's id text.
                                SimpleAdapter adapter = new SimpleAdapter(getActivity().getBaseContext(), aList, R.layout.remove_playlist_dialog,
                                        from, new int[] {R.id.flag, R.id.txt, R.id.playList_id});

                                final ListView listView = (ListView) dialog.findViewById(R.id.listview);
                                // Multiple choice lets several playlists be checked at once; the
                                // click listener toggles the row's CheckedTextView so its check
                                // mark follows the choice.
                                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        CheckedTextView chkBox = (CheckedTextView)view.findViewById(R.id.txt);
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
                                        // Every position is walked and the "id" of each checked
                                        // row is collected; a position that was never checked
                                        // reads false. With three rows and rows 0 and 2 checked,
                                        // selectedItems gets those two playlists' ids.
                                        SparseBooleanArray checked = listView.getCheckedItemPositions();
                                        List<String> selectedItems = new ArrayList<String>();
                                         int choiceCnt = listView.getCount();
                                        for (int j = 0; j < choiceCnt; j++) {
                                            if (checked.get(j)) {
                                                selectedItems.add((String)((HashMap)listView.getItemAtPosition(j)).get("id"));
                                            }
                                        }
                                        Log.i("itenss",selectedItems.toString());
                                        // After the delete, the row's playlist text is read again;
                                        // if it is now empty, the row flips back to the plain
                                        // face.
                                        PlayListLab.get(getActivity()).deletePlayListItemByVideo(selectedItems,c.getId());
                                        TextView playlist_info = (TextView) _v.findViewById(R.id.playlist_info);
                                        playlist_info.setText(PlayListLab.get(getActivity()).getPlayListItemByVidID(c.getId()));
                                        if(playlist_info.getText().toString().equals("")){
                                            AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT);
                                        }
                                        Toast.makeText(getActivity(), "Video removed from playlist(s)", Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            // Returns true for any popup item, marking the click handled.
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            return convertView;
        }

    }

    /**
     * Builds the empty-list message. It starts GONE because the ListView shows its empty view only
     * while the adapter has no items. It is added to the list's parent so it can take the list's
     * place on screen.
     */
    private TextView noItems(String text) {

        TextView emptyTextView = new TextView(getActivity());
        emptyTextView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        emptyTextView.setTextColor(getResources().getColor(R.color.material_blue_grey_800));
        emptyTextView.setText(text);
        emptyTextView.setTextSize(15);
        emptyTextView.setVisibility(View.GONE);
        emptyTextView.setGravity(Gravity.CENTER);
        ((ViewGroup) getListView().getParent()).addView(emptyTextView);
        return emptyTextView;

    }

    /**
     * Builds the click listener for one row's add-to-playlist dialog from that row's view,
     * animator and item; both imageView1 and the popup's Add item use it.
     */
    private View.OnClickListener addDialogListener(final View _v, final ViewAnimator viewAnimator, final VideoItem c){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                //inflating the dialog layout into the dialog
                dialog.setContentView(R.layout.add_playlist_main);
                //Setting the dialog title
                dialog.setTitle("Add video to");
                List<PlayList> playlists = PlayListLab.get(getActivity()).getPlayLists();
                // flags[0] marks the new-playlist row and flags[1] marks every existing playlist.
                final int[] flags=new int[]{R.drawable.plus_icon2, R.drawable.playlist_icon};
                final List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
                //0. new playlist option
                HashMap<String, String> _hm = new HashMap<String, String>();
                // Row 0 is always the New Playlist entry with id "-1"; the click handler tests
                // position 0, not this id, so it must stay first.
                _hm.put("dsc", "New Playlist...");
                _hm.put("flag", Integer.toString(flags[0]));
                _hm.put("id", "-1");
                aList.add(_hm);
                //1.. all other options
                for (int i = 0; i < playlists.size(); i++) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("dsc", playlists.get(i).getDsc());
                    hm.put("flag", Integer.toString(flags[1]));
                    hm.put("id", playlists.get(i).getId().toString());
                    aList.add(hm);
                }
                String[] from = {"flag", "dsc","id"};

                final SimpleAdapter adapter = new SimpleAdapter(getActivity().getBaseContext(), aList, R.layout.add_playlist_dialog,
                        from, new int[] {R.id.flag, R.id.txt, R.id.playList_id});

                ListView listView = (ListView) dialog.findViewById(R.id.listview);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 opens a second dialog to name a new playlist; any other
                        // position adds the video to the playlist that was tapped.
                        if(position==0){
                            final Dialog newPlayList_dialog = new Dialog(getActivity());
                            newPlayList_dialog.setContentView(R.layout.new_playlist_detail);
                            //Setting the dialog title
                            newPlayList_dialog.setTitle("New playlist");

                            final EditText dsc = (EditText) newPlayList_dialog.findViewById(R.id.playlist_dsc);
                            Button okBtn = (Button) newPlayList_dialog.findViewById(R.id.new_play_list_ok);
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A blank or whitespace-only name is refused with a toast and
                                    // the naming dialog stays open.
                                    if(dsc.getText().toString().trim().equals("")) {
                                        Toast.makeText(getActivity(), "Please enter a play list name!", Toast.LENGTH_LONG).show();
                                    }
                                    else{
                                        // The new playlist is stored, then appended both to this
                                        // dialog's row list and to the drawer list of the host,
                                        // which must be a MainActivity for the cast.
                                        // notifyDataSetChanged shows the new row without reopening
                                        // the dialog. The video itself is not added until that row
                                        // is tapped.
                                        PlayList _p = new PlayList().setDscAndGet(dsc.getText().toString().trim());
                                        PlayListLab.get(getActivity()).addPlayList(_p);
                                        Toast.makeText(getActivity(), "New playlist added", Toast.LENGTH_LONG).show();
                                        newPlayList_dialog.dismiss();
                                        HashMap<String, String> _hm = new HashMap<String, String>();
                                        _hm.put("dsc", dsc.getText().toString().trim());
                                        _hm.put("flag", Integer.toString(flags[1]));
                                        _hm.put("id", _p.getId().toString());
                                        aList.add(_hm);
                                        //in order to update drawer menu
                                        ((MainActivity)getActivity()).getDrawerPlaylist().add(_hm);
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

                        }else {
                            // The playlist's UUID is read back from the row's playList_id text,
                            // which holds the "id" value bound above.
                            UUID _id = UUID.fromString(((TextView) view.findViewById(R.id.playList_id)).getText().toString());
                            String vidId=c.getId();
                            String title=c.getTitle();
                            String thumbURL=c.getThumbnailURL();
                            String description=c.getDescription();
                            // The PlayListItem is built from the tapped playlist id and the
                            // video's fields, passed as description, thumbnail URL and then title.
                            PlayListLab.get(getActivity()).addPlayListItem(new PlayListItem(_id,vidId,description,thumbURL,title));
                            dialog.dismiss();
                            TextView playlist_info = (TextView) _v.findViewById(R.id.playlist_info);
                            // The row's playlist text is read again from PlayListLab so it now
                            // includes the playlist just added.
                            playlist_info.setText(PlayListLab.get(getActivity()).getPlayListItemByVidID(c.getId()));
                            // The flip runs only from face 0, so a row already showing playlist
                            // info is not flipped back to the plain face.
                            if(viewAnimator.getDisplayedChild()==0)
                                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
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
