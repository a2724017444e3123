/*
 * Binds the search screen's five annotated view fields from a view tree and clears them again on
 * unbind.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.HistorySearchView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecommendSearchView;
import com.teldalix.view.SearchEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Looks the views up in the activity's whole decor view.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another class, so a layout without
    // one of these views fails at bind time.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchView'", SearchEditText.class);
    target.searchCanCelTV = Utils.findRequiredViewAsType(source, R.id.search_cancel_tv, "field 'searchCanCelTV'", TextView.class);
    target.historySearchView = Utils.findRequiredViewAsType(source, R.id.historySearView, "field 'historySearchView'", HistorySearchView.class);
    target.recommendSearchView = Utils.findRequiredViewAsType(source, R.id.recommendMeetView, "field 'recommendSearchView'", RecommendSearchView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", PullRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.searchCanCelTV = null;
    target.historySearchView = null;
    target.recommendSearchView = null;
    target.searchRecyclerView = null;
  }
}
