/*
 * Screen that offers three ways to invite friends: a user search, the phone's contacts, or a
 * WeChat share through Umeng. onCreate inflates the layout, and viewInit wires the back text and
 * the three rows to this activity's onClick, which picks the action by view id. onResume and
 * onPause report the page to Umeng analytics. The share branch builds its link from an invite URL
 * saved in preferences plus the current user's properties from app.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友主页（选择通过微信，通讯录，搜索）
 */
public class InviteFriendsMainActivity extends  BaseSwipeBackActivity implements View.OnClickListener{
    //头部公共部分变量
    private TextView leftCommonTV=null;
    private TextView centerCommonTV=null;
    private LinearLayout search_item;
    private RelativeLayout phone_contacts_item = null;
    private RelativeLayout weixin_contacts_item = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_main_activity_layout);
        // viewInit must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        viewInit();
    }
    private void viewInit() {
        leftCommonTV=(TextView) findViewById(R.id.left_common_text);
        leftCommonTV.setOnClickListener(this);
        centerCommonTV=(TextView) findViewById(R.id.center_common_text);
        centerCommonTV.setText("邀请好友");
        search_item=(LinearLayout) findViewById(R.id.search_item);
        phone_contacts_item = (RelativeLayout)findViewById(R.id.phone_contacts_item);
        weixin_contacts_item = (RelativeLayout)findViewById(R.id.weixin_contacts_item);
        search_item.setOnClickListener(this);
        phone_contacts_item.setOnClickListener(this);
        weixin_contacts_item.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called as a pair in every visible cycle, so
        // analytics can time the page session.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 跳转至用户搜索页面
     */
    private void goUserSearchActivity(){
        Intent userSearchIntent = new Intent();
        userSearchIntent.putExtra("search_type", 2);
        userSearchIntent.setClass(InviteFriendsMainActivity.this,UserSearchActivity.class);
        startActivity(userSearchIntent);
        // Called right after startActivity so the custom open and close animations apply to this
        // launch.
        overridePendingTransition(R.anim.activity_open, R.anim.start_close);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.left_common_text:
                // The header's left text acts as the back button and just closes this screen.
                InviteFriendsMainActivity.this.finish();
                break;
            case R.id.search_item:
                goUserSearchActivity();
                break;
            case R.id.phone_contacts_item:
                Intent phoneIntent = new Intent(InviteFriendsMainActivity.this,PhoneContactsActivity.class);
                startActivity(phoneIntent);
                break;
            case R.id.weixin_contacts_item:
                String inviteShareUrl="";
                inviteShareUrl = PreferencesUtils.getString(InviteFriendsMainActivity.this, "InviteShareUrl");
                // With no stored invite URL, only a toast is shown and nothing is shared.
                if (StringUtils.isEmpty(inviteShareUrl)){
                    UIUtils.toastMessage(InviteFriendsMainActivity.this,"网络异常,分享地址有误");
                }else {
                    // The user id is added as a query parameter, so a stored "…/invite" with uid
                    // 42 becomes "…/invite?uid=42".
                    inviteShareUrl = inviteShareUrl+"?uid="+app.getProperty("uid");
                    String avatar=app.getProperty("avatar");
                    // The share title embeds the user's nickname, and the user's avatar is used as
                    // the share image.
                    String wxShareTitle = "我是"+app.getProperty("nickerName")+",邀请您也来路演中";
                    String friendsCircleShareContent = "我在路演中观看第一手财经路演，您也来加入吧";
                    UmengUtils.share(InviteFriendsMainActivity.this, inviteShareUrl, avatar, wxShareTitle, friendsCircleShareContent,2);
                }
                break;
            default:
                break;
        }
    }

}
