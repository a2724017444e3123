/*
 * Looks up the five view fields RoadShowFragment uses by id when constructed: the tools row,
 * pager, tab strip, loading spinner and unread marker. unbind nulls every one of them so the
 * fragment keeps no stale views. A missing id fails in the constructor.
 */
package com.teldalix.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.teldalix.app.R;

public class RoadShowFragment_ViewBinding implements Unbinder {
  private RoadShowFragment target;

  public RoadShowFragment_ViewBinding(RoadShowFragment target, View source) {
    this.target = target;

    target.toolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'toolsLayout'", LinearLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tabLayout'", SlidingTabLayout.class);
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", ProgressBar.class);
    // unReadNum is fetched as a plain View with no type check, unlike the other four, so a view of
    // any type with this id is accepted.
    target.unReadNum = Utils.findRequiredView(source, R.id.unReadNum, "field 'unReadNum'");
  }

  @Override
  public void unbind() {
    RoadShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind is stopped by the check above.
    this.target = null;

    target.toolsLayout = null;
    target.vp = null;
    target.tabLayout = null;
    target.loadingPb = null;
    target.unReadNum = null;
  }
}
