/*
 * Base for activities that close with a swipe. onCreate makes the window background transparent
 * and creates a SwipeBackLayout, and onPostCreate attaches it after the subclass has set its
 * content.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.teldalix.view.SwipeBackLayout;

public abstract class BaseSwipeBackActivity extends BaseActivity {

	private SwipeBackLayout mSwipeBackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this, 1);
		// The edge size is half the screen width, for example 540 px on a 1080 px wide display.
		mSwipeBackLayout.setEdgeSize(getResources().getDisplayMetrics().widthPixels / 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
