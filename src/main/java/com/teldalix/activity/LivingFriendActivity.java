/*
 * Shows one MyFriendFragment in the friend_layout container and reports each resume and pause to
 * MobclickAgent for usage timing.
 */
package com.teldalix.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldalix.app.R;
import com.teldalix.fragment.MyFriendFragment;
import com.umeng.analytics.MobclickAgent;

public class LivingFriendActivity extends BaseActivity {

    private MyFriendFragment myFriendFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_friend);
        initView();
    }

    /**
     * A fragment already in the container, such as one the framework restores after recreation, is
     * reused. A new one is created only when none is found, and it is added only if not yet
     * attached, so the container never gets two copies.
     */
    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (myFriendFragment == null && fragmentManager.findFragmentById(R.id.friend_layout) instanceof MyFriendFragment) {
            myFriendFragment = (MyFriendFragment) fragmentManager.findFragmentById(R.id.friend_layout);
        }
        if (myFriendFragment == null) {
            myFriendFragment = new MyFriendFragment();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!myFriendFragment.isAdded()) {
            fragmentTransaction.add(R.id.friend_layout, myFriendFragment, "");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
