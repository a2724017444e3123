/*
 * Wraps a row view as a ViewHolder that finds its child views by id once and then keeps them in a
 * cache. Setters fetch the view through that cache, apply one property and return the helper, so
 * calls can be chained.
 */
package com.teldalix.adapter;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of QuickAdapter rows with shortcuts that look views up by id (cached) and set their
 * text, colours, backgrounds, visibility and click listeners.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    /**
     * Views are cached per holder, keyed by view id, so findViewById runs at most once per found
     * id for the life of the row.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row is stored as null and looked up again each time; setters on
        // it then throw a NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong T only fails, with a ClassCastException, where the caller
        // stores the result.
        return (T) view;
    }

    /**
     * Works only for ids whose view is a TextView (or subclass); any other view makes the cast
     * fail.
     */
    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    /** Background drawable resource of a text view. */
    public BaseAdapterHelper setTextBg(int viewId, int drawableRes) {
        getTextView(viewId).setBackgroundResource(drawableRes);
        return this;
    }

    /** Background colour of a text view. */
    public BaseAdapterHelper setTextViewBg(int viewId, int color) {
        getTextView(viewId).setBackgroundColor(color);
        return this;
    }

    /** Background colour of any view. */
    public BaseAdapterHelper setViewBg(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** Icon left of a text view's text; null removes it. The drawable needs its bounds set. */
    public BaseAdapterHelper setViewCompoundDrawables(int viewId, Drawable left) {
        getTextView(viewId).setCompoundDrawables(left, null, null, null);
        return this;
    }

    /** true shows the view, false removes it from the layout (GONE). */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // false uses GONE rather than INVISIBLE, so the view frees its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
