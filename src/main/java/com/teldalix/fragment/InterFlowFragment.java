/*
 * Shows a meet's question-and-answer feed with live updates: an optional header row of audience
 * avatars, followed by one row per question with its answer. loadData picks the RoadshowFunction
 * and sets up the pull-to-refresh list. onHeaderRefresh then calls getAudiences, and its result
 * reaches the handler as 701, or as 702 when audiences are hidden. The handler then calls
 * getQaData, and 1011 or 1012 fills the list or reports the error. Live messages from QAService
 * arrive through setMessage, which patches the shared list in place and redraws it through
 * updateListData. loadData must run before any refresh, because it sets function and creates
 * meetDetailsBiz.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Answer;
import com.teldalix.entry.Ask;
import com.teldalix.entry.Audience;
import com.teldalix.entry.InterFlow;
import com.teldalix.entry.InterFlowTop;
import com.teldalix.entry.Meet;
import com.teldalix.entry.QAVisitable;
import com.teldalix.entry.RoadshowFunction;
import com.teldalix.entry.Visitable;
import com.teldalix.service.QAService;
import com.teldalix.utils.IGetMessageCallBack;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * 互动flow
 */
public class InterFlowFragment extends LazyLoadFragment implements IGetMessageCallBack, PullBaseView.OnRefreshListener  {
    @BindView(R.id.qa_recycler_view)
    PullRecyclerView interFlowRecyclerView;
    @BindView(R.id.ask_bt)
    TextView askBt;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    private String token;
    private String mid;
    private Meet meet;
    private RoadshowFunction function;
    private boolean isWorkbench;
    /**
     * Rows shared by the adapter, the handler and setMessage. When isHasTop is true, index 0 holds
     * the InterFlowTop header and every other row is an InterFlow.
     */
    private List<Visitable> list = new ArrayList();
    private MultiTypeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private MeetDetailsBiz meetDetailsBiz = null;
    /**
     * Both values are reset by each header refresh; lastId is sent with every qaContent request.
     */
    private int page = 1;
    private int lastId = 0;
    /**
     * Matches the five avatar slots, img1 to img5, that case 701 fills.
     */
    private static final int AUDIENCE_LIMIT = 5;
    private Gson gson = new Gson();
    /**
     * Tells setMessage to insert new questions at index 1, so they land below the header.
     */
    private boolean isHasTop = false;
    private MyServiceConnection serviceConnection;
    private OnInterFlowFragmentListener onInterFlowFragmentListener;

