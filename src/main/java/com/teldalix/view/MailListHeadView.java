/*
 * Header for the contacts page with three tappable rows and two count labels. viewInit inflates
 * the layout, looks up the rows and texts, and registers the view as the click listener for the
 * rows. onClick then dispatches by view id to a search screen, an invite screen, or the list of
 * people the user follows. The follow row is gated on Config.isLogin and sends logged-out users to
 * the login flow instead. Callers set the two counts as strings through setMyCarePeople and
 * setCareMePeople.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.InviteFriendsMainActivity;
import com.teldalix.activity.MeCareListActivity;
import com.teldalix.activity.UserSearchActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.utils.StringUtils;

/**
 * 通讯录首页头部试图
 *
 */
public class MailListHeadView extends RelativeLayout implements View.OnClickListener {

    public MailListHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewInit();
    }

    public MailListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit();
    }

    public MailListHeadView(Context context) {
        super(context);
        viewInit();
    }

    /**
     * These null initializers run right after super returns and before the constructor body calls
     * viewInit, so they do not wipe out the views viewInit assigns.
     */
    private LinearLayout mail_list_search_item = null;
    private LinearLayout invite_friends_item = null;
    private LinearLayout my_care_item = null;

    private TextView my_care_people_text = null;
    private TextView care_me_people_text = null;

    private void viewInit() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.mail_list_head_layout, null);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
        addView(v, param);
        mail_list_search_item = (LinearLayout) v.findViewById(R.id.mail_list_search_item);
        invite_friends_item = (LinearLayout) v.findViewById(R.id.invite_friends_item);
        my_care_item = (LinearLayout) v.findViewById(R.id.my_care_item);
        my_care_people_text = (TextView) v.findViewById(R.id.my_care_people_text);
        care_me_people_text = (TextView) v.findViewById(R.id.care_me_people_text);
        mail_list_search_item.setOnClickListener(this);
        invite_friends_item.setOnClickListener(this);
        my_care_item.setOnClickListener(this);
    }

    public void setMyCarePeople(String my_care_people) {
        // An empty count shows as (0); otherwise the string is inserted unchanged, so passing "12"
        // makes the label end in (12).
        if (StringUtils.isEmpty(my_care_people)) {
            my_care_people_text.setText("我关注的人  (0)");
        } else {
            my_care_people_text.setText("我关注的人  (" + my_care_people + ")");
        }

    }


    public void setCareMePeople(String care_me_people) {
        // Same rule as setMyCarePeople: empty shows (0), and any other string appears inside the
        // parentheses as given.
        if (StringUtils.isEmpty(care_me_people)) {
            care_me_people_text.setText("关注我的人  (0)");
        } else {
            care_me_people_text.setText("关注我的人  (" + care_me_people + ")");
        }

    }


    private void goMyCareActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MeCareListActivity.class);
        getContext().startActivity(intent);
    }

    private void goUserSearchActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), UserSearchActivity.class);
        // search_type 1 is passed to the search screen; the cast below requires the view's context
        // to be an Activity so the open and close animations can be applied.
        intent.putExtra("search_type", 1);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.activity_open, R.anim.start_close);
    }

    private void goInviteFriendMainActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), InviteFriendsMainActivity.class);
        getContext().startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mail_list_search_item:
                this.goUserSearchActivity();
                break;
            case R.id.invite_friends_item:
                this.goInviteFriendMainActivity();
                break;
            case R.id.my_care_item:
                // Returns right after starting the login flow, so the follow list opens only when
                // Config.isLogin is already true.
                if (!Config.isLogin) {
                    ((MyApplication) getContext().getApplicationContext()).goLoginActivity(getContext(), false, null);
                    return;
                }
                this.goMyCareActivity();
                break;

            default:
                break;
        }
    }

}
