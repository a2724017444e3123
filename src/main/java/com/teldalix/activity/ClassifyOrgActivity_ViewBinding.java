/*
 * Finds the grid and the title text for ClassifyOrgActivity and sets them, then routes taps on the
 * back image to backClick through a listener that ignores rapid repeated clicks. The back view is
 * kept so unbind can remove its listener and clear the fields.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.PullRecyclerView;

public class ClassifyOrgActivity_ViewBinding implements Unbinder {
  private ClassifyOrgActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View backImgView;

  @UiThread
  public ClassifyOrgActivity_ViewBinding(ClassifyOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyOrgActivity_ViewBinding(final ClassifyOrgActivity target, View source) {
    this.target = target;

    View view;
    target.orgClassifyRecyclerView = Utils.findRequiredViewAsType(source, R.id.org_classify_recycler_view, "field 'orgClassifyRecyclerView'", PullRecyclerView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyOrgActivity target = this.target;
    // The second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgClassifyRecyclerView = null;
    target.nameTv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
