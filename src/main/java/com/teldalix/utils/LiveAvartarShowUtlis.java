/*
 * Shows and drives two dialogs in a live room: a profile card for a tapped user and a link invite
 * card. Both cards open, call fanAndAttentionBiz.getHisInfo, and are filled when the private
 * handler receives case 712 with a User whose id still matches the card. Button presses on either
 * card become Messages sent to msgHandler. The caller must set msgHandler through resumeStopTag
 * before link, hang-up, accept, refuse or invite-card mute buttons are clicked. The invite card's
 * stage lives in the public field type, and Runnables posted on the same handler close that card
 * after 3 or 60 seconds.
 */
package com.teldalix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.entry.User;
import com.teldalix.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Create one instance per live screen. The constructor's isZB flag decides whether the profile
 * card's action button mutes (host) or reports (anyone else).
 */
public class LiveAvartarShowUtlis {

    private Context context = null;//上下文
    private FanAndAttentionBiz fanAndAttentionBiz = null;
    private FollowUtil followUtil = null;
    private  MyApplication app = null;
    private JuBaoUtlis juBaoUtlis = null;
    /**
     * Set only by case 549 while a non-host views the host's card: true after a follow, false
     * after an unfollow. It stays null until then.
     */
    public  Boolean zhuBoGuanZhuState = null;//主播关注状态

    /**
     * Holds the profile card. Each showUserDialog call replaces it, and its cancel listener sets
     * it to null.
     */
    private Dialog dialog = null;//弹框的内容
    /**
     * The user id the profile card shows. Lookup replies carrying any other id do not touch the
     * card.
     */
    private String currentUid = "";//当前操作的UID
    private String snsRoomId = "";//聊天室ID
    private String zhuBoUid = "";//主播ID
    /**
     * The user id the invite card waits for. Case 712 compares it against the reply's user id.
     */
    private String liveInviteUid = "";//连线弹框用户ID

    private boolean isZhubo = false;//是否主播
    private String mid = "";
    /**
     * Null means the mute state is unknown. The host's card then shows a spinner instead of the
     * mute button, and the button's click sends nothing.
     */
    private Boolean stopSay = null;//禁言状态 true 表示 禁言
    /**
     * Receives every outgoing action message. Only resumeStopTag sets it.
     */
    private Handler msgHandler = null;
    
    /**
     * Static, so all instances share one invite card. A second instance's showLiveInviteDialog
     * updates or replaces the card the first one opened.
     */
    private static AlertDialog liveInviteDialog = null;//连线弹框
    /**
     * Stage of the invite card, read by showLiveDialog and by every invite click listener. Types 1
     * and 6 offer an invite, 2 shows a refusal, 3 offers hang-up, 4 shows refuse and accept
     * buttons, and 5 is the waiting view.
     */
    public int type = -1;//连线弹框状态
    /**
     * The invite-card views below are rebound each time showLiveInviteDialog builds a new card.
     * The type 2 in-place update and showLiveDialog use whichever views were bound last.
     */
    private LinearLayout inviteOperationLayout;//操作布局容器（拒绝、同意）
    private TextView hangupTv;//挂断连线
    private TextView refuseTv;//拒绝
    private TextView consentTv;//同意
    private RoundImageView userImg;//弹框头像
    private TextView userNameTv;//弹框用户名
    private LinearLayout companyMsgLayout;//公司信息布局
    private TextView companyTv;//公司
    private TextView positionTv;//职位
    private TextView operationTv;//操作文字
    private TextView explainTv;//说明文字
    private TextView stopSayTv;//禁言 取消禁言
    private ImageView closeImg;

    /**
     * Closes the invite card 3000 ms after a refusal is shown. It is created once and reused.
     */
    private Runnable dinShiRunnable;//定时影藏
    /**
     * Closes the invite card 60 s after startTimer. If type is 5 at that moment, it also toasts
     * that the other side did not answer.
     */
    private Runnable autoDismiss;//自动影藏


