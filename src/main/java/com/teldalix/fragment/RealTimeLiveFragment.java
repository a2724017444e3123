/*
 * Shows a pull-to-refresh list of live text entries for one meeting and keeps it current in two
 * ways. A header refresh calls the meeting details business object, which is built with this
 * fragment's handler, and the handler's success message replaces the whole list. A bound
 * RealTimeLiveService pushes JSON strings to setMessage, which inserts, pins, unpins, edits or
 * deletes single rows in place. Both paths change the same list and end in updateListData.
 * initViews must run before loadData, and refreshData re-reads the meeting id from the host
 * activity and reruns loadData.
 */
package com.teldalix.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.activity.RoadshowManagerDetailsActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.entry.Meet;
import com.teldalix.entry.RealTimeLive;
import com.teldalix.entry.Visitable;
import com.teldalix.service.RealTimeLiveService;
import com.teldalix.utils.IGetMessageCallBack;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class RealTimeLiveFragment extends LazyLoadFragment implements IGetMessageCallBack, PullBaseView.OnRefreshListener, CustomAdapt {
    public static final String MQTT_TYPE = "ptbroadcast";

    @BindView(R.id.recycler_view)
    PullRecyclerView recyclerView;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    /**
     * Created once in loadData from list; every change to list must be followed by updateListData,
     * which calls notifyDataSetChanged.
     */
    private MultiTypeAdapter adapter = null;
    //数据源
    private List<Visitable> list = new ArrayList<>();
    private MyServiceConnection serviceConnection;
    /**
     * Paging value sent with each liveContent request; onHeaderRefresh resets it to 0 so a pull
     * from the top asks from the start.
     */
    private int lastId = 0;
    private MeetDetailsBiz meetDetailsBiz;
    /**
     * Meeting id sent to both the service intent and liveContent; it stays empty until the
     * arguments or refreshData supply one.
     */
    private String mid = "";
    private int type = 1;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so when
     * that is the main thread these cases may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears before adding, so rows pushed earlier by the service are not kept
                // alongside the fresh result.
                case 1008: { //实时直播内容获取成功
                    if (list.size() > 0) {
                        list.clear();
                    }
                    recyclerView.onHeaderRefreshComplete();
                    // msg.obj must be a List of RealTimeLive; a null obj makes addAll throw.
                    List<RealTimeLive> result = (List<RealTimeLive>) msg.obj;
                    list.addAll(result);
                    updateListData();
                    break;
                }
                // Failure path: stops the spinner and shows msg.obj as a toast but keeps the
                // current rows, and updateListData still sets the empty image from them.
                case 1009: {
                    recyclerView.onHeaderRefreshComplete();
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    updateListData();
                    break;
                }
            }
        }
    };

    /**
     * Values go into the arguments bundle so they survive fragment recreation; initViews reads
     * them back.
     */
    public static RealTimeLiveFragment newInstance(String mid, int type, int oid) {
        RealTimeLiveFragment fragment = new RealTimeLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mid", mid);
        bundle.putInt("type", type);
        bundle.putInt("oid", oid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        // Without a bundle, mid stays empty, type stays 1 and oid stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mid = bundle.getString("mid","");
            type = bundle.getInt("type",1);
            oid = bundle.getInt("oid");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setOnRefreshListener(this);
        // Only pull-down is enabled, so the header refresh is the user's way to reload.
        recyclerView.setCanPullDown(true);
        recyclerView.setCanPullUp(false);
    }

    /**
     * Called again from refreshData, so the adapter is created once and reused; each call also
     * starts a refresh and rebinds the service connection.
     */
    @Override
    public void loadData() {
        if (adapter == null) {
            //初始化adapter
            adapter = new MultiTypeAdapter(list);
        }
        // Attached on every call, including repeats from refreshData.
        recyclerView.setAdapter(adapter);
        //初始化列表数据源
        recyclerView.headerRefreshing();

        startMqttService();
    }

    @Override
    public int getLayout() {
        return R.layout.real_time_live_fragment;
    }

    private void startMqttService() {
        // A detached fragment has no activity to bind with, so nothing is started.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), RealTimeLiveService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("type", type);
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
        serviceConnection = new MyServiceConnection();
        serviceConnection.setIGetMessageCallBack(this);
        // An earlier connection is released first, so only the latest one is unbound in
        // onDestroy.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Hides the empty image when rows exist and shows it when there are none, then redraws the
     * list.
     */
    private void updateListData() {
        if (list.size() > 0) {
            emptyImg.setVisibility(View.GONE);
        } else {
            emptyImg.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible only asks the listener to refresh; with no listener set, nothing
        // happens.
        if (!hidden) {
            if (null != onRealTimeLiveFragmentListener) {
                onRealTimeLiveFragmentListener.refreshData();
            }
        }
    }

    /**
     * Takes the meeting from either of the two host activities; any other host, a null meeting or
     * no network leaves everything unchanged. Otherwise mid is replaced and loadData rebinds the
     * service with the new id.
     */
    public void refreshData() {
        Activity activity = getActivity();
        Meet meet = null;
        if (activity instanceof RoadShowDetailActivity) {
            meet = ((RoadShowDetailActivity) activity).getMeet();
        } else if (activity instanceof RoadshowManagerDetailsActivity) {
            meet = ((RoadshowManagerDetailsActivity) activity).getMeet();
        }
        if (null != meet) {
            if (NetUtil.isNetworkAvailable(getActivity())) {
                mid = meet.getMid();
                loadData();
            }
        }
    }

    private void getData() {
        if (meetDetailsBiz == null) {
            meetDetailsBiz = new MeetDetailsBizImpl(handler);
        }
        // Needs an attached activity; a null getActivity() would throw here.
        String token = ((MyApplication) getActivity().getApplication()).getProperty("token");
        meetDetailsBiz.liveContent(token, mid, lastId, oid);
    }

    /**
     * Read from the arguments in initViews and sent with every liveContent call.
     */
    private int oid;

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        lastId = 0;
        getData();
    }

    /**
     * Unlike the header refresh, keeps lastId as it is.
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {
        getData();
    }

    /**
     * With these two values, AutoSize scales this fragment's layout against a design width of 360
     * dp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 360;
    }

    @Override
    public void setMessage(String s) {
        JSONObject jsonObject = JSONObject.parseObject(s);
        // A message with a type other than "pt" is ignored; one with no type key is still handled,
        // and one with no action key does nothing.
        if (jsonObject.containsKey("type")) {
            if (!"pt".equals(jsonObject.getString("type"))) {
                return;
            }
        }
        if (jsonObject.containsKey("action")) {
            int action = jsonObject.getIntValue("action");

            if (0 == action) {
                //action等于0时是添加
                RealTimeLive realTimeLive = new RealTimeLive();
                if (jsonObject.containsKey("id")) {
                    realTimeLive.setId(jsonObject.getIntValue("id"));
                }
                // Any nonzero isSetTop counts as pinned.
                if (jsonObject.containsKey("isSetTop")) {
                    if (0 == jsonObject.getIntValue("isSetTop")) {
                        realTimeLive.setSetTop(false);
                    } else {
                        realTimeLive.setSetTop(true);
                    }
                }
                if (jsonObject.containsKey("content")) {
                    realTimeLive.setContent(jsonObject.getString("content"));
                }
                if (jsonObject.containsKey("sys_ctime")) {
                    realTimeLive.setTime(jsonObject.getString("sys_ctime"));
                }
                if (jsonObject.containsKey("positionName")) {
                    realTimeLive.setPositionName(jsonObject.getString("positionName"));
                }
                // Pinned rows lead the list, so the length of that leading pinned run is the
                // insert position: for [pinned, pinned, normal] the new row goes to index 2, and
                // with no pinned rows it goes to 0.
                List<Visitable> liveList = new ArrayList<>();
                for (Visitable visitable : list) {
                    // Assumes every item in list is a RealTimeLive; any other type makes this cast
                    // throw.
                    RealTimeLive live = (RealTimeLive) visitable;
                    if (!live.isSetTop()) {
                        break;
                    }
                    liveList.add(live);
                }
                list.add(liveList.size() > 0 ? liveList.size() : 0, realTimeLive);
                updateListData();
                recyclerView.getRecyclerView().smoothScrollToPosition(0);
            } else {
                // Every action except 0 needs a nonzero id, and a message without one is dropped.
                int id = 0;
                if (jsonObject.containsKey("id")) {
                    id = jsonObject.getIntValue("id");
                }
                if (id == 0) {
                    return;
                }
                RealTimeLive realTimeLive = null;
                for (Visitable visitable : list) {
                    RealTimeLive live = (RealTimeLive) visitable;
                    if (live.getId() == id) {
                        // Action 5 edits the row in place; positionName is overwritten as well,
                        // with null when the message lacks that key.
                        if (5 == action) {
                            //修改内容
                            if (jsonObject.containsKey("content")) {
                                String content = jsonObject.getString("content");
                                live.setPositionName(jsonObject.getString("positionName"));
                                live.setContent(content);
                            }
                        }
                        realTimeLive = live;
                        break;
                    }
                }
                // An id that is not in the list ends handling, and nothing is inserted for it.
                if (realTimeLive == null) {
                    return;
                }
                if (1 == action) {
                    //action等于1时是置顶接收
                    list.remove(realTimeLive);
                    realTimeLive.setSetTop(true);
                    // Goes to index 0, ahead of any rows already pinned.
                    list.add(0, realTimeLive);
                    recyclerView.getRecyclerView().smoothScrollToPosition(0);
                } else if (2 == action) {
                    //action等于2时是取消置顶接收
                    realTimeLive.setSetTop(false);
                    list.remove(realTimeLive);
                    // Puts the row before the first unpinned row with a smaller id, or at the end
                    // if none is smaller. Unpinned ids 9, 7, 4 and releasing id 8 give index 1, so
                    // 8 lands before 7.
                    int index = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        RealTimeLive other = (RealTimeLive) list.get(i);
                        if (!other.isSetTop() && other.getId() < realTimeLive.getId()) {
                            index = i;
                            break;
                        }
                    }
                    // The row is removed before the position is searched, so the index is used
                    // as found.
                    list.add(index, realTimeLive);
                } else if (3 == action) {
                    //action等于3时是删除
                    list.remove(realTimeLive);
                }
                // Actions 3 and 5, and any other nonzero action with a known id, redraw without
                // scrolling.
                updateListData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name so the analytics agent can
        // time the visit.
        MobclickAgent.onPageStart("RealTimeLiveFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RealTimeLiveFragment");
    }

    @Override
    public void onDestroy() {
        if (null != serviceConnection) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.unbindService(serviceConnection);
            } else {
                // With the activity gone, unbinding falls back to the application object.
                MyApplication.getInstance().unbindService(serviceConnection);
            }
        }
        super.onDestroy();
    }

    public void setOnRealTimeLiveFragmentListener(OnRealTimeLiveFragmentListener onRealTimeLiveFragmentListener) {
        this.onRealTimeLiveFragmentListener = onRealTimeLiveFragmentListener;
    }

    private OnRealTimeLiveFragmentListener onRealTimeLiveFragmentListener;

    /**
     * Implemented by the host; onHiddenChanged calls it when the fragment is shown again.
     */
    public interface OnRealTimeLiveFragmentListener {
        void refreshData();
    }

    /**
     * Holds the callback until the binder arrives, then hands it to the service. The binder must
     * be a RealTimeLiveService.CustomBinder or the cast throws. A disconnect leaves the old
     * service reference in place.
     */
    class MyServiceConnection implements ServiceConnection {
        private RealTimeLiveService mqttService;
        private IGetMessageCallBack IGetMessageCallBack;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mqttService = ((RealTimeLiveService.CustomBinder) binder).getService();
            mqttService.setIGetMessageCallBack(IGetMessageCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        public RealTimeLiveService getMqttService() {
            return mqttService;
        }

        public void setIGetMessageCallBack(IGetMessageCallBack IGetMessageCallBack) {
            this.IGetMessageCallBack = IGetMessageCallBack;
        }
    }
}
