/*
 * Shows a roadshow's audiences page by page and lets the user follow or unfollow them. initViews
 * reads the arguments and wires the list, loadData restarts at page one, and getAudiences asks
 * MeetDetailsBiz for the current page, handing it the fragment's handler. The handler's messages
 * then fill the shared list and refresh the adapter. page, canLoadMore and loading are shared
 * between the scroll listener, which asks for more, and the handler, which reports results. Follow
 * taps go to RoadAndOrgStarBiz, or first to the host for login.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.Meet;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Audience list of a roadshow, shown over the detail screens: pages of audiences
 * (MeetDetailsBiz.getAudiences), follow/unfollow a user (asks the host to log in first), close.
 */
public class UserListFragment extends LazyLoadFragment {

    /**
     * Page size sent with every request; a reply shorter than this ends paging.
     */
    private static final int LIMIT = 20;

    public interface OnUserListFragmentListener {
        void closeFragment();

        void UserAttentionLogin(boolean isAttention);
    }

    private OnUserListFragmentListener listener;
    private Meet meet;
    private boolean isManager;
    private MeetDetailsBiz meetDetailsBiz;
    private RoadAndOrgStarBiz roadAndOrgStarBiz;
    private MultiTypeAdapter adapter;
    private final List<Visitable> list = new ArrayList<>();
    private TextView countTv;
    private View emptyView;
    /**
     * Number of the page to request next, starting at 1; it advances only after a full page.
     */
    private int page = 1;
    private boolean canLoadMore = false;
    /**
     * Set while a request is out so scrolling does not send the same page twice; message 701 or
     * 702 clears it.
     */
    private boolean loading = false;

    /**
     * Puts meet and isManager in the arguments Bundle so initViews reads them back even after the
     * system recreates the fragment; meet must therefore be Serializable.
     */
    public static UserListFragment newInstance(Meet meet, boolean isManager) {
        UserListFragment fragment = new UserListFragment();
        Bundle args = new Bundle();
        args.putSerializable("meet", meet);
        args.putBoolean("isManager", isManager);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnUserListFragmentListener(OnUserListFragmentListener listener) {
        this.listener = listener;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 701: {
                    loading = false;
                    // Only the first map entry is read: its key is taken as the total count and
                    // its value as this page's audiences.
                    Map<Integer, List<Audience>> map = (Map<Integer, List<Audience>>) msg.obj;
                    Integer total = null;
                    List<Audience> audiences = null;
                    for (Integer key : map.keySet()) {
                        total = key;
                        audiences = map.get(key);
                        break;
                    }
                    // A reply for page 1 replaces the list, so loadData's reset to page 1 both
                    // refetches and drops the old rows.
                    if (page == 1) {
                        list.clear();
                    }
                    if (audiences != null) {
                        list.addAll(audiences);
                        // Example with LIMIT 20: a reply of 20 sets canLoadMore and moves page to
                        // 2; a reply of 7 stops paging and leaves page as it is.
                        canLoadMore = audiences.size() >= LIMIT;
                        if (canLoadMore) {
                            page++;
                        }
                    }
                    // When the map had no entry, the count falls back to the number of rows held.
                    countTv.setText("观众(" + (total == null ? list.size() : total) + ")");
                    emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case 702:
                    loading = false;
                    UIUtils.toastMessage(getActivity(), String.valueOf(msg.obj));
                    break;
                case 549: {
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    String uid = String.valueOf(data.get("uidOrOid"));
                    // Each item is cast to Audience, which holds because only message 701 adds to
                    // list; every row whose contact uid matches has its follow flag flipped, and
                    // "1" or "0" is sent with the uid.
                    for (Visitable v : list) {
                        Audience audience = (Audience) v;
                        if (uid.equals(audience.getContactUid())) {
                            audience.setIsAttention(!audience.isAttention());
                            UIUtils.toastMessage(getActivity(), audience.isAttention() ? "关注成功" : "已取消关注");
                            UIUtils.sendMainFollowFiter(MyApplication.getInstance(), 1, uid, audience.isAttention() ? "1" : "0");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
                case 550:
                    UIUtils.toastMessage(getActivity(), String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            meet = (Meet) args.getSerializable("meet");
            isManager = args.getBoolean("isManager", false);
        }
        countTv = (TextView) view.findViewById(R.id.user_list_count_tv);
        emptyView = view.findViewById(R.id.user_list_empty_tv);
        view.findViewById(R.id.user_list_close_img).setOnClickListener(v -> {
            if (listener != null) {
                listener.closeFragment();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.user_list_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildViewClickListener((childId, position) -> follow((Audience) list.get(position)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads the next page once the last row is visible, but only if the previous reply
                // was full and no request is pending.
                if (canLoadMore && !loading && layoutManager.findLastVisibleItemPosition() >= list.size() - 1) {
                    getAudiences();
                }
            }
        });
    }

    private void follow(Audience audience) {
        // When not logged in, the host is asked to log in and no request is sent.
        if (!Config.isLogin) {
            if (listener != null) {
                listener.UserAttentionLogin(true);
            }
            return;
        }
        if (roadAndOrgStarBiz == null) {
            roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(getActivity(), handler);
        }
        String token = ((MyApplication) getActivity().getApplicationContext()).getProperty("token");
        // Sends "cancel" when the audience is already followed and "do" otherwise, with the stored
        // token.
        roadAndOrgStarBiz.setFollow(1, audience.getContactUid(), audience.isAttention() ? "cancel" : "do", token);
    }

    @Override
    public int getLayout() {
        return R.layout.user_list_fragment;
    }

    /**
     * Loads the list again from the first page (also after the user logged in).
     */
    @Override
    public void loadData() {
        // countTv is set in initViews, so null means the views are not ready yet; getAudiences
        // dereferences meet, so it must be present.
        if (meet == null || countTv == null) {
            return;
        }
        page = 1;
        getAudiences();
    }

    private void getAudiences() {
        if (meetDetailsBiz == null) {
            meetDetailsBiz = new MeetDetailsBizImpl(handler);
        }
        loading = true;
        String token = ((MyApplication) getActivity().getApplicationContext()).getProperty("token");
        String type = "detail";
        // Managers always request type "detail"; others inside RoadShowDetailActivity use that
        // activity's audience data type when it is not empty.
        if (!isManager && getActivity() instanceof RoadShowDetailActivity) {
            String dataType = ((RoadShowDetailActivity) getActivity()).getAudiencesDataType();
            if (!StringUtils.isEmpty(dataType)) {
                type = dataType;
            }
        }
        meetDetailsBiz.getAudiences(token, meet.getMid(), type, meet.getPlayStatus(), page, LIMIT);
    }

    @Override
    public void onDestroy() {
        if (meetDetailsBiz != null) {
            // Cancels the audience requests still pending before the fragment is destroyed.
            meetDetailsBiz.cancelAll();
        }
        super.onDestroy();
    }
}
