/*
 * Backs a ListView whose rows hold a SwipeLayout. getView builds a row only when no recycled view
 * is offered; it hooks swipe listeners once per new layout and then tags the layout with the
 * position it now shows. The listeners keep the set of open rows, and opening one closes the rest.
 * closeItem and closeAllExcept work through these tags and sets.
 */
package com.teldalix.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.teldalix.views.ui.SimpleSwipeListener;
import com.teldalix.views.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ListView adapter whose rows contain a SwipeLayout (id from getSwipeLayoutResourceId). A row view
 * is built once by generateView and bound by fillValues every time. Only one row is open at a
 * time: opening a row closes the others.
 */
public abstract class BaseSwipeAdapter extends android.widget.BaseAdapter {

    /**
     * The rows open right now, kept up to date by the swipe listeners.
     */
    private final Set<SwipeLayout> openLayouts = new HashSet<>();
    /**
     * Every SwipeLayout ever built, kept so closeItem can find a row by its tag; entries are never
     * removed.
     */
    private final List<SwipeLayout> allLayouts = new ArrayList<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, View convertView, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // generateView is called only for a new row, always with a null convertView.
            v = generateView(position, null, parent);
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                allLayouts.add(swipeLayout);
                // The listener is attached once, when the row is built, so recycled rows are not
                // given a second one.
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        // Other rows are closed before this one is recorded, so layout is never
                        // closed by its own open.
                        closeAllExcept(layout);
                        openLayouts.add(layout);
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        openLayouts.remove(layout);
                    }
                });
            }
        }
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            // A recycled row shows another item: it starts closed.
            Object old = swipeLayout.getTag(getSwipeLayoutResourceId(position));
            // The tag is the position the layout last showed. For example, a row tagged 3 reused
            // for position 10 is closed, while a rebind of position 3 keeps its state.
            if (old != null && !old.equals(position)) {
                swipeLayout.close();
            }
            swipeLayout.setTag(getSwipeLayoutResourceId(position), position);
        }
        fillValues(position, v);
        return v;
    }

    /** Closes the row now showing position. */
    public void closeItem(int position) {
        for (SwipeLayout layout : allLayouts) {
            Object tag = layout.getTag(getSwipeLayoutResourceId(position));
            // Every layout whose tag equals position is closed, which is normally just the row
            // currently showing it.
            if (tag != null && tag.equals(position)) {
                layout.close();
            }
        }
    }

    /** Closes every open row except layout. */
    public void closeAllExcept(SwipeLayout layout) {
        // Iterates over a copy so the set can change while rows close.
        for (SwipeLayout open : new ArrayList<>(openLayouts)) {
            // Compares by identity.
            if (open != layout) {
                open.close();
            }
        }
    }

    public List<SwipeLayout> getOpenLayouts() {
        // Returns a snapshot, so callers cannot change the set.
        return new ArrayList<>(openLayouts);
    }
}
