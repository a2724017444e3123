/*
 * Shows a paged, pull-to-refresh list of road-show star entries and opens a detail screen when one
 * is tapped. XListView refresh and load-more callbacks cancel pending requests and ask the biz
 * object for a page of 10. Replies arrive as messages on the handler, which replaces or extends
 * the shared list and then updates the adapter and the empty-state image. The XListView's own page
 * counter decides whether a reply replaces the data or is appended to it. A static Config flag is
 * set in onCreate and cleared in onRefresh, so onResume only auto-refreshes until the first
 * refresh starts.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.adapter.RoadShowStarAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.RoadShowStar;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RoadShowStarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private TextView leftCommonTV = null;
    private TextView centerCommonTV = null;

    private XListView starListView = null;
    private ImageView sc_empty_image = null;

    /**
     * Shared by the adapter and the handler; the adapter is built on this same instance, so it is
     * changed in place and never reassigned.
     */
    private List<RoadShowStar> list = new ArrayList<RoadShowStar>();
    /**
     * Assigned in createAdapter; it holds the inner adapter, not the animation wrapper, so notify
     * calls go here.
     */
    private RoadShowStarAdapter adapter = null;

    /**
     * Built with the handler so request results come back as messages to it.
     */
    private RoadAndOrgStarBiz roadAndOrgStarBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.RoadShowStarActivityFlag = true;
        setContentView(R.layout.road_show_star_activity_layout);

        viewInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the flag is still set, each resume scrolls to the top and shows the refresh
        // header.
        if (Config.RoadShowStarActivityFlag) {
            // Posted rather than called directly, so the selection runs on a later main-thread
            // turn.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    starListView.setSelection(0);
                }
            });
            starListView.showRefreshView();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj carries one page of entries.
                case 543:
                    @SuppressWarnings("unchecked")
                    List<RoadShowStar> pageList = (List<RoadShowStar>) msg.obj;
                    // A reply for page 1 is a refresh, so the refresh header stops and old entries
                    // are dropped before the new ones are appended.
                    if (starListView.getCurrentPage() == 1) {
                        starListView.stopRefresh();
                        list.clear();
                    }
                    starListView.stopLoadMore();
                    // Pages are requested 10 at a time, so a short page is taken as the last one.
                    // For example, 7 items turns load-more off, while exactly 10 keeps it on and
                    // the next load decides.
                    if (pageList.size() < 10) {
                        starListView.setPullLoadEnable(false);
                    } else {
                        starListView.setPullLoadEnable(true);
                    }
                    list.addAll(pageList);
                    adapter.notifyDataSetChanged();
                    sc_empty_image.setVisibility(View.GONE);

                    break;
                // Failure case; msg.obj carries a String message.
                case 544:
                    sc_empty_image.setVisibility(View.VISIBLE);
                    // A failed load-more rolls the counter back. For example, if page 3 fails, the
                    // counter returns to 2, so the next load-more asks for page 3 again.
                    if (starListView.getCurrentPage() > 1) {
                        starListView.stopLoadMore();
                        starListView.reduceCurrentPage();
                    } else if (starListView.getCurrentPage() == 1) {
                        starListView.stopRefresh();
                    }
                    String message = (String) msg.obj;
                    // With nothing loaded, the no-network image is shown and load-more is
                    // disabled. Otherwise the existing entries stay, the image is hidden and the
                    // message is toasted.
                    if (list.size() == 0) {
                        starListView.stopLoadMore();
                        starListView.setPullLoadEnable(false);
                        sc_empty_image.setImageResource(R.drawable.no_net);
                        sc_empty_image.setVisibility(View.VISIBLE);
                    } else {
                        sc_empty_image.setImageResource(R.drawable.no_net);
                        sc_empty_image.setVisibility(View.GONE);
                        UIUtils.ToastMessage(getApplicationContext(),message);
                    }
                default:
                    break;
            }
        }
    };

    private void viewInit() {

        roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(this, handler);

        leftCommonTV = (TextView) findViewById(R.id.left_common_text);
        leftCommonTV.setText("发现");
        leftCommonTV.setOnClickListener(this);

        centerCommonTV = (TextView) findViewById(R.id.center_common_text);
        centerCommonTV.setText("路演之星");

        sc_empty_image = (ImageView) findViewById(R.id.sc_empty_image);

        starListView = (XListView) findViewById(R.id.starListView);
        // Load-more stays off until a first page of 10 arrives.
        starListView.setPullLoadEnable(false);
        starListView.setPullRefreshEnable(true);
        starListView.setXListViewListener(this);
        // This local shadows the field, but createAdapter also stores the same instance in the
        // field.
        RoadShowStarAdapter adapter = createAdapter();

        // The list view gets the animating wrapper, while the field keeps the inner adapter that
        // the handler notifies.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setListView(starListView);
        starListView.setAdapter(swingBottomInAnimationAdapter);

        starListView.setOnItemClickListener(this);
    }

    protected RoadShowStarAdapter createAdapter() {
        // Must run before any handler message arrives, since the handler and setGuanzhuState call
        // the field directly.
        adapter = new RoadShowStarAdapter(this, list);
        adapter.notifyDataSetInvalidated();
        return adapter;
    }

    private void goBack() {
        RoadShowStarActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_common_text:
                goBack();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the flag stops later resumes from triggering another automatic refresh.
        Config.RoadShowStarActivityFlag = false;
        // Cancelling first keeps a late load-more reply from mixing with the refreshed page.
        roadAndOrgStarBiz.canlceAll();
        starListView.stopLoadMore();
        starListView.resumeCurrentPage();
        // The reply is matched in the handler against the list's page counter, which was just
        // reset by resumeCurrentPage.
        roadAndOrgStarBiz.getRoadShowStar(1, 10);
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request; on failure the handler undoes this with
        // reduceCurrentPage.
        roadAndOrgStarBiz.canlceAll();
        starListView.stopRefresh();
        starListView.addCurrentPage();
        roadAndOrgStarBiz.getRoadShowStar(starListView.getCurrentPage(), 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are one ahead of list indices. Position 0 and positions past the data
        // are ignored, e.g. position 5 maps to list index 4.
        if (position - 1 < 0 || position - 1 >= list.size()) {
            return;
        }
        RoadShowStar roadShowStar = list.get(position - 1);
        if (roadShowStar != null) {
            Intent intent = new Intent();
            intent.putExtra("type", 0);
            intent.putExtra("uidOrOrgId", roadShowStar.getGuestId());
            intent.setClass(this, RoadStarOrOrgDetialActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests so no replies are handled after destruction.
        roadAndOrgStarBiz.canlceAll();
    }

    /**
     * Sets the favourite state on the first entry whose guest id equals Id, then refreshes the
     * list. It does nothing when logged out, when the list is empty or when no adapter exists yet.
     */
    public void setGuanzhuState(String Id, String state) {
        if (!Config.isLogin || list == null || list.size() == 0 || adapter == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            RoadShowStar findPerson = list.get(i);
            if (findPerson.getGuestId().equals(Id)) {
                findPerson.setIsFavorite(state);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