    /**
     * The meet goes into the arguments as a Serializable; initViews reads it back. loadData needs
     * meet to be non-null, so the fragment is built through this method.
     */
    public static InterFlowFragment newInstance(Meet meet, boolean isWorkbench) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("meet", meet);
        arguments.putBoolean("isWorkbench", isWorkbench);
        InterFlowFragment fragment = new InterFlowFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_inter_flow;
    }

    @Override
    public void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            meet = (Meet) arguments.getSerializable("meet");
            isWorkbench = arguments.getBoolean("isWorkbench", false);
        }
    }

    @Override
    public void loadData() {
        // The token and mid are read again on every loadData call, so refreshData picks up a new
        // meet.
        token = ((MyApplication) getActivity().getApplication()).getProperty("token");
        mid = meet.getMid();
        Map<Integer, RoadshowFunction> functionMap = meet.getFunctionMap();
        // Outside the workbench, the function key is pStatus capped at 4: pStatus 2 uses key 2,
        // and pStatus 6 uses key 4. The ask button shows only when asking is enabled and
        // meetStatus is 207.
        if (!isWorkbench) {
            int pStatus = meet.getpStatus();
            if (pStatus >= 4) {
                function = functionMap.get(4);
            } else {
                function = functionMap.get(pStatus);
            }

            if (1 == function.getAsk() && 207 == meet.getMeetStatus()) {
                askBt.setVisibility(View.VISIBLE);
            } else {
                askBt.setVisibility(View.GONE);
            }
        } else {
            function = functionMap.get(0);
            askBt.setVisibility(View.GONE);
        }
        // The layout manager and adapter are reused across repeated loadData calls, so the adapter
        // stays bound to the same list instance.
        if (null == linearLayoutManager) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
        }
        interFlowRecyclerView.setLayoutManager(linearLayoutManager);
        interFlowRecyclerView.setCanScrollAtRereshing(true);
        interFlowRecyclerView.setOnRefreshListener(this);
        interFlowRecyclerView.setCanPullDown(true);
        interFlowRecyclerView.setCanPullUp(false);
        if (null == adapter) {
            adapter = new MultiTypeAdapter(list);
        }
        // Only a tap on position 0, and only when that row is the audience header, opens the
        // audience list. Rapid repeat taps are dropped by Config.isNotFastClick.
        adapter.setOnItemClickListener((view, position) -> {
            if (!Config.isNotFastClick()) {
                return;
            }
            switch (position) {
                case 0:
                    if (list.get(0) instanceof InterFlowTop && onInterFlowFragmentListener != null) {
                        onInterFlowFragmentListener.showAudiences();
                    }
                    break;
                default:
                    break;
            }
        });

        interFlowRecyclerView.setAdapter(adapter);
        // The biz posts its results back to handler as Message codes.
        if (null == meetDetailsBiz) {
            meetDetailsBiz = new MeetDetailsBizImpl(handler);
        }
        // Starts a header refresh. This fragment is the registered refresh listener, so loading
        // goes on in onHeaderRefresh.
        interFlowRecyclerView.headerRefreshing();
        // The live MQTT feed is bound only when pStatus is 1 and Q&A is enabled. Each such
        // loadData call releases the earlier connection before binding again; onDestroy unbinds
        // the last one.
        if (meet.getpStatus() == 1 && function.getQa() == 1) {
            startMqttService();
        }
    }

    /**
     * Cases 701 and 702 break to the tail, which loads Q&A or shows the empty state. Cases 1011,
     * 1012 and unknown codes return at once.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only 701 clears the list before adding the header. On the 702 path the list is
                // cleared later, in case 1011.
                case 701:// 观众数据
                    if (list.size() > 0) {
                        list.clear();
                    }
                    Map<Integer, List<Audience>> audienceMap = (Map<Integer, List<Audience>>) msg.obj;
                    // The map carries one entry: the key is the total audience count and the value
                    // is the avatar list. Only the first key is read.
                    Integer audiences = audienceMap.keySet().iterator().next();
                    List<Audience> lisAudience = audienceMap.get(audiences);
                    // A count of 0 clears isHasTop and adds no header row.
                    isHasTop = false;
                    if (audiences > 0) {
                        InterFlowTop top = new InterFlowTop();
                        // pStatus 2 picks the "also want to watch" wording; any other status picks
                        // "have watched".
                        String audienceExplain = (2 == meet.getpStatus()) ? "位投资者们也想看" : "位投资者们也看过";
                        top.setAudienceExplain(audiences + " " + audienceExplain);
                        // Avatars fill the slots in order, and a sixth entry stops the loop. For
                        // example, a count of 7 with 3 avatars gives the text "7 …" and fills only
                        // slots 1 to 3.
                        for (int i = 0; i < lisAudience.size(); i++) {
                            Audience audience = lisAudience.get(i);
                            if (i == 0) {
                                top.setImg1(audience.getHeadPortrait());
                            } else if (1 == i) {
                                top.setImg2(audience.getHeadPortrait());
                            } else if (2 == i) {
                                top.setImg3(audience.getHeadPortrait());
                            } else if (3 == i) {
                                top.setImg4(audience.getHeadPortrait());
                            } else if (4 == i) {
                                top.setImg5(audience.getHeadPortrait());
                            } else {
                                break;
                            }
                        }
                        isHasTop = true;
                        list.add(top);
                    }
                    break;
                case 702:// 不请求观众数据，直接加载提问
                    break;
                case 1011:// 提问数据
                    // The list is cleared here only when audiences are off on page 1, because in
                    // the other case 701 has already cleared it and added the header.
                    if (0 == function.getAudience() && 1 == page) {
                        list.clear();
                    }
                    List<QAVisitable> QALists = (List<QAVisitable>) msg.obj;
                    if (null != QALists && QALists.size() > 0) {
                        // The server batch is reversed before it is appended after any header.
                        Collections.reverse(QALists);
                        for (QAVisitable interFlow : QALists) {
                            InterFlow flow = new InterFlow();
                            // Every row gets the batch size as its totalCount; for example, 4
                            // questions give each row a count of 4. setMessage later keeps the
                            // running total on the first InterFlow row.
                            flow.setTotalCount(QALists.size());
                            flow.setAsk(interFlow.getAsk());
                            flow.setAnswer(interFlow.getAnswer());
                            flow.setHasTop(isHasTop);
                            list.add(flow);
                        }
                        emptyLayout.setVisibility(View.GONE);
                        // Weight 1 lets the list fill the space when it has rows. The casts assume
                        // the list's parent is a LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) interFlowRecyclerView.getLayoutParams();
                        params.weight = 1.0f;
                        interFlowRecyclerView.setLayoutParams(params);
                    } else {
                        emptyTv.setText("还没有人提问");
                        emptyLayout.setVisibility(View.VISIBLE);

                        // Weight 0 collapses the list so the empty layout can take the space.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) interFlowRecyclerView.getLayoutParams();
                        params.weight = 0;
                        interFlowRecyclerView.setLayoutParams(params);
                    }
                    adapter.notifyDataSetChanged();
                    interFlowRecyclerView.onHeaderRefreshComplete();
                    return;
                // The biz supplies the error text in msg.obj.
                case 1012:// 提问数据加载失败
                    interFlowRecyclerView.onHeaderRefreshComplete();
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    return;
                default:
                    return;
            }
            // Reached only from 701 and 702. Q&A is fetched only when it is enabled; otherwise the
            // list shows its empty state and the refresh ends.
            if (1 == function.getQa()) {
                getQaData();
            } else {
                emptyTv.setText("还没有人提问");
                emptyLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) interFlowRecyclerView.getLayoutParams();
                params.weight = 0;
                interFlowRecyclerView.setLayoutParams(params);
                adapter.notifyDataSetChanged();
                interFlowRecyclerView.onHeaderRefreshComplete();
            }
        }
    };

    /**
     * When audiences are hidden, no request is made, and 702 moves straight on to the Q&A step.
     */
    private void getAudiences() {
        if (0 == function.getAudience()) {
            // 不显示观众时直接加载提问
            handler.sendEmptyMessage(702);
            return;
        }
        String audiencesDataType;
        // Outside the workbench, the data type comes from the host activity, so that host must be
        // a RoadShowDetailActivity.
        if (isWorkbench) {
            audiencesDataType = "play";
        } else {
            audiencesDataType = ((RoadShowDetailActivity) getActivity()).getAudiencesDataType();
        }
        meetDetailsBiz.getAudiences(token, mid, audiencesDataType, meet.getPlayStatus(), page, AUDIENCE_LIMIT);
    }

    private void getQaData() {
        // -1 is sent unless in the workbench, where the workDeskOid property must hold a number;
        // otherwise Integer.valueOf throws.
        int oid = -1;
        if (isWorkbench) {
            oid = Integer.valueOf(MyApplication.getInstance().getProperty("workDeskOid"));
        }
        meetDetailsBiz.qaContent(token, mid, lastId, oid);

    }

    /**
     * The ask button goes to the host's question dialog. Tapping the empty layout retries the full
     * refresh.
     */
    @OnClick({R.id.ask_bt, R.id.empty_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ask_bt:
                if (onInterFlowFragmentListener != null) {
                    onInterFlowFragmentListener.questionDialog();
                }
                break;
            case R.id.empty_layout:
                interFlowRecyclerView.headerRefreshing();
                break;
            default:
                break;
        }
    }



    /**
     * Every pull-down starts again from the first page, beginning with the audience step.
     */
    @Override
    public void onHeaderRefresh(PullBaseView view) {
        page = 1;
        lastId = 0;
        getAudiences();
    }

    /**
     * Left empty because pull-up is turned off in loadData.
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {
    }

    /**
     * 启动MQTT连接服务
     */
    private void startMqttService() {
        // Returns without binding while the fragment is detached.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), QAService.class);
        intent.putExtra("mid", mid);
        // The service receives the meet id and type -1 as intent extras.
        intent.putExtra("type", -1);
        if (this.serviceConnection != null) {
            activity.unbindService(this.serviceConnection);
        }
        this.serviceConnection = new MyServiceConnection();
        // The callback is stored before binding; onServiceConnected hands it to the service, so
        // messages reach setMessage.
        this.serviceConnection.setIGetMessageCallBack(this);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible asks the host to refresh, and the host can call refreshData.
        if (!hidden && onInterFlowFragmentListener != null) {
            onInterFlowFragmentListener.refreshData();
        }
    }

    /**
     * Replaces the meet and reruns all of loadData: it picks the function again, sets the ask
     * button, starts a refresh and may rebind the service.
     */
    public void refreshData(Meet meet) {
        this.meet = meet;
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unbinds through the activity while attached, and through the application context after
        // detach.
        if (null != serviceConnection) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.unbindService(serviceConnection);
            } else {
                MyApplication.getInstance().unbindService(serviceConnection);
            }
        }
        super.onDestroy();
    }

    @Override
    public void setMessage(String message) {
        // Messages without an "action" key are ignored. Action 0 adds questions or answers,
        // actions 1 to 4 change or delete rows, and other values do nothing.
        JSONObject jsonObject = JSONObject.parseObject(message);
        if (jsonObject.containsKey("action")) {
            int index = jsonObject.getIntValue("action");
            if (0 == index) {// 提问
                String position = jsonObject.getString("positionName");
                jsonObject.getString("avatar");
                String content = jsonObject.getString("content");
                jsonObject.getString("sys_ctime");
                int askId = jsonObject.getIntValue("id");
                // When isBt is 1, an empty "question" object means the message is itself a
                // question. Otherwise it is an answer to the question whose id that object holds.
                if (jsonObject.containsKey("isBt")) {
                    if (1 == jsonObject.getIntValue("isBt")) {// 发表会提问，管理员回答
                        JSONObject questionJson = jsonObject.getJSONObject("question");
                        if (0 == questionJson.size()) {
                            Ask mAsk = new Ask();
                            mAsk.setId(askId);
                            mAsk.setPositionName(position);
                            mAsk.setContent(content);
                            InterFlow flow = new InterFlow();
                            flow.setAsk(mAsk);
                            flow.setHasTop(isHasTop);
                            // The running total lives on the first InterFlow row, which is
                            // incremented, for example from 4 to 5. A first question gets a count
                            // of 1. The new row is added at the end.
                            InterFlow flc = null;
                            for (Visitable visitable : list) {
                                if (visitable instanceof InterFlow) {
                                    flc = (InterFlow) visitable;
                                    int a = flc.getTotalCount();
                                    flc.setTotalCount(a + 1);
                                    break;
                                }
                            }
                            if (null == flc) {
                                flow.setTotalCount(1);
                            }
                            list.add(flow);
                        } else {
                            // The whole message is parsed into an Answer and attached to every row
                            // whose question id matches.
                            Answer answer = gson.fromJson(jsonObject.toString(), Answer.class);
                            Ask ask = new Ask();
                            ask.setId(questionJson.getIntValue("id"));
                            for (Visitable visitable : list) {
                                if (visitable instanceof InterFlow) {
                                    InterFlow flow = (InterFlow) visitable;
                                    Ask mAsk = flow.getAsk();
                                    if (mAsk.getId() == ask.getId()) {
                                        flow.setAnswer(answer);
                                    }
                                }
                            }
                        }
                    } else {// 发表会提问，被题主回复
                        // Any isBt value other than 1 means a reply from the asker.
                        JSONObject questionJson = jsonObject.getJSONObject("question");
                        Answer answer = gson.fromJson(jsonObject.toString(), Answer.class);
                        Ask ask = new Ask();
                        ask.setId(questionJson.getIntValue("id"));
                        ask.setUid(questionJson.getString("uid"));
                        for (Visitable visitable : list) {
                            if (visitable instanceof InterFlow) {
                                InterFlow flow = (InterFlow) visitable;
                                Ask mAsk = flow.getAsk();
                                // For replies from the asker, both the question id and the uid
                                // must match. A row without a uid does not match a non-null uid.
                                if (mAsk.getId() == ask.getId() && TextUtils.equals(mAsk.getUid(), ask.getUid())) {
                                    flow.setAnswer(answer);
                                }
                            }
                        }
                    }
                    // Redraws the list after either branch.
                    updateListData();
                } else {// 新提问，插入到列表顶部
                    // Without isBt, the message is a new question and goes to the top. Its count
                    // is the first row's count plus one: a first row of 3 gives 4. Because the new
                    // row becomes the first InterFlow row, it carries the total from then on.
                    Ask ask = gson.fromJson(jsonObject.toString(), Ask.class);
                    InterFlow flow = new InterFlow();
                    flow.setAsk(ask);
                    InterFlow flc = null;
                    int totalCount = 1;
                    for (Visitable visitable : list) {
                        if (visitable instanceof InterFlow) {
                            flc = (InterFlow) visitable;
                            totalCount = flc.getTotalCount() + 1;
                            break;
                        }
                    }
                    // Hides the empty state only when rows already existed. updateListData below
                    // recomputes the empty state in any case.
                    if (null != flc) {
                        emptyLayout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) interFlowRecyclerView.getLayoutParams();
                        params.weight = 1.0f;
                        interFlowRecyclerView.setLayoutParams(params);
                    }
                    flow.setTotalCount(totalCount);
                    flow.setHasTop(isHasTop);
                    if (isHasTop) {
                        list.add(1, flow);
                    } else {
                        list.add(0, flow);
                    }
                    updateListData();
                }
            } else if ((1 == index) || (2 == index) || (3 == index) || (4 == index)) {// 修改提问或回复，删除，审核回答
                if (jsonObject.containsKey("id")) {
                    int askId = jsonObject.getIntValue("id");
                    boolean isFlush = false;
                    for (Visitable visitable : list) {
                        if (visitable instanceof InterFlow) {
                            InterFlow flow = (InterFlow) visitable;
                            int tempId = flow.getAsk().getId();
                            if (askId == tempId) {
                                if (3 == index) {//删除
                                    list.remove(flow);
                                    isFlush = true;
                                } else if (4 == index) {//删除回复
                                    flow.setAnswer(null);
                                }
                                updateListData();
                                break;
                            }
                        }
                    }
                    // After a deletion, the first remaining InterFlow row's totalCount is set to
                    // 1.
                    if (isFlush) {
                        InterFlow interFlow = null;
                        for (Visitable visitable : list) {
                            if (visitable instanceof InterFlow) {
                                interFlow = (InterFlow) visitable;
                                interFlow.setTotalCount(1);
                                break;
                            }
                        }
                        updateListData();
                    }
                }
            }
        }
    }

    public void sendQuestion(String avatar, String nickName, String firstName,
                             String jobTitle, String orgName, String content) {
        MyApplication application = (MyApplication) getActivity()
                .getApplicationContext();
        // The login check reads a property stored under the meet id. The message itself takes the
        // global "uid" property.
        String uid = application.getProperty(mid);
        // When not logged in and without a stored id, a flag is set and the host activity opens
        // login. Nothing is sent.
        if (!Config.isLogin && StringUtils.isEmpty(uid)) {
            application.setProperty("isQAFragmentLogin", "true");
            Config.isJumpActivity = true;
            ((RoadShowDetailActivity) getActivity()).login();
        } else {
            if (StringUtils.isEmpty(content)) {
                UIUtils.toastMessage(getActivity(), "请输入提问内容");
                return;
            }
            if (!NetUtil.isNetworkAvailable(getActivity())) {
                UIUtils.toastMessage(getActivity(), "请检查网络情况");
                return;
            }
            org.json.JSONObject msgJson = new org.json.JSONObject();
            // put throws only for invalid values such as NaN. On failure, the fields added so far
            // are still published.
            try {
                msgJson.put("type", "qa2host");
                msgJson.put("mid", mid);
                msgJson.put("uid", application.getProperty("uid"));
                msgJson.put("openid", "");
                msgJson.put("avatar", avatar);
                msgJson.put("nickerName", nickName);
                msgJson.put("content", content);
                msgJson.put("needFeedback", 1);
                msgJson.put("uuid", UUID.randomUUID().toString());
                msgJson.put("firstName", firstName);
                msgJson.put("jobTitle", jobTitle);
                msgJson.put("orgName", orgName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String info = msgJson.toString();
            // "Sent" is shown once publish returns, not on a reply from the server.
            QAService.publish(info);
            UIUtils.toastMessage(getActivity(), "已发送");
        }
    }

    /**
     * 刷新列表
     */
    private void updateListData() {
        // A header row alone counts as empty, so the placeholder shows until there is at least one
        // InterFlow row.
        boolean isHasQA = false;
        for (Visitable visitable : list) {
            if (visitable instanceof InterFlow) {
                isHasQA = true;
                break;
            }
        }
        if (isHasQA) {
            emptyLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) interFlowRecyclerView.getLayoutParams();
            params.weight = 1.0f;
            interFlowRecyclerView.setLayoutParams(params);
        } else {
            emptyTv.setText("还没有人提问");
            emptyLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) interFlowRecyclerView.getLayoutParams();
            params.weight = 0;
            interFlowRecyclerView.setLayoutParams(params);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnInterFlowFragmentListener(OnInterFlowFragmentListener onInterFlowFragmentListener) {
        this.onInterFlowFragmentListener = onInterFlowFragmentListener;
    }

    /**
     * Actions the host performs for this fragment: opening the question dialog, showing audiences
     * and refreshing.
     */
    public interface OnInterFlowFragmentListener {

        void questionDialog();

        void showAudiences();

        void refreshData();
    }

    /**
     * 获取QAService实例
     */
    class MyServiceConnection implements ServiceConnection {

        private QAService mqttService;
        private IGetMessageCallBack iGetMessageCallBack;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mqttService = ((QAService.CustomBinder) service).getService();
            mqttService.setIGetMessageCallBack(iGetMessageCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public QAService getMqttService() {
            return mqttService;
        }

        public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
            this.iGetMessageCallBack = iGetMessageCallBack;
        }

    }
}