    /**
     * A value of 1 gives the profile card the smaller per-side margin, dip2px of 40. Any other
     * value uses dip2px of 120.
     */
    private int screen = 0;//手机屏幕
    /**
     * The what-code of the mute request sent to msgHandler. Its obj is a Map with "stopSay" (the
     * requested Boolean state) and "uid".
     */
    public static  final int SET_USER_STOP_SAY_SATTE = 20000;//设置用户禁言状态
    /**
     * The last mute state passed to setStopSayStr. The invite card's mute button sends its
     * negation.
     */
    private boolean currentGuestSayStatus = false;//当前嘉宾禁言状态
    /**
     * The field handler is already non-null here because Java runs field initializers before the
     * constructor body. That lets the three helpers built below post results to it.
     */
    public LiveAvartarShowUtlis(Context context,int s,boolean isZB,String mid) {
        this.screen = s;
        fanAndAttentionBiz = new FanAndAttentionBizImpl(context,handler);
        followUtil =new FollowUtil(context,handler);
        juBaoUtlis = new JuBaoUtlis(context,handler);
        this.context = context;
        // The application object supplies the signed-in "uid" and "token" through getProperty.
        app = ((MyApplication) context.getApplicationContext());
        this.isZhubo = isZB;
        this.mid = mid;
    }
    /**
     * 获取主播关注状态
     * @return
     */
    public Boolean getZhuBoState(){
        // Returns null until case 549 has toggled the follow state of the host for a non-host
        // viewer.
        return  zhuBoGuanZhuState;
    }

    /**
     * 设置禁言状态
     * @param uid 用户id
     */
    public  void setStopSayStr(String uid, boolean status){
        // Stored even when no card is open, so the next invite-card mute click sends the correct
        // toggle.
        currentGuestSayStatus = status;
        // stopSayTv belongs to the invite card and stays null until one has been built.
        if(stopSayTv != null ){
            if(currentGuestSayStatus){
                stopSayTv.setText("已禁言");
            }else{
                stopSayTv.setText("禁言");
            }
        }
        // Only the host's profile card changes, only when it shows this uid, and never when uid is
        // the signed-in user's own id.
        if(isZhubo && currentUid.equals(uid) && !uid.equals(app.getProperty("uid"))){
            // With no card showing, the state goes back to unknown. A later showDialog then shows
            // the spinner until a fresh value arrives.
            if(dialog == null || !dialog.isShowing()){
                stopSay = null;
            }else{
                Window window = dialog.getWindow();
                // getWindow can return null. The card is then dropped and the state reset.
                if(window == null){
                    dialog.dismiss();
                    stopSay = null;
                    return ;
                }
                stopSay = status;
                TextView stopSayText = (TextView)window.findViewById(R.id.stopSayText);
                ProgressBar stopSayProgress = (ProgressBar)window.findViewById(R.id.stopSayProgress);
                RelativeLayout progressLayout = (RelativeLayout)window.findViewById(R.id.progressLayout);
                if(stopSayText != null ){
                        if(status){
                            stopSayText.setText("已禁言");
                        }else{
                            stopSayText.setText("禁言");
                        }
                    // While the profile is still loading (progress layout visible), both button
                    // and spinner stay hidden. showDialog reveals the button later, using the
                    // stopSay stored just above.
                    if(progressLayout.getVisibility() == View.VISIBLE){
                        stopSayText.setVisibility(View.GONE);
                        stopSayProgress.setVisibility(View.GONE);
                    }else{
                        stopSayText.setVisibility(View.VISIBLE);
                        stopSayProgress.setVisibility(View.GONE);
                    }

                }
            }
        }

    }
    /**
     * 重置禁言状态
     * @param handler
     */
    public void resumeStopTag (Handler handler){
        // Resetting stopSay makes the next profile card wait for a new mute state before showing
        // the mute button.
        msgHandler = handler;
        stopSay = null;
    }

