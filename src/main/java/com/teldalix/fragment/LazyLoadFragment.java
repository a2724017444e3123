/*
 * Keeps one root view per instance and calls loadData at most once: when the view exists and the
 * visibility hint says visible, whichever of the two becomes true last.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment that builds its view from {@link #getLayout()} (views bound with ButterKnife, then
 * {@link #initViews(View)}) and loads its data once, the first time it is visible: at once when
 * shown directly, or when a pager makes its page the visible one.
 */
public abstract class LazyLoadFragment extends Fragment {

	private View rootView;

	private boolean isViewCreated = false;

	private boolean isDataLoaded = false;

	public abstract int getLayout();

	public abstract void initViews(View view);

	public abstract void loadData();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getLayout(), container, false);
			ButterKnife.bind(this, rootView);
			initViews(rootView);
		} else {
			// A reused rootView still sits in its old parent, and adding a view that already has a
			// parent throws, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isViewCreated = true;
		lazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyLoad();
	}

	private void lazyLoad() {
		// The hint defaults to true, so a fragment shown directly loads in onViewCreated. A pager
		// page that gets its hint before its view exists loads on the later call instead. The flag
		// is set before loadData and never reset.
		if (isViewCreated && getUserVisibleHint() && !isDataLoaded) {
			isDataLoaded = true;
			loadData();
		}
	}
}
