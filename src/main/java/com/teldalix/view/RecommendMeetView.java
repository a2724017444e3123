/*
 * Shows recommended meeting titles under a "推荐搜索" heading, reusing the history-search layout with
 * its clear button hidden. Tapping an item sends a broadcast with the history-search action and
 * the item's title as the searchStr extra. The adapter holds the same backing list, so
 * setRecommendMeetData refills that list in place. The whole view hides when the data is null or
 * empty.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.adapter.RecommendMeetAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.RecommendMeet;

import java.util.ArrayList;
import java.util.List;

public class RecommendMeetView extends RelativeLayout {

    private Context context = null;
    private TextView search_title_tv = null;
    private TextView clearTv = null;
    private ListView lv = null;
    private RecommendMeetAdapter adapter = null;
    /**
     * This is the instance the adapter holds; it is only cleared and refilled, never reassigned,
     * so each refill reaches the adapter.
     */
    private List<RecommendMeet> lists = new ArrayList<>();

    public RecommendMeetView(Context context) {
        super(context);
        this.context = context;
        viewInit();
    }

    public RecommendMeetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewInit();
    }

    public RecommendMeetView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        viewInit();
    }
    /** 初始化适配数据 */
    private void viewInit() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.history_search_layout, null);
        search_title_tv = (TextView) layout.findViewById(R.id.search_title_tv);
        search_title_tv.setText("推荐搜索");
        clearTv = (TextView) layout.findViewById(R.id.search_clear_tv);
        clearTv.setVisibility(View.GONE);
        lv = (ListView) layout.findViewById(R.id.historySearLv);
        adapter = new RecommendMeetAdapter(context, lists);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // The tapped position indexes the shared list directly.
                String meetTitle = lists.get(position).getMeetTitle();
                Intent intent = new Intent();
                intent.setAction("com.teldalix.view.HistorySearchView.setHistorySearch");
                intent.putExtra("searchStr", meetTitle);
                getContext().sendBroadcast(intent);
            }
        });
        // The height is -2 (WRAP_CONTENT), so the view grows with its list.
        addView(layout, new LayoutParams(-1, -2));
    }
    /** 获取到数据时调用 */
    public void setRecommendMeetData(List<RecommendMeet> list) {
       // Null and empty input both hide the view and keep the previous items in lists.
       if (list == null) {
        setVisibility(GONE);
      }else if (list.size()==0) {
        setVisibility(GONE);
      }else {
    	  setVisibility(View.VISIBLE);
    	  // The list is cleared before the copy, so each call replaces the earlier items instead
    	  // of adding to them.
    	  lists.clear();
          lists.addAll(list);
          if ( adapter != null) {
          	adapter.notifyDataSetChanged();
          }  
    }
   }
}
