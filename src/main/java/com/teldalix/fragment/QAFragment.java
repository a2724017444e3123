/*
 * Shows the question-and-answer thread of one roadshow, identified by mid, in a pull-to-refresh
 * list, and lets the user post questions. Loading binds to QAService and starts a header refresh.
 * getData then asks MeetDetailsBizImpl for the history, and handler places it into the list. Live
 * messages reach setMessage through the callback handed to the service, and they add, answer, pin,
 * unpin or delete entries in that same list. Both paths end in updateListData, which toggles the
 * empty view and redraws, while questions leave as JSON through QAService.publish.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.teldalix.entry.Meet;
import com.teldalix.entry.QAVisitable;
import com.teldalix.entry.Visitable;
import com.teldalix.service.QAService;
import com.teldalix.utils.IGetMessageCallBack;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：问答页面
 */
public class QAFragment extends LazyLoadFragment implements IGetMessageCallBack, PullBaseView.OnRefreshListener, CustomAdapt {

  //问答消息类型
  public static final String MQTT_TYPE = "qa2client";

  @BindView(R.id.recycler_view)
  PullRecyclerView recyclerView;
  @BindView(R.id.question_et)
  EditText questionEt;
  @BindView(R.id.empty_layout)
  LinearLayout emptyLayout;
  @BindView(R.id.empty_hint_tv)
  TextView emptyHintTv;
  @BindView(R.id.send_message_layout)
  LinearLayout sendMessageLayout;
  /**
   * Shared by the history load and the live messages. Every entry is cast to QAVisitable, and a
   * pinned entry is kept at index 0.
   */
  private List<Visitable> list = new ArrayList<>();
  private MultiTypeAdapter adapter = null;
  private MyServiceConnection serviceConnection;
  private String mid;                   //路演id
  /**
   * Passed to qaContent as the paging cursor; onHeaderRefresh resets it to 0 before each request.
   */
  private int lastId = 0;
  private MeetDetailsBiz meetDetailsBiz;
  private int type;
  /**
   * Stays -1 when no oid argument is given. Any other value hides the question input and keeps the
   * default empty hint.
   */
  private int oid;

