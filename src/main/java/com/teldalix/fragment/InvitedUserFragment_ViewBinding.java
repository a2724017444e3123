/*
 * Binds InvitedUserFragment's views using ButterKnife. The constructor finds each view by id in
 * source, casts it into the fragment's field, and routes three of the views to target.onClick.
 * unbind reverses this: it nulls those fields and detaches the click listeners, and it may run
 * only once.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.SearchEditText;

public class InvitedUserFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and that is how a second call is detected.
   */
  private InvitedUserFragment target;

  /**
   * These keep the three clickable views so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View view7f080789;

  private View view7f080373;

  private View view7f080186;

  public InvitedUserFragment_ViewBinding(final InvitedUserFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has a different
    // type, so a layout mismatch fails at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'lineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout' and method 'onClick'");
    target.searchLayout = Utils.castView(view, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    view7f080789 = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inviteUserNumTv = Utils.findRequiredViewAsType(source, R.id.invite_user_num_tv, "field 'inviteUserNumTv'", TextView.class);
    target.guestNumTv = Utils.findRequiredViewAsType(source, R.id.guest_num_tv, "field 'guestNumTv'", TextView.class);
    target.attentionCountTv = Utils.findRequiredViewAsType(source, R.id.attention_count_tv, "field 'attentionCountTv'", TextView.class);
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_recycler_view, "field 'userRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.invite_back_img, "field 'inviteBackImg' and method 'onClick'");
    target.inviteBackImg = Utils.castView(view, R.id.invite_back_img, "field 'inviteBackImg'", ImageView.class);
    view7f080373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // completeTv is both a bound field and a click source, like searchLayout and inviteBackImg
    // above.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'completeTv' and method 'onClick'");
    target.completeTv = Utils.castView(view, R.id.complete_tv, "field 'completeTv'", TextView.class);
    view7f080186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userSearchEdit = Utils.findRequiredViewAsType(source, R.id.user_search_edit, "field 'userSearchEdit'", SearchEditText.class);
    target.inviteUserLayout = Utils.findRequiredViewAsType(source, R.id.invite_user_layout, "field 'inviteUserLayout'", RelativeLayout.class);
    target.attentionLayout = Utils.findRequiredViewAsType(source, R.id.attention_layout, "field 'attentionLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitedUserFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.topLayout = null;
    target.lineTv = null;
    target.searchLayout = null;
    target.inviteUserNumTv = null;
    target.guestNumTv = null;
    target.attentionCountTv = null;
    target.userRecyclerView = null;
    target.inviteBackImg = null;
    target.titleTv = null;
    target.completeTv = null;
    target.userSearchEdit = null;
    target.inviteUserLayout = null;
    target.attentionLayout = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    view7f080789.setOnClickListener(null);
    view7f080789 = null;
    view7f080373.setOnClickListener(null);
    view7f080373 = null;
    view7f080186.setOnClickListener(null);
    view7f080186 = null;
  }
}
