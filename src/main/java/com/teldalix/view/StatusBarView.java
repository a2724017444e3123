/*
 * Plain View subclass that adds no behaviour; its three constructors only pass their arguments to
 * View.
 */
package com.teldalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 沉浸式状态栏
 *
 */
public class StatusBarView extends View {

	public StatusBarView(Context context) {
		super(context);
	}

	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
