/*
 * Binds a list of live-stream records into swipeable rows. Each row has an organisation header,
 * counts, a status label and up to three action buttons (change, stop, delete). generateView
 * inflates a fresh row, and fillValues fills it from the record at that position, picking which
 * buttons and badges show from the play status string. Taps go through one shared listener class.
 * It first closes the row's swipe, then either opens the edit screen itself or hands the row
 * position to the caller's Handler as a Message, so the caller does the actual deleting and
 * stopping.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.AddYiLiveActivity;
import com.teldalix.app.R;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.RoundImageView;
import com.teldalix.views.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣看直播管理
 *
 * @ClassName: CydarexLiveMamageAdapter
 */

public class CydarexLiveMamageAdapter extends BaseSwipeAdapter {


    /**
     * Message.what codes sent to the constructor's Handler. That handler must switch on these
     * values and read the row position from msg.obj as a boxed Integer.
     */
    public static final int DETETE_ITEM = 333;

    public static final int STOP_ITEM = 334;

    public static final int START_ITEM = 335;

    /**
     * Replaced by the constructor's list reference. Every position used by rows, clicks and
     * messages indexes into this same list.
     */
    private List<CydarexLiveInfo> list = new ArrayList<CydarexLiveInfo>();

    private Context context;

    private Handler handler = null;


    /**
     * userId is accepted but not stored. The handler given here receives the delete and stop
     * requests.
     */
    public CydarexLiveMamageAdapter(Context context, List<CydarexLiveInfo> list,
                                  String userId, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View generateView(final int position, View v, final ViewGroup parent) {
        // A new row is inflated on every call and the incoming view is not reused; fillValues then
        // fills the returned view.
        v = LayoutInflater.from(context).inflate(R.layout.cydarex_live_mamage_item_layout, parent, false);
        final View rootView = v;
        return rootView;
    }

    @Override
    public void fillValues(final int position, final View v) {

        // One listener type serves all three buttons and tells them apart by view id, so these ids
        // must match the cases in onClick.
        TextView changeText = (TextView) v.findViewById(R.id.changeText);
        changeText.setOnClickListener(new MyOnClickListener(position));

        TextView stopText = (TextView) v.findViewById(R.id.stopText);
        stopText.setOnClickListener(new MyOnClickListener(position));

        TextView deleteText = (TextView) v.findViewById(R.id.deleteText);
        deleteText.setOnClickListener(new MyOnClickListener(position));

        TextView timeText = (TextView) v.findViewById(R.id.timeText);

        LinearLayout numLayout = (LinearLayout) v.findViewById(R.id.num_layout);
        TextView seeCnt = (TextView) v.findViewById(R.id.seeCnt);
        TextView commentCnt = (TextView) v.findViewById(R.id.commentCnt);
        TextView titleText = (TextView) v.findViewById(R.id.titleText);

        ImageView liveTypeImage = (ImageView) v.findViewById(R.id.liveTypeImage);

        TextView redBgView = (TextView) v.findViewById(R.id.redBgView);
        TextView playStatusText = (TextView) v.findViewById(R.id.playStaueText);

        // 机构信息
        RelativeLayout orgMsgLayout = (RelativeLayout) v.findViewById(R.id.org_msg_layout);
        RoundImageView orgImg = (RoundImageView) v.findViewById(R.id.org_img);
        TextView orgNameTv = (TextView) v.findViewById(R.id.org_name_tv);

        // 获取当前item数据
        CydarexLiveInfo info = list.get(position);

        // 机构信息
        String orgName = info.getOrgName();
        String orgLogo = info.getOrgLogo();

        // The header shows only when both logo and name are present. If either is empty the whole
        // block is hidden rather than shown half filled.
        if (StringUtils.isEmpty(orgLogo) || StringUtils.isEmpty(orgName)) {
            orgMsgLayout.setVisibility(View.GONE);
        } else {
            orgMsgLayout.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().ImageLoading(context, orgLogo, orgImg,
                    R.drawable.institution_quesheng);
            orgNameTv.setText(orgName);
        }

        titleText.setText("" + info.getMeetTitle());

        // 获取浏览数和评论数
        int viewCnt = info.getViewCnt();
        int chatCnt = info.getChatCnt();

        // A zero count leaves its TextView untouched. With 12 views and 3 chats the row reads "12
        // 浏览" then "   ·   3  评论". With 0 views and 3 chats the separator is dropped and only "3
        // 评论" shows.
        if (viewCnt != 0) {
            seeCnt.setText(viewCnt + "  浏览");
        }

        if (viewCnt == 0 && chatCnt != 0) {
            commentCnt.setText(chatCnt + "  评论");
        }

        if (viewCnt != 0 && chatCnt != 0) {
            commentCnt.setText("   ·   " + chatCnt + "  评论");
        }

        // 判断直播等级
        if (info.getMeetPriority() == 0) {
            liveTypeImage.setVisibility(View.GONE);
        } else {
            liveTypeImage.setVisibility(View.VISIBLE);
        }

        // 如果是直播中
        if (info.getPlayStatus().equals("2")) {
            changeText.setVisibility(View.GONE);
            stopText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);

            numLayout.setVisibility(View.VISIBLE);
            redBgView.setVisibility(View.INVISIBLE);
            playStatusText.setText(R.string.living_status);
            timeText.setText(FormatUtil.getTimeWithMinute(info.getLiveStartTime()));

            // 如果即将直播
        } else if (info.getPlayStatus().equals("1")) {
            changeText.setVisibility(View.VISIBLE);
            stopText.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);

            numLayout.setVisibility(View.GONE);
            redBgView.setVisibility(View.VISIBLE);
            playStatusText.setText(R.string.no_living_status);
            timeText.setText(FormatUtil.getTimeWithMinute(info.getLiveStartTime()));

            // 已经过期
        } else if (info.getPlayStatus().equals("4")) {
            changeText.setVisibility(View.GONE);
            stopText.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);

