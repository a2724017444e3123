/*
 * Assigns IntelligentFragment's unReadNum from R.id.unReadNum under the given root and fails if
 * that view is missing. unbind clears the field and may run once; a second call throws
 * IllegalStateException.
 */
package com.teldalix.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class IntelligentFragment_ViewBinding<T extends IntelligentFragment> implements Unbinder {
    protected T target;

    @UiThread
    public IntelligentFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.unReadNum = Utils.findRequiredView(source, R.id.unReadNum, "field 'unReadNum'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.unReadNum = null;

        this.target = null;
    }
}
