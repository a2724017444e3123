/*
 * Hosts the live-room group list and a friend-picker fragment in one container, and switches
 * between them by hiding and showing. The fragments report user actions as messages to the shared
 * handler. The handler sets up the friend fragment and calls LiveRoomBiz to create a group or add
 * members. LiveRoomBiz gets the same handler, and its result messages refresh the list and switch
 * views back. currentFragment records what is on screen and drives both switching and the back
 * key.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.Group;
import com.teldalix.entry.User;
import com.teldalix.fragment.LivingGroupListFragment;
import com.teldalix.fragment.MyFriendFragment;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @desc     : 直播群组
 */
public class LivingGroupListActivity extends BaseActivity {

    /**
     * Created once in initView and kept for the whole activity; the handler and the back key
     * always switch back to this same instance.
     */
    private LivingGroupListFragment livingGroupListFragment = null;
    /** 当前所处界面 */
    private Fragment currentFragment = null;

    /**
     * Built in initView with this activity's handler; group creation and member adding go through
     * it.
     */
    private LiveRoomBiz liveRoomBiz = null;
    
    /**
     * Created lazily on message 100 or 2222 and reused afterwards; its type decides how the back
     * key leaves it.
     */
    private MyFriendFragment myFriendFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_group);
        initView();
    }

    private void initView() {
        if (liveRoomBiz == null) {
            liveRoomBiz = new LiveRoomBizImpl(this, handler);
        }

        if (livingGroupListFragment == null) {
            // Reuses a list fragment the fragment manager already holds under the same tag used by
            // the add below, so a recreated activity does not put a second copy in the container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("");
            if (restored instanceof LivingGroupListFragment) {
                livingGroupListFragment = (LivingGroupListFragment) restored;
            } else {
                livingGroupListFragment = new LivingGroupListFragment();
            }
        }
        // Set even on a reused fragment, because the handler belongs to this activity instance.
        livingGroupListFragment.setHandler(handler);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A restored fragment is already attached, so it is only added when missing.
        if (!livingGroupListFragment.isAdded()) {
            ft.add(R.id.group_list_layout, livingGroupListFragment, "");
            ft.commit();
        }
        currentFragment = livingGroupListFragment;
    }

    /**
     * 切换fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Does nothing when the target is already shown. Otherwise the old fragment is hidden, not
        // removed, so its state survives. The target is added on first use and shown afterwards.
        // currentFragment is updated before the commit.
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                ft.hide(from).add(R.id.group_list_layout, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

     private Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             switch (msg.what) {
                 // Opens the friend fragment in type 1 mode.
                 case 100:
                     if (myFriendFragment == null){
                         myFriendFragment = new MyFriendFragment();
                     }
                     myFriendFragment.setType(1);
                     myFriendFragment.setHandler(handler);
                     switchContent(currentFragment, myFriendFragment);
                     break;
                 // Opens the friend fragment in type 3 mode for the group carried in msg.obj.
                 case 2222:
                     Group group = (Group)msg.obj;
                     if (myFriendFragment == null){
                         myFriendFragment = new MyFriendFragment();
                     }
                     myFriendFragment.setType(3);
                     myFriendFragment.setGroup(group);
                     myFriendFragment.setHandler(handler);

                     switchContent(currentFragment, myFriendFragment);
                     break;
                 case 1000:

                     // Joins the picked users' ids with commas. For example, ids 7 and 9 give
                     // "7,9," and the trailing comma is then cut to "7,9". With no users the
                     // string stays empty and is passed on as is. The group name is read from the
                     // friend fragment.
                     List<User> userList = (List<User>) msg.obj;
                     String groupName = myFriendFragment.getGroupName();
                     String userIds = "";
                     for(User user : userList){
                         userIds +=user.getHisUid()+",";
                     }
                     if(!"".equals(userIds)){
                         userIds = userIds.substring(0,userIds.length()-1);
                     }
                     liveRoomBiz.creatGroup(groupName,userIds);
                     break;
                 // The list reloads its data before it is shown again.
                 case 401:
                     UIUtils.toastMessage(LivingGroupListActivity.this,"创建群组成功");
                     livingGroupListFragment.updateData();
                     switchContent(currentFragment, livingGroupListFragment);
                     break;
                 case 402:
                     UIUtils.toastMessage(LivingGroupListActivity.this,msg.obj.toString());
                     switchContent(currentFragment, livingGroupListFragment);
                     break;
                 case 5555:
                     // Same comma join as message 1000; the group id is taken from the first user
                     // in the list.
                     List<User> userList2 = (List<User>) msg.obj;
                     String userIds2 = "";
                     for(User user : userList2){
                         userIds2 +=user.getHisUid()+",";
                     }
                     if(!"".equals(userIds2)){
                         userIds2 = userIds2.substring(0,userIds2.length()-1);
                     }
                     liveRoomBiz.addUserToGroup(userList2.get(0).getGroupId()+"",userIds2);
                     break;
                 case 1002:
                     UIUtils.toastMessage(LivingGroupListActivity.this,"添加成功");
                     // The friend fragment re-queries its current group so the added members
                     // appear, then is shown again.
                     myFriendFragment.queryGroup(myFriendFragment.getGroup());
                     switchContent(currentFragment, myFriendFragment);
                     break;
                 case 1003:
                     UIUtils.toastMessage(LivingGroupListActivity.this,"添加失败");
                     break;
                 case 1008:
                     myFriendFragment.backGroupToFriends();
                     break;
                 case 1001:
                     // A renamed group's name is handed to the list fragment before switching back
                     // to it.
                     if(myFriendFragment.isUpdateGroupName()){
                         livingGroupListFragment.setUpdateGroupName(myFriendFragment.getGroupName());
                     }
                     switchContent(currentFragment, livingGroupListFragment);
                     break;
             }
         }
     };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the friend fragment, back either steps back inside it (type 4) or returns to the
        // list, passing on a new group name only in type 3; on any other fragment it finishes the
        // activity. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if( currentFragment instanceof MyFriendFragment){
                if(4 == myFriendFragment.getType()){
                    myFriendFragment.backGroupToFriends();
                }else {
                    if(myFriendFragment.isUpdateGroupName() && 3 == myFriendFragment.getType()){
                        livingGroupListFragment.setUpdateGroupName(myFriendFragment.getGroupName());
                    }
                    switchContent(currentFragment, livingGroupListFragment);

                }
            }else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls canlceAll on liveRoomBiz when the activity is destroyed, if it was ever created.
        if (liveRoomBiz != null) {
            liveRoomBiz.canlceAll();
        }
    }

}
