/*
 * Wires the views of an IntelligentPersonActivity layout into that activity's fields and later
 * clears them. A constructor looks up every view by id under a source view and stores it, cast to
 * its declared type, in the matching field; unbind() reverses this. Binding must come first, and
 * unbind() may run only once per binding.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RoundImageView;

public class IntelligentPersonActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() knows which activity to clear; set to null by the first unbind(), which
   * marks the binding as spent.
   */
  private IntelligentPersonActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs, or the required lookups below fail.
   */
  public IntelligentPersonActivity_ViewBinding(IntelligentPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires the id to exist under source; ButterKnife's findRequiredViewAsType
   * throws, naming the quoted field, when the view is missing or not of the given class, so a
   * layout change that drops or retypes one of these ids fails here at bind time.
   */
  public IntelligentPersonActivity_ViewBinding(IntelligentPersonActivity target, View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.headContentLayout = Utils.findRequiredViewAsType(source, R.id.head_content_layout, "field 'headContentLayout'", RelativeLayout.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", RoundImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.postionTv = Utils.findRequiredViewAsType(source, R.id.postion_tv, "field 'postionTv'", TextView.class);
    target.industryTv = Utils.findRequiredViewAsType(source, R.id.industry_tv, "field 'industryTv'", TextView.class);
    target.orgTv = Utils.findRequiredViewAsType(source, R.id.org_tv, "field 'orgTv'", TextView.class);
    target.attentionLyout = Utils.findRequiredViewAsType(source, R.id.attention_layout, "field 'attentionLyout'", LinearLayout.class);
    target.attentionTv = Utils.findRequiredViewAsType(source, R.id.attention_tv, "field 'attentionTv'", TextView.class);
    target.privateLetterLayout = Utils.findRequiredViewAsType(source, R.id.private_letter_layout, "field 'privateLetterLayout'", LinearLayout.class);
    target.attentionCountTv = Utils.findRequiredViewAsType(source, R.id.attention_count_tv, "field 'attentionCountTv'", TextView.class);
    target.fansCountTv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'fansCountTv'", TextView.class);
    target.praiseLayout = Utils.findRequiredViewAsType(source, R.id.praise_layout, "field 'praiseLayout'", LinearLayout.class);
    target.praiseCountTv = Utils.findRequiredViewAsType(source, R.id.praise_count_tv, "field 'praiseCountTv'", TextView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    target.emptyDataTv = Utils.findRequiredViewAsType(source, R.id.empty_data_tv, "field 'emptyDataTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.intelligent_person_recycler_view, "field 'recyclerView'", PullRecyclerView.class);
    target.failImg = Utils.findRequiredViewAsType(source, R.id.fail_img, "field 'failImg'", ImageView.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IntelligentPersonActivity target = this.target;
    // A second unbind() on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes any later call hit the check above.
    this.target = null;

    // Every field set in the constructor is reset here; a field added there must be added here
    // too, or the activity keeps a reference to that view after unbinding.
    target.backImg = null;
    target.headContentLayout = null;
    target.userImg = null;
    target.userNameTv = null;
    target.postionTv = null;
    target.industryTv = null;
    target.orgTv = null;
    target.attentionLyout = null;
    target.attentionTv = null;
    target.privateLetterLayout = null;
    target.attentionCountTv = null;
    target.fansCountTv = null;
    target.praiseLayout = null;
    target.praiseCountTv = null;
    target.shareImg = null;
    target.emptyDataTv = null;
    target.recyclerView = null;
    target.failImg = null;
    target.orderLayout = null;
  }
}
