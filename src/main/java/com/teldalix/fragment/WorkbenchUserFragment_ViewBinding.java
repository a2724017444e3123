/*
 * Connects the workbench user fragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the matching fragment field. Four of those views (the two
 * filter labels, the no-network image and the add-user image) also get a debounced click listener
 * that forwards to the fragment's single onClick. unbind later nulls every field and detaches
 * those listeners, and it may run only once per binding.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

/**
 * Holds the bound fragment until unbind and keeps the four clickable views so their listeners can
 * be removed later.
 */
public class WorkbenchUserFragment_ViewBinding implements Unbinder {
  private WorkbenchUserFragment target;

  private View filterTvView;

  private View userFilterTvView;

  private View noNetworkImgView;

  private View addUserImgView;

  /**
   * The binding is complete once this returns. Any id that is missing from source makes the
   * ButterKnife lookup throw, and the description string passed with it names the field in that
   * error.
   */
  public WorkbenchUserFragment_ViewBinding(final WorkbenchUserFragment fragment, View source) {
    this.target = fragment;

    View view;
    fragment.totalCountTv = Utils.findRequiredViewAsType(source, R.id.total_count_tv, "field 'totalCountTv'", TextView.class);
    // The view is fetched as a plain View first because it serves two purposes here, being cast
    // into the field and receiving a listener. It is also kept in filterTvView so unbind can clear
    // that listener.
    view = Utils.findRequiredView(source, R.id.filter_tv, "field 'filterTv' and method 'onClick'");
    fragment.filterTv = Utils.castView(view, R.id.filter_tv, "field 'filterTv'", TextView.class);
    filterTvView = view;
    // All four listeners call the same fragment.onClick and pass the tapped view, so onClick has
    // to tell the views apart by the view itself, for example by its id. The debouncing base class
    // collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_filter_tv, "field 'userFilterTv' and method 'onClick'");
    fragment.userFilterTv = Utils.castView(view, R.id.user_filter_tv, "field 'userFilterTv'", TextView.class);
    userFilterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.showImg = Utils.findRequiredViewAsType(source, R.id.show_img, "field 'showImg'", ImageView.class);
    fragment.lineTv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'lineTv'", TextView.class);
    fragment.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    fragment.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_network_img, "field 'noNetworkImg' and method 'onClick'");
    fragment.noNetworkImg = Utils.castView(view, R.id.no_network_img, "field 'noNetworkImg'", ImageView.class);
    noNetworkImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // The add-user image is the last of the four clickable views. The remaining lookups below only
    // fill fields.
    view = Utils.findRequiredView(source, R.id.add_user_img, "field 'addUserImg' and method 'onClick'");
    fragment.addUserImg = Utils.castView(view, R.id.add_user_img, "field 'addUserImg'", ImageView.class);
    addUserImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullRecyclerView.class);
    fragment.userFilterLayout = Utils.findRequiredViewAsType(source, R.id.user_filter_layout, "field 'userFilterLayout'", ConstraintLayout.class);
    fragment.filterOneTv = Utils.findRequiredViewAsType(source, R.id.filter_one_tv, "field 'filterOneTv'", TextView.class);
    fragment.filterTwoTv = Utils.findRequiredViewAsType(source, R.id.filter_two_tv, "field 'filterTwoTv'", TextView.class);
    fragment.filterThreeTv = Utils.findRequiredViewAsType(source, R.id.filter_three_tv, "field 'filterThreeTv'", TextView.class);
    fragment.filterFourTv = Utils.findRequiredViewAsType(source, R.id.filter_four_tv, "field 'filterFourTv'", TextView.class);
    fragment.filterOneImg = Utils.findRequiredViewAsType(source, R.id.filter_select_one, "field 'filterOneImg'", ImageView.class);
    fragment.filterTwoImg = Utils.findRequiredViewAsType(source, R.id.filter_select_two, "field 'filterTwoImg'", ImageView.class);
    fragment.filterThreeImg = Utils.findRequiredViewAsType(source, R.id.filter_select_three, "field 'filterThreeImg'", ImageView.class);
    fragment.filterFourImg = Utils.findRequiredViewAsType(source, R.id.filter_select_four, "field 'filterFourImg'", ImageView.class);
    fragment.fourLine = Utils.findRequiredViewAsType(source, R.id.four_line, "field 'fourLine'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and cleared before any other work, so a second unbind call
    // hits the null check and throws instead of clearing twice.
    WorkbenchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalCountTv = null;
    target.filterTv = null;
    target.userFilterTv = null;
    target.showImg = null;
    target.lineTv = null;
    target.emptyLayout = null;
    target.emptyTv = null;
    target.noNetworkImg = null;
    target.addUserImg = null;
    target.recyclerView = null;
    target.userFilterLayout = null;
    target.filterOneTv = null;
    target.filterTwoTv = null;
    target.filterThreeTv = null;
    target.filterFourTv = null;
    target.filterOneImg = null;
    target.filterTwoImg = null;
    target.filterThreeImg = null;
    target.filterFourImg = null;
    target.fourLine = null;

    // The anonymous listeners capture the fragment, so they are detached here to stop the views
    // from keeping the fragment reachable after unbinding.
    filterTvView.setOnClickListener(null);
    filterTvView = null;
    userFilterTvView.setOnClickListener(null);
    userFilterTvView = null;
    noNetworkImgView.setOnClickListener(null);
    noNetworkImgView = null;
    addUserImgView.setOnClickListener(null);
    addUserImgView = null;
  }
}
