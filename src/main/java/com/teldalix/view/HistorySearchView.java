/*
 * Shows past search strings as labels in a LineBreakLayout and offers a clear action. Callers pass
 * SearchInfo lists to setSearchData. On null or empty input it hides the view; otherwise it
 * records the strings in historySearchList before handing them to the layout. Tapping the clear
 * text opens a confirm dialog whose confirm button sends a broadcast, and the view leaves its own
 * list untouched, relying on receivers of that action.
 */
package com.teldalix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchView extends RelativeLayout implements View.OnClickListener {
    private AlertDialog clearDialog = null;
    private Context context = null;
    private TextView clearTv = null;
    private LineBreakLayout lineBreakLayout;

    /**
     * Accumulates every string handed to the layout and is only ever appended to, so it backs the
     * duplicate check when isHasList is true.
     */
    private List<String> historySearchList = new ArrayList<String>();

    public HistorySearchView(Context context) {
        super(context);
        this.context = context;
        viewInit();
    }

    public HistorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewInit();
    }

    public HistorySearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        viewInit();
    }

    private void viewInit() {
        // Inflated with no parent, so the root's XML layout params are dropped and the explicit
        // params given to addView below set its width and height.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.history_search_layout, null);
        clearTv = (TextView) layout.findViewById(R.id.search_clear_tv);
        clearTv.setOnClickListener(this);
        lineBreakLayout = (LineBreakLayout) layout.findViewById(R.id.lineBreakLayout);
        addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setSearchData(List<SearchInfo> srcList, Boolean isHasList) {
        if (null == srcList) {
            setVisibility(View.GONE);
            return;
        }

        if (srcList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        List<String> tempList = new ArrayList<String>();
        for (SearchInfo searchInfo : srcList) {
            tempList.add(searchInfo.getSearchStr());
        }
        // With isHasList true only unseen strings are appended and passed on, e.g. history [a, b]
        // plus input [b, c] hands just [c] to setLables; if nothing is new the layout is not
        // called.
        if (isHasList) {
            List<String> reList = new ArrayList<String>();
            for (String str : tempList) {
                if (!historySearchList.contains(str)) {
                    reList.add(str);
                }
            }
            if (reList.size() > 0) {
                historySearchList.addAll(reList);
                lineBreakLayout.setLables(reList, true, true);
            }
        } else {
            // Otherwise the input is appended without a duplicate check and the whole accumulated
            // list is handed to the layout.
            historySearchList.addAll(tempList);
            lineBreakLayout.setLables(historySearchList, true, true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear_tv:
                clearSearch();
                break;
        }
    }

    /**
     * 清空搜索
     */
    private void clearSearch() {
        // A new dialog is built on every tap; its custom layout goes onto the window after show,
        // and when getWindow returns null the buttons are left unwired.
        clearDialog = new AlertDialog.Builder(getContext()).create();
        clearDialog.show();
        Window window = clearDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.clear_search_layout);
        window.findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });
        window.findViewById(R.id.sure_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the stored history is left to receivers of this action; the dialog
                // closes after sending.
                Intent intent = new Intent();
                intent.setAction("com.teldalix.view.HistorySearchView.clearHistorySearch");
                getContext().sendBroadcast(intent);
                clearDialog.dismiss();

            }
        });
    }
}