            numLayout.setVisibility(View.VISIBLE);
            redBgView.setVisibility(View.GONE);
            playStatusText.setText("已过期");
            timeText.setText(FormatUtil.getTimeWithMinute(info.getLiveStartTime()));
        } else {
            changeText.setVisibility(View.GONE);
            stopText.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);

            numLayout.setVisibility(View.VISIBLE);
            redBgView.setVisibility(View.GONE);

            if (info.isVod()) {
                playStatusText.setText("回看");
            } else {
                playStatusText.setText("已结束");
            }

            // Everything from the last colon onward is cut off, so "10:30:45" becomes "10:30". A
            // value with no colon makes lastIndexOf return -1 and substring throw, as does a null
            // value. Both cases end with an empty time text.
            try {
                String datetime = info.getLiveStartTime();
                int lastIndexOf = datetime.lastIndexOf(":");
                String endTime = datetime.substring(0, lastIndexOf);
                timeText.setText(endTime);
            } catch (Exception e) {
                timeText.setText("");
            }
        }
    }

    /**
     * Returns at once when the base adapter reports no open rows or a null list.
     */
    public void closeAll() {
        List<SwipeLayout> openLayouts = getOpenLayouts();
        if (openLayouts == null || openLayouts.size() == 0) {
            return;
        }

        for (int i = 0; i < openLayouts.size(); i++) {
            SwipeLayout swipeLayout = openLayouts.get(i);
            if (swipeLayout != null) {
                closeAllExcept(swipeLayout);
            }
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, whatever its position.
        return R.id.live_swipe;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the position the row had when it was last filled, and clicks act on that index.
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;

        public MyOnClickListener(int i) {
            this.position = i;
        }

        @Override
        public void onClick(View v) {

            int vp = v.getId();

            // 如果swipe是展开状态, 应该先让swipe收起
            closeItem(position);

            switch (vp) {
                case R.id.changeText:

                    goChangeText(position);

                    break;
                case R.id.deleteText:
                    goDeleteText(position);
                    break;
                case R.id.stopText:
                    goStopText(position);
                    break;
            }

        }
    }

    /**
     * Opens the edit screen in non-create mode for this record's mid. Provider 6 maps to a
     * priority extra of 2, and every other provider maps to 1.
     */
    private void goChangeText(int position) {
        CydarexLiveInfo liveInfo = list.get(position);
        Intent intent = new Intent();
        intent.setClass(context, AddYiLiveActivity.class);
        intent.putExtra("isCreat", false);
        intent.putExtra("mid", liveInfo.getMid());
        if (6 == liveInfo.getProvider()) {
            intent.putExtra("snsRoomLivePriority", 2);
        } else {
            intent.putExtra("snsRoomLivePriority", 1);
        }
        context.startActivity(intent);
    }

    private void goDeleteText(int position) {

        // handleMessage is called directly instead of sending the message. The handler's code
        // therefore runs synchronously on the click's thread before onClick returns.
        Message msg = new Message();
        msg.what = DETETE_ITEM;
        msg.obj = position;
        handler.handleMessage(msg);
    }

    private void goStopText(int position) {

        // Same direct dispatch as delete, with the stop code.
        Message msg = new Message();
        msg.what = STOP_ITEM;
        msg.obj = position;
        handler.handleMessage(msg);

    }

    private void goStartText(int position) {

        // Same direct dispatch pattern, with the start code.
        Message msg = new Message();
        msg.what = START_ITEM;
        msg.obj = position;
        handler.handleMessage(msg);

    }

}
