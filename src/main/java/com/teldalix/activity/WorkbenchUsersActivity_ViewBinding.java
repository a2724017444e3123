/*
 * Binds the views of a workbench users screen to fields of WorkbenchUsersActivity with
 * ButterKnife, and sends taps on five of them to the activity's single onClick. The constructor
 * finds each view in the given source and casts it to its field type. It keeps a private reference
 * to every clickable view so that unbind can later detach its listener. unbind clears the
 * activity's fields and listeners, and it throws if it is called a second time.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;

/**
 * 工作台用户模块
 */
public class WorkbenchUsersActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private WorkbenchUsersActivity target;

  /**
   * Held only so that unbind can remove the click listener attached to this view; the other view
   * fields below serve the same purpose.
   */
  private View viewSearchTv;

  private View viewAddImg;

  private View viewNoNetworkImg;

  private View viewSearchImg;

  private View viewBackImg;

  /**
   * Searches from the window's decor view, so every id bound below must be present in the
   * activity's content.
   */
  public WorkbenchUsersActivity_ViewBinding(WorkbenchUsersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkbenchUsersActivity_ViewBinding(final WorkbenchUsersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw an IllegalStateException naming the field when the
    // id is absent. A layout without any of these views fails here, not when the view is first
    // used.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    viewSearchTv = view;
    // The debouncing listener ignores further clicks until it re-arms, so a double tap reaches
    // onClick once. The View passed through lets onClick tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'onClick'");
    target.addImg = Utils.castView(view, R.id.add_img, "field 'addImg'", ImageView.class);
    viewAddImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_network_img, "field 'noNetworkImg' and method 'onClick'");
    target.noNetworkImg = Utils.castView(view, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
    viewNoNetworkImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_img, "field 'searchImg' and method 'onClick'");
    target.searchImg = Utils.castView(view, R.id.search_img, "field 'searchImg'", ImageView.class);
    viewSearchImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.groupRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_recycler_view, "field 'groupRecyclerView'", RecyclerView.class);
    target.subgroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.subgroup_recycler_view, "field 'subgroupRecyclerView'", RecyclerView.class);
    // The back image is looked up only for its click handler. The activity has no field for it,
    // and unbind only detaches its listener.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WorkbenchUsersActivity target = this.target;
    // Fails at once on a second unbind, before the cleared view fields below would be
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.searchTv = null;
    target.addImg = null;
    target.noNetworkImg = null;
    target.searchImg = null;
    target.groupRecyclerView = null;
    target.subgroupRecyclerView = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer point at it.
    viewSearchTv.setOnClickListener(null);
    viewSearchTv = null;
    viewAddImg.setOnClickListener(null);
    viewAddImg = null;
    viewNoNetworkImg.setOnClickListener(null);
    viewNoNetworkImg = null;
    viewSearchImg.setOnClickListener(null);
    viewSearchImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