  /**
   * initViews reads these arguments back, falling back to an empty mid, type 1 and oid -1.
   */
  public static QAFragment newInstance(String mid, int type, int oid) {
    Bundle args = new Bundle();
    args.putString("mid", mid);
    args.putInt("type", type);
    args.putInt("oid", oid);
    QAFragment fragment = new QAFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayout() {
    return R.layout.qa_fragment;
  }

  @Override
  public void initViews(View view) {
    Bundle bundle = getArguments();
    if (null != bundle) {
      mid = bundle.getString("mid", "");
      type = bundle.getInt("type", 1);
      oid = bundle.getInt("oid", -1);
    }
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(linearLayoutManager);
    //设置分割线
    recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.transparent)));
    recyclerView.setCanScrollAtRereshing(true);
    recyclerView.setOnRefreshListener(this);
    // Pull-up is turned off, so reloading goes through the header refresh.
    recyclerView.setCanPullDown(true);
    recyclerView.setCanPullUp(false);
    if (-1 != oid) {
      sendMessageLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void loadData() {
    // The adapter is created once over list and reused when loadData runs again from refreshData.
    if (adapter == null) {
      adapter = new MultiTypeAdapter(list);
    }
    recyclerView.setAdapter(adapter);
    // Puts the list into header refresh; onHeaderRefresh is where getData requests the history.
    recyclerView.headerRefreshing();
    startMqttService();
  }

  /**
   * 加入mqtt聊天室
   */
  private void startMqttService() {
    // Binding needs an attached activity; without one, the live channel is skipped.
    Activity activity = getActivity();
    if(null == activity){
      return;
    }
    Intent intent = new Intent(getActivity(), QAService.class);
    intent.putExtra("mid", mid);
    intent.putExtra("type", type);
    // Each call creates a new connection and replaces this field, and onDestroy unbinds whatever
    // the field holds.
    serviceConnection = new MyServiceConnection();
    // 在Service跟Activity界面之间建立通信
    serviceConnection.setIGetMessageCallBack(this);
    // BIND_AUTO_CREATE starts QAService if needed, and mid and type travel to it in the intent.
    activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Reloads with the mid of the activity's current Meet, but only when there is one and the
   * network is up; otherwise nothing changes.
   */
  public void refreshData() {
    RoadShowDetailActivity activity = (RoadShowDetailActivity) getActivity();
    Meet meet = null;
    if (activity != null) {
      meet = activity.getMeet();
    }
    if (meet != null) {
      if (NetUtil.isNetworkAvailable(getActivity())) {
        mid = meet.getMid();
        loadData();
      }
    }
  }

  private void updateListData() {
    // For oid -1, the empty hint invites questions and gets 48 pixels of bottom padding.
    if (-1 == oid) {
      emptyHintTv.setText("快来踊跃提问吧!");
      emptyLayout.setPadding(0, 0, 0, 48);
    }
    if (list.size() > 0) {
      emptyLayout.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }
    // Redraws the whole list, since callers may have added, moved or removed entries anywhere.
    adapter.notifyDataSetChanged();
  }

  private void getData() {
    if (meetDetailsBiz == null) {
      meetDetailsBiz = new MeetDetailsBizImpl(handler);
    }
    // Expects an attached activity whose application is MyApplication.
    MyApplication myApplication = (MyApplication) getActivity().getApplication();
    String token = myApplication.getProperty("token");
    //兼容短信问答模式，短信问答模式使用的是短信登录，token为空
    if (StringUtils.isEmpty(token)) {
      if (null != myApplication.getProperty(mid)) {
        token = myApplication.getProperty("smsToken");
        if (null != token) {
          token = URLEncoder.encode(token);
        }
      }
    }
    // handler handles the reply: 1011 carries the list, and 1012 carries a message shown as a
    // toast.
    meetDetailsBiz.qaContent(token, mid, lastId, oid);
  }

  @Override
  public void setMessage(String message) {
    // Without an action key the message is ignored. Action 0 adds content; actions 1 to 4 change
    // an existing entry found by id.
    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(message);
    if (jsonObject.containsKey("action")) {
      int action = jsonObject.getIntValue("action");
      if (0 == action) {
        String positionName = jsonObject.getString("positionName");
        String avatar = jsonObject.getString("avatar");
        String content = jsonObject.getString("content");
        String time = jsonObject.getString("sys_ctime");
        int id = jsonObject.getIntValue("id");
        // When qaId is present, an empty value marks an official post shown as a question of its
        // own. A non-empty value marks an answer to question.id.
        if (jsonObject.containsKey("qaId")) {
          if (StringUtils.isEmpty(jsonObject.getString("qaId"))) {
            Ask ask = new Ask();
            ask.setId(id);
            ask.setOfficial(true);
            ask.setAvatar(avatar);
            ask.setNickerName(positionName);
            ask.setContent(content);
            ask.setTime(time);
            QAVisitable qaVisitable = new QAVisitable();
            qaVisitable.setAsk(ask);
            list.add(qaVisitable);
          } else {
            Answer answer = new Answer();
            answer.setId(id);
            answer.setPositionName(positionName);
            answer.setContent(content);
            answer.setTime(time);
            com.alibaba.fastjson.JSONObject questionJson = jsonObject.getJSONObject("question");
            if (null != questionJson && questionJson.containsKey("id")) {
              int questionId = questionJson.getIntValue("id");
              boolean isQaVisitableExist = false;
              // Attaches the answer to the first entry whose question id matches. If none does, a
              // new entry is built from the embedded question; for example, an answer to id 7 with
              // no entry 7 appends Ask 7 together with the answer.
              for (Visitable visitable : list) {
                QAVisitable qaVisitable = (QAVisitable) visitable;
                if (qaVisitable.getAsk().getId() == questionId) {
                  isQaVisitableExist = true;
                  qaVisitable.setAnswer(answer);
                  break;
                }
              }
              if (!isQaVisitableExist) {
                Ask ask = new Ask();
                ask.setId(questionId);
                ask.setNickerName(questionJson.getString("nickerName"));
                ask.setAvatar(questionJson.getString("avatar"));
                ask.setContent(questionJson.getString("content"));
                ask.setTime(questionJson.getString("sys_utime"));
                QAVisitable qaVisitable = new QAVisitable();
                qaVisitable.setAsk(ask);
                qaVisitable.setAnswer(answer);
                list.add(qaVisitable);
              }
            }
          }
          updateListData();
          // Scrolls to the newest entry, which sits at the end of list.
          recyclerView.getRecyclerView().smoothScrollToPosition(list.size() - 1);
        } else {
          // Without qaId, Gson maps the whole message field by field onto Ask as a plain question.
          Gson gson = new Gson();
          Ask ask = gson.fromJson(jsonObject.toString(), Ask.class);
          QAVisitable qaVisitable = new QAVisitable();
          qaVisitable.setAsk(ask);
          list.add(qaVisitable);
          updateListData();
          recyclerView.getRecyclerView().smoothScrollToPosition(list.size() - 1);
        }
      } else if (1 == action || 2 == action || 3 == action || 4 == action) {
        // A message whose id matches no entry in list is dropped without a redraw.
        if (jsonObject.containsKey("id")) {
          int id = jsonObject.getIntValue("id");
          QAVisitable qaVisitable = null;
          for (Visitable visitable : list) {
            if (id == ((QAVisitable) visitable).getAsk().getId()) {
              qaVisitable = (QAVisitable) visitable;
              break;
            }
          }
          if (qaVisitable != null) {
            if (1 == action) { //置顶
              // Removing first keeps a single copy when the entry moves to the top.
              list.remove(qaVisitable);
              qaVisitable.getAsk().setSetTop(true);
              list.add(0, qaVisitable);
              recyclerView.getRecyclerView().smoothScrollToPosition(0);
            } else if (2 == action) {//取消置顶
              // The unpinned item goes just before the first entry whose update time is later than
              // its own, or at the end when none is. Example: times [9(pinned),3,5,8] with the
              // item at 9 gives remove → [3,5,8] → index 3 → insert at 3, the end.
              list.remove(qaVisitable);
              int index = list.size();
              for (int i = 0; i < list.size(); i++) {
                QAVisitable tempQaVisitable = (QAVisitable) list.get(i);
                if (tempQaVisitable.getAsk().getUpdateTime() > qaVisitable.getAsk().getUpdateTime()) {
                  index = i;
                  break;
                }
              }
              qaVisitable.getAsk().setSetTop(false);
              // index is found after the removal, so it already accounts for the shift.
              list.add(index, qaVisitable);
            } else if (3 == action) { //删除提问
              list.remove(qaVisitable);
            } else if (4 == action) { //删除回复
              // Only the answer goes; the question stays in place.
              qaVisitable.setAnswer(null);
            }
            updateListData();
          }
        }
      }
    }
  }

  @Override
  public float getSizeInDp() {
    // Screen adaptation uses a 360 dp design size, applied along the width as isBaseOnWidth
    // returns true.
    return 360;
  }

  @Override
  public boolean isBaseOnWidth() {
    return true;
  }

  @Override
  public void onHeaderRefresh(PullBaseView view) {
    // Pull-down always reloads from the start, and handler case 1011 replaces the list.
    lastId = 0;
    getData();
  }

  @Override
  public void onFooterRefresh(PullBaseView view) {
    // Reuses the current lastId without resetting it.
    getData();
  }

  @OnClick(R.id.send_tv)
  public void sendQuestion() {
    MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
    // A phone number stored under mid lets a user who is not logged in still ask.
    String phoneNumber = myApplication.getProperty(mid);
    if (!Config.isLogin) {
      if (StringUtils.isEmpty(phoneNumber)) {
        // Sets flags read elsewhere and hands off to the activity's login; the host must be a
        // RoadShowDetailActivity.
        myApplication.setProperty("isQAFragmentLogin", "true");
        Config.isJumpActivity = true;
        ((RoadShowDetailActivity) getActivity()).login();
        return;
      }
    }
    String content = questionEt.getText().toString();
    if (StringUtils.isEmpty(content)) {
      UIUtils.toastMessage(getActivity(), "请输入提问内容");
      return;
    }
    if (NetUtil.isNetworkAvailable(getActivity())) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("type", "qa2host");
        jsonObject.put("mid", mid);
        jsonObject.put("uid", myApplication.getProperty("uid"));
        jsonObject.put("openid", "");
        jsonObject.put("avatar", myApplication.getProperty("avatar"));
        jsonObject.put("nickerName", myApplication.getProperty("nickerName"));
        jsonObject.put("content", content);
        jsonObject.put("needFeedback", 1);
        // A random uuid tags each send, so two identical questions still differ.
        jsonObject.put("uuid", UUID.randomUUID().toString());
      } catch (JSONException e) {
        // A failed put is only logged, and the partly filled object is still published.
        e.printStackTrace();
      }
      // The question is not added to list here; list changes only through getData or setMessage.
      QAService.publish(jsonObject.toString());
      UIUtils.toastMessage(getActivity(), "已发送");
      questionEt.setText("");
      RoadShowDetailActivity roadShowDetailActivity = (RoadShowDetailActivity) getActivity();
      roadShowDetailActivity.hidePad();
    } else {
      UIUtils.toastMessage(getActivity(), "请检查网络情况");
    }
  }

  /**
   * Uses the Looper of the thread that constructs the fragment, so list and views are changed on
   * that thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1011:
          if (list.size() > 0) {
            list.clear();
          }
          recyclerView.onHeaderRefreshComplete();
          List tempList = (List) msg.obj;
          // The batch is reversed before it is appended, and then the first pinned entry moves to
          // the top. For example, [c,b,a] with b pinned becomes [a,b,c] and then [b,a,c].
          Collections.reverse(tempList);
          list.addAll(tempList);
          QAVisitable qaVisitable = null;
          for (QAVisitable tempQaVisitable : (List<QAVisitable>) tempList) {
            if (tempQaVisitable.getAsk().isSetTop()) {
              qaVisitable = tempQaVisitable;
              break;
            }
          }
          if (qaVisitable != null) {
            list.remove(qaVisitable);
            list.add(0, qaVisitable);
          }
          updateListData();
          break;
        case 1012:
          // On failure the old list stays, and only the refresh indicator stops.
          recyclerView.onHeaderRefreshComplete();
          UIUtils.toastMessage(getActivity(), msg.obj.toString());
          updateListData();
          break;
      }
    }
  };

  /**
   * Holds the callback until the service connects, then hands it to the service, so
   * setIGetMessageCallBack must be called before bindService.
   */
  class MyServiceConnection implements ServiceConnection {
    private QAService mqttService;
    private IGetMessageCallBack iGetMessageCallBack;

    public MyServiceConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The cast requires the binder to be a QAService.CustomBinder.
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

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("QAFragment"); //手动统计页面
  }

  @Override
  public void onPause() {
    super.onPause();
    // Closes the page started in onResume under the same name.
    MobclickAgent.onPageEnd("QAFragment");
  }

  @Override
  public void onDestroy() {
    // unbindService needs a Context. The activity is used while it is attached, and the
    // application instance is used otherwise.
    if (serviceConnection != null) {
      Activity activity = getActivity();
      if(null != activity){
        activity.unbindService(serviceConnection);
      }else{
        MyApplication.getInstance().unbindService(serviceConnection);
      }
    }
    super.onDestroy();
  }
}
