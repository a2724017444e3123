/*
 * Shows a meet's word list and opens a detail child fragment over it when a word is tapped. The
 * meet comes from the arguments bundle in initViews, and loadData builds the list adapter from it.
 * refreshData swaps in a new meet and rebuilds the list. Zoom and close events from the detail
 * fragment are passed on to an optional parent listener, which is also asked to refresh whenever
 * this fragment is shown again. Page start and end are reported to the analytics agent on resume
 * and pause.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teldalix.adapter.WordAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.entry.Word;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RelevantWordFragment extends LazyLoadFragment {
    @BindView(R.id.word_recycler_view)
    RecyclerView wordRecyclerView;
    private List<Word> wordList;
    private WordAdapter wordAdapter;
    private Meet meet;

    /**
     * Optional parent listener; every use checks it for null.
     */
    OnWordFragmentListener onWordFragmentListener;

    public static RelevantWordFragment newInstance(Meet meet) {
        Bundle args = new Bundle();
        args.putSerializable("meet", meet);
        RelevantWordFragment fragment = new RelevantWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            meet = (Meet) bundle.getSerializable("meet");
        }
    }

    @Override
    public void loadData() {
        // meet must be set by now: if the arguments carried no meet, this line throws a
        // NullPointerException.
        List<Word> newWordList = meet.getWordList();
        // A new adapter is made whenever getWordList returns a different list, so data passed in
        // later through refreshData is shown.
        if (wordAdapter == null || newWordList != wordList) {
            wordList = newWordList;
            wordAdapter = new WordAdapter(getActivity(), wordList);
        }
        wordRecyclerView.setAdapter(wordAdapter);
        wordRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reattached on each load because the adapter may just have been replaced. The lambda
        // reads wordList and meet when clicked, so it follows later refreshes.
        wordAdapter.setOnItemClickListener((position) -> {
            Word word = wordList.get(position);
            ShowWordFragment fragment = ShowWordFragment.newInstance(meet.getMid(), word);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment was created just above and is not added yet, so the add always runs.
            // commitAllowingStateLoss lets it go through even after state is saved, but the change
            // can then be lost on restore.
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.word_frame_layout, fragment, "");
                fragmentTransaction.commitAllowingStateLoss();
            }
            fragment.setOnShowWordFragmentListener(new ShowWordFragment.OnShowWordFragmentListener() {
                @Override
                public void wordZoom(boolean isZoom) {
                    if (onWordFragmentListener != null) {
                        onWordFragmentListener.wordZoom(isZoom);
                    }
                }

                @Override
                public void closeWord(boolean isCallBack) {
                    // isCallBack only decides whether the parent hears about the close; the detail
                    // fragment is removed in either case.
                    if (isCallBack && onWordFragmentListener != null) {
                        onWordFragmentListener.closeWord();
                    }
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            });
        });
        wordAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayout() {
        return R.layout.relevant_word_fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers the parent refresh; hiding the fragment, or having no
        // listener, does nothing here.
        if (!hidden) {
            if (onWordFragmentListener != null) {
                onWordFragmentListener.refreshData();
            }
        }
    }

    /**
     * Reloads at once, so the view must already exist, because loadData touches wordRecyclerView.
     */
    public void refreshData(Meet meet) {
        this.meet = meet;
        loadData();
    }

    public void setOnWordFragmentListener(OnWordFragmentListener onWordFragmentListener) {
        this.onWordFragmentListener = onWordFragmentListener;
    }

    public interface OnWordFragmentListener {
        void wordZoom(boolean isZoom);
        void closeWord();
        void refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name matches the one in onPause so the analytics agent can pair start with
        // end.
        MobclickAgent.onPageStart("RelevantWordFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RelevantWordFragment");
    }
}
