/*
 * Shows the resource_user_fragment layout with no bound views; both lazy-load hooks are left
 * empty.
 */
package com.teldalix.fragment;

import android.view.View;

import com.teldalix.app.R;

public class ResourceUserFragment extends LazyLoadFragment {

    @Override
    public void initViews(View root) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayout() {
        return R.layout.resource_user_fragment;
    }

}
