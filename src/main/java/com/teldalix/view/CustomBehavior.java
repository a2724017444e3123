package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout.Behavior that stops a running fling of the app bar
 * when a nested pre-scroll starts.
 */
public class CustomBehavior extends AppBarLayout.Behavior {

  private OverScroller mScroller;

  public CustomBehavior() {
    super();
  }

  public CustomBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    getParentScroller(context);
  }

  /**
   * Hack to put our own {@link android.widget.OverScroller} into the private
   * "mScroller" field of a parent behavior class, which is not accessible
   * without reflection.
   */
  private void getParentScroller(Context context) {
    // Guards against installing a second scroller if this is called again.
    if (mScroller != null) {
      return ;
    }
    mScroller = new OverScroller(context);
    try {
      // Walks two levels up from the runtime class, so a subclass of this behavior would look in
      // the wrong class and the lookup would fail silently.
      Field field = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
      field.setAccessible(true);
      // A reflection failure is swallowed; mScroller still exists but the parent would not use it,
      // so the abort below would have no effect.
      field.set(this, mScroller);
    } catch (Exception e) {
    }
  }

  @Override public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
      AppBarLayout appBarLayout,
      View target, int dx, int dy, int[] consumed, int type) {
    // Stopping a fling still in progress keeps it from fighting the new nested scroll before the
    // parent handles it.
    if (mScroller != null && mScroller.computeScrollOffset()) {
      mScroller.abortAnimation();
    }
    super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
  }

  @Override public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child,
      MotionEvent ev) {
    ev.getActionMasked();
    return super.onTouchEvent(parent, child, ev);
  }
}
