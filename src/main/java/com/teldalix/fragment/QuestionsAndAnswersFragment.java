/*
 * Shows the live room message board as a pull-to-refresh list. The list is backed by a shared
 * ArrayList that the adapter reads. A refresh asks the biz object for the meeting's messages, and
 * the reply arrives on the handler as message 1001, which replaces the list. Posting goes through
 * a login check and then a popup that receives the same handler. Message 1000 builds a pending
 * entry and sends it through the host DetailsActivity. A later updateData call timestamps that
 * entry and inserts it at the top of the list.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.activity.LoginActivity;
import com.teldalix.adapter.QuestionsAndAnswersAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.QuestionsAndAnswersBiz;
import com.teldalix.biz.impl.QuestionsAndAnswersBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.QuestionsAndAnswers;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;
import com.teldalix.view.SignPopupWindow;
import com.teldalix.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 直播间留言板
 */
public class QuestionsAndAnswersFragment extends LazyLoadFragment implements XListView.IXListViewListener{


    /**
     * These fields are assigned by QuestionsAndAnswersFragment_ViewBinding and are null after it
     * is unbound.
     */
    @BindView(R.id.questions_and_answers_list_view)
    XListView questionsAndAnswersListView;
    @BindView(R.id.total_count_tv)
    TextView totalCountTv;
    @BindView(R.id.empty_questions_and_answers_tv)
    TextView emptyQuestionsAndAnswersTv;

    /**
     * Bound from the fragment layout. The header built in initViews looks up its own view with the
     * same id.
     */
    @BindView(R.id.current_user_img)
    RoundImageView currentUserImg;

    @BindView(R.id.current_user_comment_img)
    ImageView questionsAndAnswersImg;

    /**
     * Replaced with a new popup on every showQuestionsAndAnswersPW call.
     */
    private SignPopupWindow popupWindow = null;

    private QuestionsAndAnswersAdapter adapter;


    /**
     * The adapter reads this same instance, so changes must be made in place and followed by
     * notifyDataSetChanged.
     */
    private List<QuestionsAndAnswers> list = new ArrayList<>();

    private QuestionsAndAnswersBiz questionsAndAnswersBiz;
    /**
     * Must be set through setMeet before a logged-in refresh, because onRefresh reads
     * meet.getMid().
     */
    private Meet meet;

    /**
     * Reloaded from application properties on every onResume and copied into each entry built for
     * message 1000.
     */
    private String userImg;
    private String userName;


    /**
     * ViewBinding routes clicks on both ids here.
     */
    @OnClick({R.id.empty_questions_and_answers_tv, R.id.current_user_comment_img})
    public void onClick() {
        questionsAndAnswers();
    }

    @Override
    public int getLayout() {
        return R.layout.question_and_answers_layout;
    }


