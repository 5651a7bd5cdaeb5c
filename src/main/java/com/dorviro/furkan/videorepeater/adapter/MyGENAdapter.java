/*
 * An ArrayAdapter whose count, item and position lookups read its own list field, and a text
 * filter swaps that field for a list of matches. At first that field is the constructor's list,
 * which the superclass also holds. The first filter run copies it into mOriginalValues. Each later
 * run filters that copy and hands a new list to publishResults, which installs it. addAll feeds
 * both the shown list and the saved copy, taking mLock for the copy because performFiltering runs
 * on the filter's worker thread.
 */
package com.dorviro.furkan.videorepeater.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyGENAdapter<T> extends ArrayAdapter<T> {
    /**
     * The list every lookup reads: the constructor's list until a filter publishes, then the
     * latest filter result.
     */
    private List<T> _mObjects;
    private Activity act;
    /**
     * Guards mOriginalValues between the filter's worker thread and addAll.
     */
    private final Object mLock = new Object();
    private ArrayFilter mFilter;
    /**
     * Null until the first filter run; after that it holds the full, unfiltered set of items.
     */
    private ArrayList<T> mOriginalValues;

    public MyGENAdapter(Activity act,List<T> objs) {
        super(act, 0, objs);
        _mObjects=objs;
        this.act=act;
    }

    /**
     * Built on first use and reused, so every call returns the same filter and its saved copy.
     */
    public Filter getFilter() {
        if (this.mFilter == null) {
            this.mFilter = new ArrayFilter();
        }

        return this.mFilter;
    }

    /**
     * Reads _mObjects rather than the superclass storage, so after filtering only matches are
     * counted and shown.
     */
    public int getCount() {
        return this._mObjects.size();
    }

    public T getItem(int position) {
        return this._mObjects.get(position);
    }

    /**
     * Searches only the current filtered list, so an item that is filtered out gives -1.
     */
    public int getPosition(T item) {
        return this._mObjects.indexOf(item);
    }

    public void addAll(Collection<? extends T> collection) {
        super.addAll(collection);
        // The list passed to the constructor is shared with the superclass, so super.addAll
        // already grows _mObjects; the copy runs only after a filter has replaced _mObjects with
        // its own list. Once the filter has taken its copy, the new items go there too, so that
        // the next reset keeps them.
        if(super.getCount()>this.getCount()) {
            this._mObjects.addAll(collection);
        }
        synchronized(this.mLock) {
            if(this.mOriginalValues != null) {
                this.mOriginalValues.addAll(collection);
            }
        }
    }

    private class ArrayFilter extends Filter {
        private ArrayFilter() {
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            Filter.FilterResults results = new Filter.FilterResults();
            // The first filter run takes a copy of the current items, and later runs always filter
            // that copy, which addAll keeps growing.
            if(MyGENAdapter.this.mOriginalValues == null) {
                synchronized(MyGENAdapter.this.mLock) {
                    MyGENAdapter.this.mOriginalValues = new ArrayList(MyGENAdapter.this._mObjects);
                }
            }

            // An item matches when its lower-cased toString contains the lower-cased prefix, e.g.
            // prefix "Cat" matches "Black cat video".
            if(prefix != null && prefix.length() != 0) {
                String prefixString = prefix.toString().toLowerCase();
                ArrayList list;
                synchronized(MyGENAdapter.this.mLock) {
                    // Works on a snapshot, so addAll can grow mOriginalValues while this loop
                    // runs.
                    list = new ArrayList(MyGENAdapter.this.mOriginalValues);
                }

                int count = list.size();
                ArrayList newValues = new ArrayList();

                for(int i = 0; i < count; ++i) {
                    Object value = list.get(i);
                    String valueText = value.toString().toLowerCase();
                    String[] words;
                    int wordCount;
                    int k;
                    if(valueText.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        words = valueText.split(" ");
                        wordCount = words.length;

                        for(k = 0; k < wordCount; ++k) {
                            String word = words[k];
                            if(word.contains(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            } else {
                // A null or empty prefix restores every saved item, as a fresh copy so later runs
                // do not change the saved list.
                ArrayList allValues;
                synchronized(MyGENAdapter.this.mLock) {
                    allValues = new ArrayList(MyGENAdapter.this.mOriginalValues);
                }

                results.values = allValues;
                results.count = allValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Only _mObjects is replaced; the superclass storage keeps every item. So, with 10
            // items filtered down to 3, addAll of 2 finds super.getCount() 12 > 3, appends them
            // here to make 5, and grows the saved copy to 12.
            MyGENAdapter.this._mObjects = (List)results.values;
            // An empty result invalidates the data set instead of only reporting a change.
            if(results.count > 0) {
                MyGENAdapter.this.notifyDataSetChanged();
            } else {
                MyGENAdapter.this.notifyDataSetInvalidated();
            }

        }
    }
}
