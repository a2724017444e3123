/*
 * Decorates another list adapter: every count, item, id, view-type and enabled query passes
 * straight through to it, while getView adds a slide-in animation. lastAnimatedPosition is the
 * highest position already animated, and only a position above it slides in. The observer
 * registered on the wrapped adapter lowers or resets that mark and repeats each change to this
 * adapter's own observers.
 */
package com.teldalix.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Wraps a list adapter and lets each row slide up from the bottom of the list the first time it
 * appears (rows shown before keep still when scrolled back). Data changes of the wrapped adapter
 * pass through; a change that shrinks the list lets the rows animate again.
 */
public class SwingBottomInAnimationAdapter extends android.widget.BaseAdapter {

    private static final long DURATION_MILLIS = 300;

    private final android.widget.BaseAdapter decoratedAdapter;
    private AbsListView listView;
    /**
     * -1 means nothing has animated yet, so position 0 is the first row to slide in.
     */
    private int lastAnimatedPosition = -1;

    public SwingBottomInAnimationAdapter(android.widget.BaseAdapter baseAdapter) {
        this.decoratedAdapter = baseAdapter;
        decoratedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Example: ten rows have all been shown, so the mark is 9; the list shrinks to 4,
                // the mark drops to 3, and rows added later at position 4 and up slide in again.
                if (decoratedAdapter.getCount() <= lastAnimatedPosition) {
                    lastAnimatedPosition = decoratedAdapter.getCount() - 1;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                lastAnimatedPosition = -1;
                notifyDataSetInvalidated();
            }
        });
    }

    /** The list the rows slide into; its height is the slide distance. */
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return decoratedAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = decoratedAdapter.getView(position, convertView, parent);
        // A recycled view may still be moving or be offset from its last use; cancelling and
        // zeroing first keeps rows that should not animate in place.
        view.animate().cancel();
        view.setTranslationY(0);
        // Without a list view there is no slide distance, so nothing animates. A row scrolled back
        // into view, such as position 2 after the mark reached 5, stays still.
        if (listView != null && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(listView.getHeight());
            view.animate().translationY(0).setDuration(DURATION_MILLIS).start();
        }
        return view;
    }
}