    /**
     * 显示弹框
     * @param uid
     */
    public void showUserDialog (String uid,String snsRoomId,String zhuBoUid){
        // The room id is kept for the report call. The host id is kept for the checks in
        // showDialog and case 549.
        this.snsRoomId = snsRoomId;
        this.zhuBoUid = zhuBoUid;
        // Only one profile card exists at a time. A plain dismiss does not run the cancel
        // listener, so the field is cleared here by hand.
        if(dialog!= null){
            dialog.dismiss();
            dialog = null;
        }
        if(fanAndAttentionBiz == null){
            fanAndAttentionBiz = new FanAndAttentionBizImpl(context,handler);
        }
        // Calls cancleHttp(714) before starting a new lookup. The same call is made whenever a
        // card is cancelled or closed.
        fanAndAttentionBiz.cancleHttp(714);
        if(context!= null){
            dialog = new AlertDialog.Builder(context).create();
            // Set before the request so the case 712 reply can be matched to this card.
            currentUid = uid;
            Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(true);
            // AlertDialog installs its own content when first shown, so the custom layout is set
            // after show() to replace it.
            dialog.show();
            // Cancelling by back key or outside touch clears the field and calls cancleHttp(714).
            // A dismiss call skips this listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog = null;
                    fanAndAttentionBiz.cancleHttp(714);
                }
            });
            window.setContentView(R.layout.live_user_show_dialog_layout);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width example: on a 1080 px display, if FormatUtil.dip2px(context,40) returns 120,
            // the card is 1080 - 2*120 = 840 px wide. Any other screen value subtracts twice
            // dip2px(context,120) instead.
            if(screen == 1){
                attributes.width = window.getWindowManager().getDefaultDisplay().getWidth() - 2 * FormatUtil.dip2px(context,40);
            }else{
                attributes.width = window.getWindowManager().getDefaultDisplay().getWidth() - 2 * FormatUtil.dip2px(context,120);
            }
            window.setAttributes(attributes);
            LinearLayout userInfoLayout = (LinearLayout)window.findViewById(R.id.userInfoLayout);
            RelativeLayout progressLayout = (RelativeLayout)window.findViewById(R.id.progressLayout);
            TextView stopSayText = (TextView)window.findViewById(R.id.stopSayText);
            Drawable img = null;
            // The same TextView serves as the host's mute button and as everyone else's report
            // button, so only its icon differs here.
            if(isZhubo){
                if (Build.VERSION.SDK_INT >= 21) {
                    img = context.getDrawable(R.drawable.stop_say_icon);
                } else {
                    img = context.getResources().getDrawable(R.drawable.stop_say_icon);
                }

            }else{
                if (Build.VERSION.SDK_INT >= 21) {
                    img = context.getDrawable(R.drawable.report_icon);
                } else {
                    img = context.getResources().getDrawable(R.drawable.report_icon);
                }
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            stopSayText.setCompoundDrawables(img,null,null,null);
            ProgressBar stopSayProgress = (ProgressBar)window.findViewById(R.id.stopSayProgress);
            // The card starts in the loading state: info hidden, progress shown and action button
            // hidden. showDialog, case 713 or setStopSayStr then decide what to reveal.
            stopSayProgress.setVisibility(View.GONE);
            stopSayText.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            // The card is filled when handler receives case 712 with a User whose id equals
            // currentUid.
            fanAndAttentionBiz.getHisInfo(uid);

        }

    }

    /**
     * 隐藏弹框
     */
    public void dialogDisMiss(){
        // Closes both cards and resets the mute state to unknown. The invite card's refuse and
        // accept buttons also call this.
        if(liveInviteDialog != null && liveInviteDialog.isShowing()){
            liveInviteDialog.dismiss();
            liveInviteDialog = null;
        }

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            stopSay = null;
        }
    }
    /**
     * Fills the profile card from a looked-up User and wires its follow and mute/report buttons.
     * Case 712 calls it only while the card is showing and still targets the user's id.
     */
    private void showDialog(User user){
        Window window = dialog.getWindow();
        if(window == null){
            dialog.dismiss();
            return ;
        }
        ImageView  me_v_image = (ImageView)window.findViewById(R.id.me_v_image);
        LinearLayout userInfoLayout = (LinearLayout)window.findViewById(R.id.userInfoLayout);
        RelativeLayout progressLayout = (RelativeLayout)window.findViewById(R.id.progressLayout);
        TextView stopSayText = (TextView)window.findViewById(R.id.stopSayText);
        ProgressBar stopSayProgress = (ProgressBar)window.findViewById(R.id.stopSayProgress);
        LinearLayout infoLayout = (LinearLayout)window.findViewById(R.id.infoLayout);
        final RoundImageView  userLogoImage = (RoundImageView)window.findViewById(R.id.userLogoImage);
        TextView  userNickText = (TextView)window.findViewById(R.id.userNickText);
        userInfoLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        // Host: shows a spinner while the mute state is unknown. Otherwise it shows the button
        // labelled 已禁言 (muted) or 禁言 (mute).
        if(isZhubo){

            if(stopSay == null){
                stopSayText.setVisibility(View.GONE);
                stopSayProgress.setVisibility(View.VISIBLE);
            }else{
                stopSayText.setVisibility(View.VISIBLE);
                stopSayProgress.setVisibility(View.GONE);
                if(stopSay){
                    stopSayText.setText("已禁言");
                }else{
                    stopSayText.setText("禁言");
                }
            }

        }else{
            // Non-host: the button reports the room and appears only when the card shows the host.
            stopSayProgress.setVisibility(View.GONE);
            stopSayText.setVisibility(View.GONE);
            if(user.getHisUid().equals(zhuBoUid)){
                stopSayText.setVisibility(View.VISIBLE);
            }
        }
        TextView guanText = (TextView)window.findViewById(R.id.guanzhuText);
        TextView fensiText = (TextView)window.findViewById(R.id.fensiText);
        TextView companyText = (TextView)window.findViewById(R.id.companyText);
        TextView positionText = (TextView)window.findViewById(R.id.positionText);
        TextView briefText = (TextView)window.findViewById(R.id.briefText);
        View bottomView = window.findViewById(R.id.bottomView);
        TextView addGuanzhuText= (TextView)window.findViewById(R.id.addGuanzhuText);
        if(userLogoImage!= null){
            GlideCatchUtil.getInstance().ImageLoading(context, user.getAvatar(), userLogoImage, R.drawable.user_defualt);
        }
        // Audit status "3" shows the badge. Any other value hides it but keeps its space.
        if("3".equals(user.getAuditStatus())){
            me_v_image.setVisibility(View.VISIBLE);
        }else{
            me_v_image.setVisibility(View.INVISIBLE);
        }
        if(userNickText!= null ){
            String nickname1 = user.getNickerName();
            if (StringUtils.isEmpty(nickname1)) {
                userNickText.setText("");
            } else {
                userNickText.setText(""+nickname1);
            }
        }
        Spannable span = null;
        String guanzhuStr = "关注: "+user.getFollowCnt();
        span = Spannable.Factory.getInstance().newSpannable(guanzhuStr);
        // Each prefix such as "关注: " is 4 characters, so the span from index 4 colours only the
        // value. For "关注: 12" it covers indexes 4 to 6, the "12".
        span.setSpan(new ForegroundColorSpan(0xffDDB975), 4, guanzhuStr.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guanText.setText(span);
        String fensiStr = "粉丝: "+user.getFansCnt();
        span = Spannable.Factory.getInstance().newSpannable(fensiStr);
        span.setSpan(new ForegroundColorSpan(0xffDDB975), 4, fensiStr.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fensiText.setText(span);
        // Company and position lines are removed from the layout when empty. Otherwise the value
        // after the 4-character prefix is drawn in black.
        if(StringUtils.isEmpty(user.getOrgName())){
            companyText.setVisibility(View.GONE);
        }else{
            companyText.setVisibility(View.VISIBLE);
            String companyStr = "公司: "+user.getOrgName();
            span = Spannable.Factory.getInstance().newSpannable(companyStr);
            span.setSpan(new ForegroundColorSpan(Color.BLACK), 4, companyStr.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            companyText.setText(span);
        }
        if(StringUtils.isEmpty(user.getPositionName())){
            positionText.setVisibility(View.GONE);
        }else{
            positionText.setVisibility(View.VISIBLE);
            String positionStr = "职位: "+user.getPositionName();
            span = Spannable.Factory.getInstance().newSpannable(positionStr);
            span.setSpan(new ForegroundColorSpan(Color.BLACK), 4, positionStr.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            positionText.setText(span);
        }
        // An empty signature falls back to a fixed placeholder sentence.
        if(StringUtils.isEmpty(user.getSignature())){
            briefText.setVisibility(View.VISIBLE);
            briefText.setText("Ta没有留下什么介绍哦!");
        }else{
            briefText.setVisibility(View.VISIBLE);
            briefText.setText(user.getSignature());
        }
        // When the card shows the signed-in user, the follow button, bottom bar and action button
        // are hidden.
        String myUid = app.getProperty("uid");
        if(myUid.equals(user.getHisUid())){
            stopSayProgress.setVisibility(View.GONE);
            stopSayText.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            addGuanzhuText.setVisibility(View.GONE);
        }else{
            bottomView.setVisibility(View.VISIBLE);
            addGuanzhuText.setVisibility(View.VISIBLE);
            // The label 取消关注 (unfollow) marks an existing follow; otherwise the layout's own label
            // stays. The click below and case 549 both read this label to choose the next
            // direction.
            if(user.getHasAttention2ThisFan().equals("1")){
                addGuanzhuText.setText("取消关注");
            }
            addGuanzhuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog!= null && dialog.isShowing()){
                        // When the isShowBind preference is true, a hint is shown instead of
                        // changing the follow.
                        Boolean isBind = Boolean.valueOf(PreferencesUtils.getBoolean(context, "isShowBind", false));
                        if(isBind){
                            HintUtils.showHint(context);
                        }else{
                            String token = app.getProperty("token");
                            TextView currentText = (TextView)v;
                            if(currentText!= null){
                                // The unfollow label sends "1" and any other label sends "0", both
                                // with the signed-in token. The label itself flips only when case
                                // 549 arrives.
                                if(currentText.getText().toString().equals("取消关注")){
                                    followUtil.setFollow(1,currentUid,"1",token);
                                }else{
                                    followUtil.setFollow(1,currentUid,"0",token);
                                }
                            }

                        }

                    }
                }
            });
            }
            // This listener is attached even on the signed-in user's own card, where the button is
            // hidden.
            stopSayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isZhubo){
                        // Host: asks msgHandler for the opposite of the known state. Nothing is
                        // sent while the state is unknown or no receiver is set. The label is
                        // updated later through setStopSayStr.
                        if(msgHandler!= null && stopSay != null){
                            Map<String,Object> map = new HashMap<>();
                            Message msg = new Message();
                            msg.what = SET_USER_STOP_SAY_SATTE;
                            map.put("stopSay",!stopSay);
                            map.put("uid",currentUid);
                            msg.obj = map;
                            msgHandler.sendMessage(msg);

                        }
                    }else{
                        // Non-host: reports using the room id from showUserDialog and the mid from
                        // the constructor.
                        if(juBaoUtlis!= null){
                            juBaoUtlis.setJuBao(snsRoomId,mid);
                        }
                    }
                }
            });
    }
    /**
     * A Handler built with no arguments uses the Looper of the thread that created this object, so
     * every dialog update below runs on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // One reply can refresh both cards. A reply whose id matches neither card changes
                // nothing.
                case 712:
                    User user = (User)msg.obj;
                    if(liveInviteDialog != null && liveInviteUid.equals(user.getHisUid())){
                        showLiveDialog(user);
                    }

                    if(dialog != null && dialog.isShowing() && currentUid.equals(user.getHisUid())){
                        showDialog(user);
                    }
                    break;
                case 713:
                    String failResult = (String)msg.obj;
                    // A missing user (用户不存在) keeps the profile card open as a guest placeholder
                    // with no info or actions. Any other failure closes both cards and shows a
                    // toast.
                    if(failResult.equals("用户不存在")){
                        if(dialog == null){
                            return ;
                        }
                        Window window = dialog.getWindow();
                        if(window == null){
                            dialog.dismiss();
                            return ;
                        }
                        LinearLayout userInfoLayout = (LinearLayout)window.findViewById(R.id.userInfoLayout);
                        RelativeLayout progressLayout = (RelativeLayout)window.findViewById(R.id.progressLayout);
                        LinearLayout infoLayout = (LinearLayout)window.findViewById(R.id.infoLayout);
                        RoundImageView  userLogoImage = (RoundImageView)window.findViewById(R.id.userLogoImage);
                        TextView  userNickText = (TextView)window.findViewById(R.id.userNickText);
                        TextView stopSayText = (TextView)window.findViewById(R.id.stopSayText);
                        ProgressBar stopSayProgress = (ProgressBar)window.findViewById(R.id.stopSayProgress);
                        stopSayProgress.setVisibility(View.GONE);
                        stopSayText.setVisibility(View.GONE);
                        userInfoLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.INVISIBLE);
                        infoLayout.setVisibility(View.GONE);
                        if(userLogoImage!= null){
                            userLogoImage.setImageResource(R.drawable.user_defualt);
                        }
                        if(userNickText!= null ){
                            userNickText.setText("游客");
                        }
                        return ;
                    }
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    if(liveInviteDialog != null ){
                        liveInviteDialog.dismiss();
                        liveInviteDialog = null;
                    }
                    UIUtils.ToastMessage(context,"获取用户信息失败");
                    break;
                // Only shows a toast that the report succeeded.
                case 6000:
                    UIUtils.ToastMessage(context,"举报成功");
                    break;
                // Flips the follow label, using the label before the flip to decide direction. For
                // a non-host looking at the host, it also records the new state in
                // zhuBoGuanZhuState.
                case 549:
                    if(dialog!= null && dialog.isShowing()){
                        Window window = dialog.getWindow();
                        if(window == null){
                            dialog.dismiss();
                            return ;
                        }
                        TextView currentText = (TextView)window.findViewById(R.id.addGuanzhuText);
                        if(currentText!= null){
                            if(currentText.getText().toString().equals("取消关注")){
                                if(!isZhubo&&currentUid.equals(zhuBoUid)){
                                    zhuBoGuanZhuState = false;
                                }
                                currentText.setText("+ 关注");
                            }else{
                                if(!isZhubo&&currentUid.equals(zhuBoUid)){
                                    zhuBoGuanZhuState = true;
                                }
                                currentText.setText("取消关注");
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 显示连线弹框
     * @param userId
     */
    public void showLiveInviteDialog(String userId,int t){
        if(fanAndAttentionBiz == null){
            fanAndAttentionBiz = new FanAndAttentionBizImpl(context,handler);
        }
        // The id is stored before the lookup starts, so the case 712 reply can be matched to this
        // card.
        this.liveInviteUid = userId;
        fanAndAttentionBiz.getHisInfo(userId);
        this.type = t;
        // An open card moving to type 2 is updated in place to show the refusal and closes itself
        // after 3000 ms. Any other type dismisses the old card and builds a new one.
        if(liveInviteDialog != null){
            if(type == 2){
                liveInviteDialog.setCancelable(true);
                hangupTv.setVisibility(View.GONE);
                explainTv.setVisibility(View.GONE);
                closeImg.setVisibility(View.INVISIBLE);
                companyMsgLayout.setVisibility(View.VISIBLE);
                operationTv.setVisibility(View.VISIBLE);
                operationTv.setBackgroundColor(0xffC9CACC);
                operationTv.setTextColor(Color.WHITE);
                operationTv.setText("对方拒绝了您的连线请求");
                liveInviteDialog.setCancelable(false);
                if(dinShiRunnable == null){
                    dinShiRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(liveInviteDialog != null && liveInviteDialog.isShowing()){
                                liveInviteDialog.dismiss();
                                liveInviteDialog = null;
                            }
                        }
                    };
                }
                // The close icon removes this callback if tapped first, so the delayed close
                // cannot hit a later card.
                handler.postDelayed(dinShiRunnable,3000);
                return;
            }else{
                liveInviteDialog.dismiss();
                liveInviteDialog = null;
            }
        }
        // Built in the same order as the profile card: show first, then install the custom layout.
        liveInviteDialog = new AlertDialog.Builder(context).create();
        Window window = liveInviteDialog.getWindow();
        liveInviteDialog.show();
        // A back-key cancel clears the static field, calls cancleHttp(714), and stops the 60 s
        // timer when type is 1 or 4.
        liveInviteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                liveInviteDialog = null;
                fanAndAttentionBiz.cancleHttp(714);
                if(1 == type||4 == type){
                    stopTimer();
                }
            }
        });
        window.setContentView(R.layout.live_pop_up_layout);
        // Binds the shared view fields to this new card. Later type 2 updates and showLiveDialog
        // write into these views.
        closeImg = (ImageView)window.findViewById(R.id.close_img);
        stopSayTv = (TextView)window.findViewById(R.id.stop_say_tv);
        userImg = (RoundImageView)window.findViewById(R.id.user_img);
        userNameTv = (TextView)window.findViewById(R.id.user_name_tv);
        explainTv = (TextView)window.findViewById(R.id.explain_tv);
        companyMsgLayout = (LinearLayout)window.findViewById(R.id.company_msg_layout);
        companyTv = (TextView)window.findViewById(R.id.company_tv);
        positionTv = (TextView)window.findViewById(R.id.position_tv);
        inviteOperationLayout = (LinearLayout)window.findViewById(R.id.invite_operation_layout);
        operationTv = (TextView)window.findViewById(R.id.operation_tv);
        hangupTv = (TextView)window.findViewById(R.id.hangup_tv);
        refuseTv = (TextView)window.findViewById(R.id.refuse_tv);
        consentTv = (TextView)window.findViewById(R.id.consent_tv);
        operationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button's action depends on type at click time. Type 2 does nothing.
                if(2 == type){
                    // 对方已拒绝，不做处理
                }else if(1 == type){//发出邀请并等待对方接受
                    // Type 1 moves to 5 and sends 888888 with the user id. It then shows the
                    // waiting view, locks the card and starts the 60 s timeout, the same view
                    // showLiveDialog builds for type 5.
                    type = 5;
                    Message message = new Message();
                    message.obj = userId;
                    message.what = 888888;
                    msgHandler.sendMessage(message);
                    companyMsgLayout.setVisibility(View.GONE);
                    closeImg.setVisibility(View.INVISIBLE);
                    operationTv.setVisibility(View.GONE);
                    explainTv.setVisibility(View.VISIBLE);
                    explainTv.setText("正在等待对方接受邀请...");
                    hangupTv.setVisibility(View.VISIBLE);
                    stopSayTv.setVisibility(View.GONE);
                    liveInviteDialog.setCancelable(false);
                    // Until type becomes 2, a key press shows a toast and returns false. Because
                    // the card is not cancelable, back still does not close it. In type 2 the key
                    // is consumed.
                    liveInviteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if(2 != type){
                                UIUtils.ToastMessage(context,"正在连线不能返回");
                                return false;
                            }
                            return true;
                        }
                    });
                    startTimer();
                }else if(3 == type){//挂断连线
                    // Type 3 sends the hang-up message and closes the card.
                    hangUP(userId);
                    liveInviteDialog.dismiss();
                }
            }
        });
        hangupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting view's hang-up also stops the timeout, so no late no-answer toast
                // appears.
                hangUP(userId);
                stopTimer();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(2 == type && dinShiRunnable != null){
                    handler.removeCallbacks(dinShiRunnable);
                }
                // dismiss does not run the cancel listener, so its cleanup is repeated here.
                liveInviteDialog.dismiss();
                liveInviteDialog =null;
                if(fanAndAttentionBiz!= null){
                    fanAndAttentionBiz.cancleHttp(714);
                }
                if(4 == type){
                    stopTimer();
                }
            }
        });
        // Type 4 gets the 60 s timeout and a card that cannot be cancelled. Key presses only show
        // a toast.
        if(4 == type){//主播请求连线观众
            startTimer();
            liveInviteDialog.setCancelable(false);
            stopSayTv.setVisibility(View.GONE);
            liveInviteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    UIUtils.ToastMessage(context,"请选择主播的邀请");
                    return false;
                }
            });
        }
        // Sends the negation of currentGuestSayStatus and flips the label at once; the status
        // field itself changes only through setStopSayStr. Example: with status false, the label
        // becomes 已禁言 and the map holds stopSay=true.
        stopSayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> map = new HashMap<>();
                Message msg = new Message();
                msg.what = SET_USER_STOP_SAY_SATTE;
                map.put("stopSay",!currentGuestSayStatus);
                if(currentGuestSayStatus){
                    stopSayTv.setText("禁言");
                }else{
                    stopSayTv.setText("已禁言");
                }
                map.put("uid",userId);
                msg.obj = map;
                msgHandler.sendMessage(msg);
            }
        });
        // Refuse and accept act only in type 4. Each sends its own code (11111 or 22222), stops
        // the timeout and closes both cards through dialogDisMiss.
        refuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(4 == type){
                    msgHandler.sendEmptyMessage(11111);
                    stopTimer();
                    dialogDisMiss();
                }
            }
        });
        consentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(4 == type){
                    msgHandler.sendEmptyMessage(22222);
                    stopTimer();
                    dialogDisMiss();
                }
            }
        });
    }

    /**
     * 开启定时器
     */
    private void startTimer(){
        // The Runnable is created once, and each call posts it again.
        if(autoDismiss == null){
            autoDismiss = new Runnable() {
                @Override
                public void run() {
                    if(liveInviteDialog != null && liveInviteDialog.isShowing()){
                        liveInviteDialog.dismiss();
                        liveInviteDialog = null;
                        if(5 == type){
                            UIUtils.ToastMessage(context,"对方无应答，建议稍后再次尝试");
                        }
                    }
                }
            };
        }
        // 60 * 1000 = 60000 ms before the invite card closes on its own.
        handler.postDelayed(autoDismiss,60 * 1000);
    }
    /**
     * 关闭定时器
     */
    public void stopTimer(){
        // removeCallbacks drops every pending post of autoDismiss. Before the first startTimer
        // there is nothing to remove.
        if(autoDismiss != null ){
            handler.removeCallbacks(autoDismiss);
        }
    }
    /**
     *挂断连线
     */
    public void hangUP(String userId){
        // Sends 999999 with the user id to msgHandler, then closes the invite card if it is
        // showing.
        Message message = new Message();
        message.obj = userId;
        message.what = 999999;
        msgHandler.sendMessage(message);
        if(liveInviteDialog!=null&&liveInviteDialog.isShowing()){
            liveInviteDialog.dismiss();
        }


    }
    /**
     * Fills the invite card from a case 712 reply according to type, writing into the view fields
     * bound by the last build. Company and position appear only for audit status "3", in types 1,
     * 3 and 6. Type 6 differs from type 1 only by its grey 0xff999999 button.
     */
    private void showLiveDialog (User user){
        GlideCatchUtil.getInstance().ImageLoading(context,user.getAvatar(),userImg, R.drawable.user_defualt);
        userNameTv.setText(user.getNickerName());
        if(type == 1){
            if("3".equals(user.getAuditStatus())){
                companyMsgLayout.setVisibility(View.VISIBLE);
                companyTv.setText(user.getOrgName());
                positionTv.setText(user.getPositionName());
            }else{
                companyMsgLayout.setVisibility(View.GONE);
            }
            operationTv.setVisibility(View.VISIBLE);
            operationTv.setText("邀请连线");
            operationTv.setBackgroundColor(0xffDBB866);

        }else if(type == 2){
            operationTv.setVisibility(View.VISIBLE);
            operationTv.setBackgroundColor(0xffC9CACC);
            operationTv.setTextColor(Color.WHITE);
            operationTv.setText("对方拒绝了您的连线请求");

        }else if(type == 3){
            if("3".equals(user.getAuditStatus())){
                companyMsgLayout.setVisibility(View.VISIBLE);
                companyTv.setText(user.getOrgName());
                positionTv.setText(user.getPositionName());
            }else{
                companyMsgLayout.setVisibility(View.GONE);
            }
            operationTv.setVisibility(View.VISIBLE);
            operationTv.setText("挂断连线");
            operationTv.setBackgroundColor(0xffE34A3A);
        }else if(4 == type){//主播请求对观众连线的弹框显示
            inviteOperationLayout.setVisibility(View.VISIBLE);
            explainTv.setVisibility(View.VISIBLE);
            explainTv.setText("主播邀请您与TA连线");
        }else if(5 == type){//等待对方接受邀请
            companyMsgLayout.setVisibility(View.GONE);
            closeImg.setVisibility(View.INVISIBLE);
            operationTv.setVisibility(View.GONE);
            explainTv.setVisibility(View.VISIBLE);
            explainTv.setText("正在等待对方接受邀请...");
            hangupTv.setVisibility(View.VISIBLE);
            stopSayTv.setVisibility(View.GONE);
            liveInviteDialog.setCancelable(false);
            liveInviteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if(2 != type){
                        UIUtils.ToastMessage(context,"正在连线不能返回");
                        return false;
                    }
                    return true;
                }
            });
        }else if(6 == type){
            if("3".equals(user.getAuditStatus())){
                companyMsgLayout.setVisibility(View.VISIBLE);
                companyTv.setText(user.getOrgName());
                positionTv.setText(user.getPositionName());
            }else{
                companyMsgLayout.setVisibility(View.GONE);
            }
            operationTv.setVisibility(View.VISIBLE);
            operationTv.setText("邀请连线");
            operationTv.setBackgroundColor(0xff999999);
        }
    }
}