    @Override
    public void initViews(View fragmentRootView) {
        // The header is inflated with no parent and shows the stored avatar, or the default
        // drawable. Tapping anywhere on its current_user_layout opens the same posting flow.
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.answers_head_layout, null);
        RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.current_user_img);

        String avatar = ((MyApplication) getActivity().getApplicationContext()).getProperty("avatar");
        GlideCatchUtil.getInstance().ImageLoading(getActivity(), avatar, roundImageView,R.drawable.user_defualt);

        questionsAndAnswersListView.addHeaderView(view);
        view.findViewById(R.id.current_user_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionsAndAnswers();
            }
        });
        questionsAndAnswersListView.setXListViewListener(this);
        questionsAndAnswersListView.setPullRefreshEnable(true);
        // Pull-up loading is off, which matches the empty onLoadMore.
        questionsAndAnswersListView.setPullLoadEnable(false);
    }

    private void questionsAndAnswers() {
        if (!Config.isLogin) {
            //未登录
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // Logged-out users are sent to LoginActivity, and only logged-in users get the popup.
            showQuestionsAndAnswersPW(3);
        }
    }


    private void showQuestionsAndAnswersPW(int type) {
        // getView() must be non-null here, so this works only while the fragment's view exists.
        // The popup is anchored at the bottom centre of questions_and_answers_layout.
        popupWindow = new SignPopupWindow(getActivity(),handler, type);
        popupWindow.showAtLocation((View) getView().findViewById(R.id.questions_and_answers_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Posting with a zero delay runs the soft-keyboard toggle after the current message, so it
        // runs after the popup has been shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE));
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }


    @Override
    public void loadData() {
        // The adapter is built once around list, and it is re-attached on each load.
        if (adapter == null) {
            adapter = new QuestionsAndAnswersAdapter(getActivity(), list);
        }
        questionsAndAnswersListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (questionsAndAnswersBiz == null) {
            questionsAndAnswersBiz = new QuestionsAndAnswersBizImpl(getActivity(), handler);
        }

        // The refresh indicator is shown only when logged in, matching onRefresh, which fetches
        // only for logged-in users.
        if (Config.isLogin) {
            questionsAndAnswersListView.showRefreshView();
        }

    }


    public void setMeet(Meet meet) {
        this.meet = meet;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Built during construction with the no-argument Handler, so it uses the looper of the
     * constructing thread. Biz replies and posted runnables run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is cast to a list that replaces the current contents. An empty result
                // shows the empty-state text.
                case 1001:
                    questionsAndAnswersListView.stopRefresh();
                    list.clear();
                    List<QuestionsAndAnswers> msgList = (List<QuestionsAndAnswers>) msg.obj;
                    list.addAll(msgList);
                    if (list.size() == 0) {
                        emptyQuestionsAndAnswersTv.setVisibility(View.VISIBLE);
                    } else {
                        emptyQuestionsAndAnswersTv.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1000:

                    // msg.obj is the message text. The entry is kept in the questionsAndAnswers
                    // field instead of being added to list, and updateData(null) adds it later.
                    String msgStr = (String) msg.obj;

                    questionsAndAnswers = new QuestionsAndAnswers();
                    questionsAndAnswers.setMessage(msgStr);
                    questionsAndAnswers.setUserName(userName);
                    questionsAndAnswers.setUserImg(userImg);
                    questionsAndAnswers.setType("1");   //type = 1  直播间留言

                    // A random GUID ties this entry to the message sent through the activity.
                    String guid = UUID.randomUUID().toString();
                    questionsAndAnswers.setGuid(guid);

                    ((DetailsActivity) getActivity()).sendQuestionsAndAnsersMessage(msgStr, guid);

                    // Stops any running refresh indicator after the send.
                    questionsAndAnswersListView.stopRefresh();
                    break;
                case 1002:
                    // Shows msg.obj as toast text.
                    UIUtils.ToastMessage(getActivity(), msg.obj.toString());

                default:
                    break;
            }
        }
    };

    /**
     * The pending entry from message 1000 that updateData(null) completes and inserts.
     */
    private QuestionsAndAnswers questionsAndAnswers;


    /**
     * With null, the pending entry from message 1000 is completed and a success toast is shown.
     * Otherwise the given entry is used. Either way the entry is stamped with the device's current
     * time as "yyyy-MM-dd HH:mm:ss", and it stays "" if formatting throws.
     */
    public void updateData(QuestionsAndAnswers questionsAndAnswers) {


        Calendar calendar = Calendar.getInstance();
        String format = "";
        try {
            format = TimeUtils.dateToString(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
        }

        // Captured in a final local so the posted runnable inserts this entry even if a later 1000
        // message replaces the field first.
        final QuestionsAndAnswers added = questionsAndAnswers == null ? this.questionsAndAnswers : questionsAndAnswers;
        if (questionsAndAnswers == null) {
            this.questionsAndAnswers.setTime(format);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtils.ToastMessage(getActivity(), "发送成功");
                }
            });
        } else {
            questionsAndAnswers.setTime(format);
        }
        // The entry is added and the adapter notified together on the handler's thread, so the
        // list never changes under the list view between the two.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Index 0 puts the newest entry at the top.
                list.add(0, added);
                if (adapter != null) {
                    emptyQuestionsAndAnswersTv.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // userName is still empty on the first resume, or whenever the stored nickname was empty.
        // When logged in in that state, the socket service is restarted and the list is refreshed.
        if (Config.isLogin && StringUtils.isEmpty(userName)) {
            ((DetailsActivity) getActivity()).stopService();
            ((DetailsActivity) getActivity()).startSocketMessageService();
            questionsAndAnswersListView.showRefreshView();
        }

        // Profile values are re-read on every resume, so changes made elsewhere reach the adapter
        // and new entries.
        MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
        userImg = myApplication.getProperty("avatar");
        userName = myApplication.getProperty("nickerName");
        if (adapter != null) {
            adapter.setUserMesg(userImg, userName);
        }


    }


    @Override
    public void onRefresh() {
        if (Config.isLogin) {
            // The result comes back on the handler as message 1001. Logged-out users get only the
            // indicator stopped.
            questionsAndAnswersBiz.liveInteractList(meet.getMid());
        } else {
            questionsAndAnswersListView.stopRefresh();
        }
    }

    /**
     * Left empty because pull-up loading is disabled in initViews.
     */
    @Override
    public void onLoadMore() {

    }
}
