/*
 * Shows a rating page for one scheduled session. The person's details arrive as an Intelligent in
 * the launching intent and fill the header texts, and Glide loads their avatar both into the round
 * image and, blurred, into the header background. Two rows of five stars, power and attitude, hold
 * their state in specialtyScore and attitudeScore through estimate, which onClick calls with
 * indexes 1 to 5 and 6 to 10. Submit sends both scores through ScheduleBiz, and close cancels the
 * evaluation. The Handler given to ScheduleBizImpl turns codes 1031 and 1032 into toasts, and the
 * code finishes the page only after close or a 1031 reply.
 */
package com.teldalix.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldalix.app.R;
import com.teldalix.biz.ScheduleBiz;
import com.teldalix.biz.impl.ScheduleBizImpl;
import com.teldalix.entry.Intelligent;
import com.teldalix.utils.FastBlur;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 预约行程评估页
 *
 */
public class ReserveEstimateActivity extends BaseActivity {

    /**
     * The power row, power1 to power5. Once estimate has set a row, each star's tag is "2" if it
     * is the highest lit star and "1" otherwise, and estimate reads that tag to choose between
     * selecting and clearing.
     */
    @BindView(R.id.power1)
    ImageView power1;
    @BindView(R.id.power2)
    ImageView power2;
    @BindView(R.id.power3)
    ImageView power3;
    @BindView(R.id.power4)
    ImageView power4;
    @BindView(R.id.power5)
    ImageView power5;
    /**
     * The attitude row follows the same tag rule as the power row, and estimate addresses it with
     * indexes 6 to 10.
     */
    @BindView(R.id.attitude1)
    ImageView attitude1;
    @BindView(R.id.attitude2)
    ImageView attitude2;
    @BindView(R.id.attitude3)
    ImageView attitude3;
    @BindView(R.id.attitude4)
    ImageView attitude4;
    @BindView(R.id.attitude5)
    ImageView attitude5;
    @BindView(R.id.user_img)
    RoundImageView userImg;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.position_name_tv)
    TextView positionNameTv;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.explain_tv)
    TextView explainTv;
    @BindView(R.id.user_msg_layout)
    RelativeLayout userMsgLayout;
    @BindView(R.id.schedule_msg_tv)
    TextView scheduleMsgTv;
    @BindView(R.id.bg_tv)
    TextView bgTv;

    /**
     * Read once from the intent extra "intelligent" and may be null, in which case the texts and
     * avatar stay as laid out. Its schedule id is what both cancelEvaluation and doEvaluation
     * send.
     */
    private Intelligent intelligent;
    private ScheduleBiz scheduleBiz;
    /**
     * Power row score: 0 when no star is lit, otherwise 1 to 5, the position of the highest lit
     * star.
     */
    private int specialtyScore = 0;//默认评分
    /**
     * Attitude row score with the same 0 to 5 range; estimate stores the index minus 5, so index 8
     * gives 3.
     */
    private int attitudeScore = 0;//默认评分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_estimate);
        // Alpha 60 out of 255 makes this backdrop mostly see-through. bgTv is read straight after
        // setContentView, so the views must already be bound at this point.
        bgTv.getBackground().setAlpha(60);
        intelligent = (Intelligent) getIntent().getSerializableExtra("intelligent");
        if(null != intelligent){
            // Glide delivers the avatar to this target rather than straight into userImg, so one
            // loaded drawable serves both the round avatar and the header backdrop.
            SimpleTarget target = new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    if(drawable != null){

                        userImg.setImageDrawable(drawable);

                        // The blur only runs if Glide hands back a BitmapDrawable, because it
                        // needs the raw Bitmap behind it.
                        if(drawable instanceof BitmapDrawable){
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        // Blurs the avatar bitmap with a radius argument of 24 for the header
                        // backdrop.
                        Bitmap blurMap = FastBlur.doBlur(bitmap, 24, false);
                        BitmapDrawable dra = new BitmapDrawable(getResources(),blurMap);
                        userMsgLayout.setBackgroundDrawable(dra);
                        // Alpha 100 of 255 shows the blurred avatar at well under half strength.
                        userMsgLayout.getBackground().setAlpha(100);
                        }
                    }
                }
            };
            Glide.with(this).load(intelligent.getAvatar()).into(target);

            // Only type 1 gets the phone-meeting label; every other value, not just 2, gets the
            // on-site survey label. Four spaces separate the time string from the label.
            if(1==intelligent.getType()){
                scheduleMsgTv.setText(intelligent.getTimeString()+"    电话会议");
            }else{
                scheduleMsgTv.setText(intelligent.getTimeString()+"    现场调研");
            }
            userNameTv.setText(intelligent.getUserName());
            positionNameTv.setText(intelligent.getJobTitle());
            orgNameTv.setText(intelligent.getOrgName());
            explainTv.setText(intelligent.getDesc());
        }

        // The handler field is set by its initializer before onCreate runs, so ScheduleBizImpl
        // receives the live Handler that reacts to 1031 and 1032.
        if(scheduleBiz == null){
            scheduleBiz = new ScheduleBizImpl(ReserveEstimateActivity.this,handler);
        }
    }

    @OnClick({R.id.close_img,R.id.power1,R.id.power2,R.id.power3,R.id.power4,R.id.power5,
            R.id.attitude1,R.id.attitude2,R.id.attitude3,R.id.attitude4,R.id.attitude5,
            R.id.submit_tv})
    public void onClick(View v){
        // Each clicked id maps to one action. estimate takes an index, where 1 to 5 mean the power
        // stars and 6 to 10 the attitude stars, together with the ImageView whose tag it checks.
        switch (v.getId()){
            case R.id.close_img:
                scheduleBiz.cancelEvaluation(intelligent.getScheduleId());
                // The finish is posted 500 ms later on the same handler instead of running at
                // once, so the activity stays alive for that half second after cancelEvaluation is
                // called.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },500L);
                break;
            case R.id.submit_tv:
                // Submission is blocked only when both rows are 0. If one row is rated and the
                // other is not, the request still goes out with 0 for the empty row. The page does
                // not close here; it finishes when the handler sees 1031.
                if(attitudeScore == 0 && specialtyScore == 0){
                    UIUtils.toastMessage(this,"请对这次沟通进行评价");
                    return;
                }
                scheduleBiz.doEvaluation(intelligent.getScheduleId(),specialtyScore,attitudeScore);
                break;
            case R.id.power1:
                // Star one is ignored once its row has any score. With a score of 3, tapping star
                // one does nothing, and the row must first be cleared by tapping star three. With
                // a score of 1, the row cannot be cleared from star one; it can only be raised by
                // tapping stars two to five.
                if(specialtyScore >= 1){
                    return;
                }
                estimate(1,power1);
                break;
            case R.id.power2:
                estimate(2,power2);
                break;
            case R.id.power3:
                estimate(3,power3);
                break;
            case R.id.power4:
                estimate(4,power4);
                break;
            case R.id.power5:
                estimate(5,power5);
                break;
            case R.id.attitude1:
                // Same guard as for star one of the power row, checked against attitudeScore.
                if(attitudeScore >= 1){
                    return;
                }
                estimate(6,attitude1);
                break;
            case R.id.attitude2:
                estimate(7,attitude2);
                break;
            case R.id.attitude3:
                estimate(8,attitude3);
                break;
            case R.id.attitude4:
                estimate(9,attitude4);
                break;
            case R.id.attitude5:
                estimate(10,attitude5);
                break;
        }
    }

    /**
     * If the tapped star's tag is "1", it is not the current top: every star up to it gets
     * select_like, the tapped star takes tag "2", the rest get like and "1", and the score becomes
     * its position. Any other tag, such as "2" on the current top, falls to the reset branch.
     * Example: with the power row at 2, tapping power4 finds tag "1", so power1 to power4 light,
     * power4 takes "2" and specialtyScore becomes 4.
     */
    public void estimate(int index, ImageView tempPower){
        if("1".equals(tempPower.getTag())){
            if(1 == index){
                power1.setImageResource(R.drawable.select_like);
                power1.setTag("2");

                power2.setImageResource(R.drawable.like);
                power2.setTag("1");

                power3.setImageResource(R.drawable.like);
                power3.setTag("1");

                power4.setImageResource(R.drawable.like);
                power4.setTag("1");

                power5.setImageResource(R.drawable.like);
                power5.setTag("1");

                specialtyScore = 1;
            }else if(2 == index){
                power2.setImageResource(R.drawable.select_like);
                power2.setTag("2");

                power1.setImageResource(R.drawable.select_like);
                power1.setTag("1");

                power3.setImageResource(R.drawable.like);
                power3.setTag("1");

                power4.setImageResource(R.drawable.like);
                power4.setTag("1");

                power5.setImageResource(R.drawable.like);
                power5.setTag("1");

                specialtyScore = 2;
            }else if(3 == index){
                power3.setImageResource(R.drawable.select_like);
                power3.setTag("2");

                power2.setImageResource(R.drawable.select_like);
                power2.setTag("1");

                power1.setImageResource(R.drawable.select_like);
                power1.setTag("1");

                power4.setImageResource(R.drawable.like);
                power4.setTag("1");

                power5.setImageResource(R.drawable.like);
                power5.setTag("1");

                specialtyScore = 3;
            }else if(4 == index){
                power4.setImageResource(R.drawable.select_like);
                power4.setTag("2");

                power2.setImageResource(R.drawable.select_like);
                power2.setTag("1");

                power3.setImageResource(R.drawable.select_like);
                power3.setTag("1");

                power1.setImageResource(R.drawable.select_like);
                power1.setTag("1");

                power5.setImageResource(R.drawable.like);
                power5.setTag("1");

                specialtyScore = 4;
            }else if(5 == index){
                power5.setImageResource(R.drawable.select_like);
                power5.setTag("2");

                power2.setImageResource(R.drawable.select_like);
                power2.setTag("1");

                power3.setImageResource(R.drawable.select_like);
                power3.setTag("1");

                power4.setImageResource(R.drawable.select_like);
                power4.setTag("1");

                power1.setImageResource(R.drawable.select_like);
                power1.setTag("1");

                specialtyScore = 5;
            }else if(6 == index){
                // Index 6 is star one of the attitude row. The attitude branches repeat the power
                // branches and set attitudeScore to the index minus 5.
                attitude1.setImageResource(R.drawable.select_like);
                attitude1.setTag("2");

                attitude2.setImageResource(R.drawable.like);
                attitude2.setTag("1");

                attitude3.setImageResource(R.drawable.like);
                attitude3.setTag("1");

                attitude4.setImageResource(R.drawable.like);
                attitude4.setTag("1");

                attitude5.setImageResource(R.drawable.like);
                attitude5.setTag("1");

                attitudeScore = 1;
            }else if(7 == index){
                attitude2.setImageResource(R.drawable.select_like);
                attitude2.setTag("2");

                attitude1.setImageResource(R.drawable.select_like);
                attitude1.setTag("1");

                attitude3.setImageResource(R.drawable.like);
                attitude3.setTag("1");

                attitude4.setImageResource(R.drawable.like);
                attitude4.setTag("1");

                attitude5.setImageResource(R.drawable.like);
                attitude5.setTag("1");

                attitudeScore = 2;
            }else if(8 == index){
                attitude3.setImageResource(R.drawable.select_like);
                attitude3.setTag("2");

                attitude2.setImageResource(R.drawable.select_like);
                attitude2.setTag("1");

                attitude1.setImageResource(R.drawable.select_like);
                attitude1.setTag("1");

                attitude4.setImageResource(R.drawable.like);
                attitude4.setTag("1");

                attitude5.setImageResource(R.drawable.like);
                attitude5.setTag("1");

                attitudeScore = 3;
            }else if(9 == index){
                attitude4.setImageResource(R.drawable.select_like);
                attitude4.setTag("2");

                attitude2.setImageResource(R.drawable.select_like);
                attitude2.setTag("1");

                attitude3.setImageResource(R.drawable.select_like);
                attitude3.setTag("1");

                attitude1.setImageResource(R.drawable.select_like);
                attitude1.setTag("1");

                attitude5.setImageResource(R.drawable.like);
                attitude5.setTag("1");

                attitudeScore = 4;
            }else if(10 == index){
                attitude5.setImageResource(R.drawable.select_like);
                attitude5.setTag("2");

                attitude2.setImageResource(R.drawable.select_like);
                attitude2.setTag("1");

                attitude3.setImageResource(R.drawable.select_like);
                attitude3.setTag("1");

                attitude4.setImageResource(R.drawable.select_like);
                attitude4.setTag("1");

                attitude1.setImageResource(R.drawable.select_like);
                attitude1.setTag("1");

                attitudeScore = 5;
            }
        }else{
            // This is the reset branch, used when the tapped star is already the top of its row.
            // Every star is dimmed with tag "1" and the score goes back to 0, so the next tap on
            // star one selects a score of 1.
            if(index > 5){
                attitude1.setImageResource(R.drawable.like);
                attitude2.setImageResource(R.drawable.like);
                attitude3.setImageResource(R.drawable.like);
                attitude4.setImageResource(R.drawable.like);
                attitude5.setImageResource(R.drawable.like);

                attitude1.setTag("1");
                attitude2.setTag("1");
                attitude3.setTag("1");
                attitude4.setTag("1");
                attitude5.setTag("1");

                attitudeScore = 0;
            }else{
                power1.setImageResource(R.drawable.like);
                power2.setImageResource(R.drawable.like);
                power3.setImageResource(R.drawable.like);
                power4.setImageResource(R.drawable.like);
                power5.setImageResource(R.drawable.like);

                power1.setTag("1");
                power2.setTag("1");
                power3.setTag("1");
                power4.setTag("1");
                power5.setTag("1");
                specialtyScore = 0;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the activity. Codes other than 1031 and 1032 are ignored, and the delayed finish from the
     * close button runs here too.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1031://评价成功
                    UIUtils.toastMessage(ReserveEstimateActivity.this,"评价成功");
                    finish();
                    break;
                case 1032://评价失败
                    // msg.obj carries the failure text for the toast. The page stays open with its
                    // scores kept, so submit can be tapped again.
                    UIUtils.toastMessage(ReserveEstimateActivity.this,msg.obj.toString());
                    break;

            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics agent sees when this page is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//不执行父类按键,直接拦截
        }
        // Every other key is reported as unhandled without calling the base Activity's onKeyDown.
        return false;
    }
}
