/*
 * Placeholder lazy-loading fragment that only supplies its layout, since initViews and loadData do
 * nothing.
 */
package com.teldalix.fragment;

import android.view.View;

import com.teldalix.app.R;

public class RebroadcastFragment extends LazyLoadFragment {
    @Override
    public void initViews(View view) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayout() {
        return R.layout.rebroadcast_fragment;
    }
}
