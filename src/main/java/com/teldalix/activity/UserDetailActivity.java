/*
 * Shows one user's profile in a pull-to-refresh list whose header is a UserHeadView, and lets the
 * viewer follow or unfollow that user. dataInit reads the id and type from the intent, then
 * viewInit wires the views. Pulling to refresh asks FanAndAttentionBiz for the profile, and the
 * result comes back as a Message to the shared handler, which fills the header and the title. The
 * helpers handed that handler (UserHeadView, FollowUtil, FanAndAttentionBiz) also post
 * follow-toggle and follow-result messages, which keep the top-right menu button in step with the
 * follow flag. On finish, the final follow flag is broadcast back to the screen that opened this
 * one.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.adapter.BoutiqueAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.User;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.ListViewScollChangeListener;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.UserHeadView;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener, ListViewScollChangeListener, CommomXListView.IXListViewListener {

	/**
	 * Message codes this screen defines publicly; GET_FOLLOW_SUCCESS carries the new follow flag
	 * string in msg.obj, and RIGHT_CLICK asks the handler to click the top-right button.
	 */
	public static final int GET_FOLLOW_SUCCESS = 888;
	public static final int RIGHT_CLICK = 889;

	private UserHeadView userHeadView = null;
    private CommomXListView commomXListView;
	/**
	 * Height of the top title bar in pixels, recorded by a global layout listener; it is -1 until
	 * the first layout, and changeShowTitle does nothing while it is not positive.
	 */
	private int title_height = -1;

	private BoutiqueAdapter adapter;
	/**
	 * Kind of profile taken from the intent, defaulting to 1; only type 1 (fan) loads data on
	 * refresh, toggles follow or sends broadcasts on finish.
	 */
	private int type = -1;
	private FanAndAttentionBiz fanAndAttentionBiz = null;//大拿 机构查询请求接口
	private String uidOrOrgId;
	/**
	 * Backing list handed to the adapter; each successful profile load clears it and notifies the
	 * adapter.
	 */
	private List<Meet> meetLists = new ArrayList<Meet>();//活动列表数据
	/**
	 * Last profile received; it is null until the first successful load, and the follow toggle,
	 * the unfollow click and finish all read it.
	 */
	private User user = null;

	/**控件**/
	private TextView touxiangLayout_left_text;
	private TextView touxiangLayout_center_text;
	private TextView touxiangLayout_right_text;
	private RelativeLayout touxiang_top_title_layout;

	/**
	 * 底部按钮
	 */
	private BottomView bottomView = null;
	private TextView no_guanzhu_tv;
	private TextView cancel_tv;
	private TextView share_tv;
	private FollowUtil followUtil = null;

	private ImageView not_net_image = null;

	private boolean isPhoneContacts = false;//true 代表从通讯录进来
	private boolean formMyCare = false;
	/**
	 * True when the viewed id equals the logged-in uid; the top-right menu button then stays
	 * hidden.
	 */
	private boolean isMe=false;//是否是本人
	@Override
	public void onLoadMore() {
	}

	/**
	 * Created on the activity's thread, so every case updates views directly; the follow cases
	 * work on user and so expect a profile to have loaded first.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// 549 flips the local follow flag for a fan, shows a toast and tells the home and
				// search lists by broadcast; for other types isFollow stays empty.
				case 549:{//关注不关注
					String isFollow = "";
					if (type == 1) {//粉丝
						// The flag is compared as a string: "0" means not followed and any other
						// non-empty value means followed. A null or empty flag counts as not followed.
						if (!StringUtils.isEmpty(user.getHasAttention2ThisFan()) && !user.getHasAttention2ThisFan().equals("0")){//说明是已关注状态
							user.setHasAttention2ThisFan("0");//改成非关注
							isFollow = "0";
							UIUtils.toastMessage(getApplication(), "已取消关注");
						}else {//说明是没有关注状态
							user.setHasAttention2ThisFan("1");//改成关注
							isFollow = "1";
							UIUtils.toastMessage(getApplication(), "已关注");
						}
						userHeadView.setGuanzhuText(isFollow);
						//往首页我的关注发送广播
						UIUtils.sendMainFollowFiter(getApplicationContext(), type, user.getHisUid(), isFollow);
						//往关注列表发送广播
						UIUtils.setUserSearchListGuanZhu(getApplicationContext(), type, user.getHisUid(), isFollow);
					}
					// Button rule used by the cases below: for someone else, an unfollowed fan
					// hides the "· · ·" button while a followed one shows it and makes it
					// clickable; for oneself it is hidden. Example: flag "1" shows the button,
					// while "0" or an empty flag hides it.
					if (!isMe){
						touxiangLayout_right_text.setVisibility(View.VISIBLE);
						if (StringUtils.isEmpty(isFollow) || isFollow.trim().equals("0"))//未关注的
						{
							if (type == 1) {//只有粉丝才能取消关注
								touxiangLayout_right_text.setVisibility(View.INVISIBLE);
							}
						}else {
							touxiangLayout_right_text.setText("· · ·");
							touxiangLayout_right_text.setOnClickListener(UserDetailActivity.this);
						}
					}else {
						touxiangLayout_right_text.setVisibility(View.INVISIBLE);
					}
				}
					break;
				case 713: {//联网获取详情失败
					String word = (String) msg.obj;
					UIUtils.toastMessage(getApplication(), word);
					commomXListView.stopRefresh();
				}
					break;
				case 712: {//联网获取详情成功
					// 712: a null profile only ends the refresh animation and leaves the screen as
					// it was.
					user = (User) msg.obj;
					if (user == null)
					{
						commomXListView.stopRefresh();
						return;
					}
					if (!isMe) {
						touxiangLayout_right_text.setVisibility(View.VISIBLE);
						String isFollow = user.getHasAttention2ThisFan();
						if (StringUtils.isEmpty(isFollow) || isFollow.trim().equals("0"))//未关注的
						{
							touxiangLayout_right_text.setVisibility(View.INVISIBLE);
						} else {
							touxiangLayout_right_text.setText("· · ·");
							touxiangLayout_right_text.setOnClickListener(UserDetailActivity.this);
						}
					}else {
						touxiangLayout_right_text.setVisibility(View.INVISIBLE);
					}
					userHeadView.setUserDetial(user);
					// The list is emptied and the adapter notified before the refresh spinner
					// stops.
					meetLists.clear();
					adapter.notifyDataSetChanged();
					commomXListView.stopRefresh();
					touxiangLayout_center_text.setText(user.getNickerName());
				}
					break;
				// Result of the unfollow request: msg.obj is the returned follow flag, stored only
				// for fans; unlike 549, this case sends no broadcast.
				case UserDetailActivity.GET_FOLLOW_SUCCESS://点取消关注-请求之后的回调
					String tempType = (String) msg.obj;
					if (type == 1) {//只有粉丝才能取消关注
						user.setHasAttention2ThisFan(tempType);
					}
					if (!isMe) {
						touxiangLayout_right_text.setVisibility(View.VISIBLE);
						if (StringUtils.isEmpty(tempType) || tempType.trim().equals("0")) {
							if (type == 1) {//只有粉丝才能有"取消关注"按钮
								touxiangLayout_right_text.setVisibility(View.INVISIBLE);
							}
						} else {
							touxiangLayout_right_text.setText("· · ·");
						}
					}else {
						touxiangLayout_right_text.setVisibility(View.INVISIBLE);
					}
					break;
				case UserDetailActivity.RIGHT_CLICK:{//点了右上角
					// performClick goes through onClick, which opens the menu only while the
					// button is visible.
					touxiangLayout_right_text.performClick();
				}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_star_or_org_detail_activity_layout);
		dataInit();
		viewInit();
	}
	/**
	 * Reads the intent extras; a missing or empty id shows a toast, finishes the screen and
	 * returns before the helpers are created.
	 */
	private void dataInit() {
		isPhoneContacts = getIntent().getBooleanExtra("isPhoneContacts", false);
		formMyCare = getIntent().getBooleanExtra("formMyCare", false);
		// Global flag that makes onResume scroll to the top and show the refresh view; nothing in
		// this class clears it.
		Config.RoadShowStarAndOrgStarDetialFlag = true;
		type = getIntent().getIntExtra("type", 1);
		uidOrOrgId = getIntent().getStringExtra("uidOrOrgId");
		if (StringUtils.isEmpty(uidOrOrgId)){//参数错误
			UIUtils.toastMessage(this, "参数错误");
			finish();
			return;
		}
		// Compares against the stored uid, so a null property gives false.
		isMe=uidOrOrgId.equals(app.getProperty("uid"));
		followUtil = new FollowUtil(this,handler);
		fanAndAttentionBiz = new FanAndAttentionBizImpl(this, handler);
	}

	private void viewInit() {

		touxiang_top_title_layout = (RelativeLayout) findViewById(R.id.touxiang_top_title_layout);
		/**左边**/
		touxiang_top_title_layout.setVisibility(View.INVISIBLE);
		touxiangLayout_left_text = (TextView)touxiang_top_title_layout.findViewById(R.id.touxiangLayout_left_text);
		touxiangLayout_left_text.setOnClickListener(this);
		touxiangLayout_center_text = (TextView)touxiang_top_title_layout.findViewById(R.id.touxiangLayout_center_text);
		touxiangLayout_right_text = (TextView)touxiang_top_title_layout.findViewById(R.id.touxiangLayout_right_text);
		touxiangLayout_right_text.setOnClickListener(this);

		touxiangLayout_center_text.setText("");
		touxiangLayout_right_text.setVisibility(View.INVISIBLE);

		commomXListView = (CommomXListView) findViewById(R.id.commomXlistView);
		userHeadView = new UserHeadView(this);
        // The head view becomes the list's header before the list is configured.
        commomXListView.initWithContext(userHeadView);
		userHeadView.setTouxiang_title_layout(false);
		userHeadView.setType(type);
		userHeadView.setMainHandle(handler);
		commomXListView.setPullLoadEnable(false);
		commomXListView.setPullRefreshEnable(true);
		commomXListView.setXListViewListener(this);
		commomXListView.setListViewScollChangeListener(this);

		BoutiqueAdapter boutiqueAdapter = createAdapter();
		// The animation wrapper is given the list before it becomes the list's adapter.
		SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(boutiqueAdapter);
		animationAdapter.setListView(commomXListView);
        commomXListView.setAdapter(animationAdapter);

		// The listener stays registered, so title_height is updated on every layout pass, not just
		// the first.
		touxiang_top_title_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				title_height = touxiang_top_title_layout.getHeight();
			}
		});

        commomXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

		not_net_image = (ImageView) findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.GONE);

		if (isMe){//本人
			touxiangLayout_right_text.setVisibility(View.INVISIBLE);
			userHeadView.isMe(isMe);
		}
	}

	/** 活动列表*/
    protected BoutiqueAdapter createAdapter() {
		// The argument 7 is passed through to BoutiqueAdapter as is; the adapter is kept in the
		// field so the handler can notify it.
		adapter = new BoutiqueAdapter(this, meetLists, 7);
        adapter.notifyDataSetInvalidated();
        return adapter;
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The scroll to the top is posted, so it runs after the current message; showRefreshView
		// then shows the pull header.
		if (Config.RoadShowStarAndOrgStarDetialFlag) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					commomXListView.setSelection(0);
				}
			});
			commomXListView.showRefreshView();
		}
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
		// This is null when dataInit returned early on a missing id.
		if (fanAndAttentionBiz != null){
			fanAndAttentionBiz.cancelAll();
		}
	}

	@Override
	public void onRefresh() {//刷新数据
		// Only type 1 has a loader; for other types a refresh sends no request.
		if (type == 1) {
			if (!StringUtils.isEmpty(uidOrOrgId)) {
				fanAndAttentionBiz.cancelHttp(714);
				fanAndAttentionBiz.getHisInfo(uidOrOrgId);
			}
		}return;
	}

	@Override
	public void onListViewScollChangeListener() {
		changeShowTitle();
	}

	private void goBottomBtn() {
		// A new BottomView is built on every open; the field keeps only the latest one so that it
		// can be dismissed.
		bottomView = new BottomView(UserDetailActivity.this, R.style.BottomViewTheme_Defalut, R.layout.guanzhu_bottomview);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		View bottomview = bottomView.getView();
		share_tv = (TextView) bottomview.findViewById(R.id.share_tv);
		if (type == 1) {//粉丝不显示分享
			share_tv.setVisibility(View.GONE);
		}
		no_guanzhu_tv = (TextView) bottomview.findViewById(R.id.no_guanzhu_tv);
		no_guanzhu_tv.setOnClickListener(this);

		cancel_tv = (TextView) bottomview.findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.touxiangLayout_left_text:
				finish();
				break;
			case R.id.touxiangLayout_right_text:
				if (touxiangLayout_right_text.getVisibility() == View.VISIBLE) {
					goBottomBtn();
				} else {
					return;
				}
				break;
			// With no stored token the click returns and the sheet stays open; otherwise, for
			// fans, the toggle is sent with the current flag, and the case falls through into
			// cancel_tv to dismiss the sheet.
			case R.id.no_guanzhu_tv:
				String token = app.getProperty("token");
				if (token == null)
					return;
				if (type == 1) {
					followUtil.setFollow(type,user.getHisUid(),user.getHasAttention2ThisFan(),token);//关注 不关注
				}
			case R.id.cancel_tv:
				if (bottomView != null) {
					bottomView.dismissBottomView();
				}
				break;
		}
	}

	/**
	 * 显示隐藏顶部
	 */
	private void changeShowTitle() {

		// Until the title bar has a measured height there is nothing to scale the fade by.
		if (title_height <= 0)
		{
			return;
		}
		// While the pull header shows any height, the head view's own title layout is used and the
		// top bar is removed.
		if (commomXListView.getHeadViewVisiableHeight() > 0) {
			userHeadView.setTouxiang_title_layout(true);
			if (touxiang_top_title_layout.getVisibility() != View.GONE) {
				touxiang_top_title_layout.setVisibility(View.GONE);
			}
		} else {
			if (touxiang_top_title_layout.getVisibility() != View.VISIBLE) {
				touxiang_top_title_layout.setVisibility(View.VISIBLE);
			}
			userHeadView.setTouxiang_title_layout(false);

			// The fade follows the avatar's position: at or above the top the bar is opaque, below
			// title_height it is transparent, and in between alpha falls linearly. Example:
			// title_height 100 and location 25 give alpha 255-63=192, so the colour is 0xC01E1E1E.
			if (title_height > 0){//头像距离顶部的高(负数)
				int meLocaltion = userHeadView.getMeImageLocation();
				if (meLocaltion <= title_height){
					if (meLocaltion <= 0){
						touxiang_top_title_layout.setBackgroundColor(0xff1e1e1e);
					}else {
						int backgroundAlpha = 255 - (int) (new Float(meLocaltion) / new Float(title_height) * 255);
						// For alpha 128 and up the shift reaches the sign bit; the negative int
						// still has the same ARGB bit pattern that setBackgroundColor reads.
						int colorTemp = (backgroundAlpha << 24) + 0x1e1e1e;
						touxiang_top_title_layout.setBackgroundColor(colorTemp);
					}
				}else {
					touxiang_top_title_layout.setBackgroundColor(0x1e1e1e);
				}
			}
		}
	}

	/**
	 * Before closing, a fan profile opened from contacts or from the care list broadcasts its uid
	 * and final follow flag to that caller; both broadcasts go out if both extras are set.
	 */
	@Override
	public void finish() {
		//用户从通信录跳过来的  点了回头就往
		if (isPhoneContacts && type == 1 && user != null){
			Intent intent = new Intent();
			intent.setAction("SEND_BROCAST_TO_CONTACTS");
			intent.putExtra("uid", uidOrOrgId);
			intent.putExtra("isFollow", user.getHasAttention2ThisFan());
			getApplicationContext().sendBroadcast(intent);
		}

		//用户从我的-关注列表-探友的详情页跳过来的  点了回头就往
		if (formMyCare && type == 1 && user != null){
			Intent intent = new Intent();
			intent.setAction("ME_CARE_LIST_ACTIVITY_FITER");
			intent.putExtra("uid", uidOrOrgId);
			intent.putExtra("isFollow", user.getHasAttention2ThisFan());
			getApplicationContext().sendBroadcast(intent);
		}
		super.finish();
	}
}
