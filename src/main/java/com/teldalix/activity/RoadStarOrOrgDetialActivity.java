/*
 * Shows a detail page for one of three profile kinds chosen by the intent's "type" extra: 0 loads
 * a RoadShowStar with its meet list, 2 an OrgStar with its meet list, and 1 only a User's info.
 * dataInit reads the extras and builds the request helpers, which all report back through the
 * single handler field; viewInit wires the pull-to-refresh list, its head view and the top title
 * bar. onRefresh and onLoadMore start requests by type, and handleMessage fills the header, title
 * bar and meetLists from the replies. Follow toggling and sharing run through onClick, and finish
 * broadcasts the final follow state for type 1.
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
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.OrgStar;
import com.teldalix.entry.RoadShowStar;
import com.teldalix.entry.User;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.ListViewScollChangeListener;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.CustomShareBoard;
import com.teldalix.view.TouxiangIntroduceHeadView;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀场明星，和机构的详细
 * 
 *
 */
public class RoadStarOrOrgDetialActivity extends BaseActivity implements View.OnClickListener, ListViewScollChangeListener , CommomXListView.IXListViewListener{
	
	/**
	 * Public message codes handled by handler alongside the numeric ones; RIGHT_CLICK replays a
	 * click on the right title text, and GET_FOLLOW_SUCCESS carries the new follow flag as a
	 * String in msg.obj.
	 */
	public static final int RIGHT_CLICK = 889;
	public static final int GET_FOLLOW_SUCCESS = 888;
	private TextView touxiangLayout_left_text;
	private TextView touxiangLayout_center_text;
	private TextView touxiangLayout_right_text;
	private TouxiangIntroduceHeadView touxiangIntroduceHeadView = null;
	private RelativeLayout touxiang_top_title_layout;
	/**
	 * Stays -1 until the first global layout of the top bar; changeShowTitle does nothing while it
	 * is not positive.
	 */
	private int title_height = -1;
	/**
	 * 0, 1 and 2 pick which of roadShowStar, user or orgStar is loaded and used in follow, share
	 * and message handling.
	 */
	private int type = -1;
	private String uidOrOrgId;
	private CommomXListView commomXListView;
	private RoadAndOrgStarBiz roadAndOrgStarBiz = null;
	private FanAndAttentionBiz fanAndAttentionBiz = null;
	/**
	 * The adapter is built on this same list object, so it must be cleared and refilled in place,
	 * never replaced.
	 */
	private List<Meet> meetLists = new ArrayList<Meet>();
	private RoadShowStar roadShowStar = null;
	private OrgStar orgStar = null;
	private BoutiqueAdapter adapter;
	private User user = null;
	private BottomView bottomView = null;
	private TextView share_tv;
	private TextView no_guanzhu_tv;
	private TextView cancel_tv;
	private FollowUtil followUtil = null;
	private ImageView not_net_image = null;
	private boolean isPhoneContacts = false;//是否来自手机联系人
	private boolean formMyCare = false;//是否来自我的关注
	/**
	 * When true the right title text keeps the "分享" label and stays visible after every reply.
	 */
	private boolean isMe = false;//是否是自己
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_star_or_org_detail_activity_layout);
		// dataInit must run first because viewInit reads type and isMe from it.
		dataInit();
		viewInit();
	}
	
	private void dataInit() {
		isMe = getIntent().getBooleanExtra("isMe", false);
		isPhoneContacts = getIntent().getBooleanExtra("isPhoneContacts", false);
		formMyCare = getIntent().getBooleanExtra("formMyCare", false);
		// Global flag that makes onResume refresh; only the non-type-1 branch of onRefresh clears
		// it, so a type 1 page refreshes on every resume.
		Config.RoadShowStarAndOrgStarDetialFlag = true;
		type = getIntent().getIntExtra("type", 0);
		uidOrOrgId = getIntent().getStringExtra("uidOrOrgId");
		// With no id the page finishes and the request helpers stay null.
		if (StringUtils.isEmpty(uidOrOrgId)) {
			UIUtils.ToastMessage(RoadStarOrOrgDetialActivity.this, "参数错误");
			this.finish();
		}else {
			// All three helpers get the same handler, so their results arrive as messages in
			// handleMessage.
			roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(this, handler);
			followUtil = new FollowUtil(this, handler);
			fanAndAttentionBiz = new FanAndAttentionBizImpl(this,handler);
		}
	}

	private void viewInit() {
		touxiang_top_title_layout = (RelativeLayout) findViewById(R.id.touxiang_top_title_layout);
		// Hidden at start; changeShowTitle shows it once the head view scrolls out of sight.
		touxiang_top_title_layout.setVisibility(View.INVISIBLE);
		touxiangLayout_left_text = (TextView) touxiang_top_title_layout.findViewById(R.id.touxiangLayout_left_text);
		touxiangLayout_left_text.setOnClickListener(this);
		touxiangLayout_center_text = (TextView) touxiang_top_title_layout.findViewById(R.id.touxiangLayout_center_text);
		touxiangLayout_right_text = (TextView) touxiang_top_title_layout.findViewById(R.id.touxiangLayout_right_text);
		touxiangLayout_right_text.setOnClickListener(this);
		touxiangLayout_center_text.setText("");// 这里设置用户昵称
		touxiangLayout_right_text.setVisibility(View.INVISIBLE);//这里设置是否关注
		commomXListView = (CommomXListView) findViewById(R.id.commomXlistView);
		touxiangIntroduceHeadView = new TouxiangIntroduceHeadView(this);
		commomXListView.initWithContext(touxiangIntroduceHeadView);
		touxiangIntroduceHeadView.setTouxiang_title_layout(false);//默认为显示状态的
		touxiangIntroduceHeadView.setType(type);
		touxiangIntroduceHeadView.setMainHandle(handler);
		// Load more starts off and is turned on by message 552 only after a full page of 10
		// arrives.
		commomXListView.setPullLoadEnable(false);//设置底部刷新事件
		commomXListView.setPullRefreshEnable(true);//顶部
		commomXListView.setXListViewListener(this);
		commomXListView.setListViewScollChangeListener(this);
		// The plain adapter is also kept in the adapter field, since handler cases notify it
		// directly rather than through the animation wrapper.
		BoutiqueAdapter bqAdapter = createAdapter();
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(bqAdapter);
		swingBottomInAnimationAdapter.setListView(commomXListView);
		commomXListView.setAdapter(swingBottomInAnimationAdapter);
		// Recomputed on every layout pass so changeShowTitle fades against the current bar height.
		touxiang_top_title_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				title_height = touxiang_top_title_layout.getHeight();
			}
		});
		commomXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list puts two rows ahead of the meets, so tapping position 2 opens
				// meetLists.get(0); taps on the first two rows give a negative index and are
				// ignored.
				position = position - 2;//减去列表头部的位置
				if (position >= 0) {
					Meet mt = meetLists.get(position);
					Intent it = new Intent(RoadStarOrOrgDetialActivity.this,DetailsActivity.class);
					// If the meet has an empty mid, DetailsActivity is still started, just without
					// the "mid" extra.
					if (mt!=null && !"".equals(mt.getMid())) {
						it.putExtra("mid", mt.getMid());
					}
					startActivity(it);
				}
			}
		});
		not_net_image = (ImageView) findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.GONE);
		if (isMe) {
			touxiangLayout_right_text.setText("分享");
			touxiangIntroduceHeadView.isMe(isMe);
		}
	}
	
	/**
	 * 封装适配器的创建
	 * @return
	 */
	protected BoutiqueAdapter createAdapter() {
		adapter = new BoutiqueAdapter(this,meetLists,7);
		adapter.notifyDataSetInvalidated();
		return adapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scrolls to the top on the next loop pass and shows the refresh view while the flag is
		// still set.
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
		// Cancelling pending requests here keeps late replies from updating views of a destroyed
		// page.
		if (roadAndOrgStarBiz != null) {
			roadAndOrgStarBiz.canlceAll();
		}
		if (fanAndAttentionBiz != null) {
			fanAndAttentionBiz.canlceAll();
		}
	}
	
	@Override
	public void onRefresh() {
		// Type 1 loads only the user's info and no meet list; request 714 is cancelled first so at
		// most one info request is pending.
		if (type == 1) {
			if (!StringUtils.isEmpty(uidOrOrgId)) {
				//先取消之前的请求
				fanAndAttentionBiz.cancleHttp(714);
				fanAndAttentionBiz.getHisInfo(uidOrOrgId);
			}
		}else {
			// Cleared before the request so later resumes of this page do not refresh again.
			Config.RoadShowStarAndOrgStarDetialFlag = false;//刷新完成
			if (roadAndOrgStarBiz != null) {
				roadAndOrgStarBiz.canlceAll();//取消所有请求
			}
			commomXListView.stopLoadMore();//先停止加载更多
			
			commomXListView.resumeCurrentPage();
			// Always asks for page 1 with a size of 10, matching the size check in message 552.
			roadAndOrgStarBiz.getRoadShowStarInfo(type, uidOrOrgId, 1 , 10);
		}
	}

	@Override
	public void onLoadMore() {
		// Type 1 has no meet list, so paging does nothing there.
		if (type != 1) {
			roadAndOrgStarBiz.canlceAll();
			commomXListView.stopRefresh();//先停止刷新
			// After page 1 the current page becomes 2 here; if the request fails, message 553
			// reduces it back to 1.
			commomXListView.addCurrentPage();// 页码加一
			roadAndOrgStarBiz.getRoadShowStarInfo(type, uidOrOrgId, commomXListView.getCurrentPage(), 10);
		}
	}

	
	@Override
	public void onListViewScollChangeListener() {
		changeShowTitle();
	}
	
	/**
	 * 底部按钮的显示点击状态
	 */
	private void goBottomBtn() {
		// A new sheet is built on each open; for type 1 its share entry is hidden, matching the
		// empty share data ShareMsg builds for users.
		bottomView = new BottomView(this,R.style.BottomViewTheme_Defalut,R.layout.guanzhu_bottomview);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		View view = bottomView.getView();
		share_tv = (TextView) view.findViewById(R.id.share_tv);//分享
		share_tv.setOnClickListener(this);
		if (type == 1) {
			share_tv.setVisibility(View.GONE);
		}
		no_guanzhu_tv = (TextView) view.findViewById(R.id.no_guanzhu_tv);//不关注
		no_guanzhu_tv.setOnClickListener(this);
		cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);//取消
		cancel_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_tv:
			ShareMsg();
			if (bottomView != null) {
				bottomView.dismissBottomView();
			}
			break;
		case R.id.cancel_tv:
			if (bottomView != null) {
				bottomView.dismissBottomView();
			}
			break;
		case R.id.no_guanzhu_tv:
			// Without a token nothing is sent and the sheet stays open; otherwise the id and
			// current flag of the entity matching type are passed to followUtil.
			String token = app.getProperty("token");
			if (token!=null) {
				if (type == 0) {
					followUtil.setFollow(type, roadShowStar.getGuestId(), roadShowStar.getIsFavorite(),token);
				}else if (type == 1) {
					followUtil.setFollow(type, user.getHisUid(), user.getHasAttention2ThisFan(),token);
				}else if (type == 2) {
					followUtil.setFollow(type, orgStar.getOid(), orgStar.getIsFavorite(),token);
				}
				if (bottomView != null) {
					bottomView.dismissBottomView();
				}
			}
			break;
		case R.id.touxiangLayout_right_text:
			// The label decides the action: "分享" opens the share board, any other label ("· · ·")
			// opens the follow sheet; an invisible label does nothing.
			if (touxiangLayout_right_text.getVisibility() == View.VISIBLE) {
				if (touxiangLayout_right_text.getText().equals("分享")) {
					ShareMsg();
				}else {
					goBottomBtn();
				}
			}
			break;
		case R.id.touxiangLayout_left_text://返回上一页
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享消息出去
	 */
	private void ShareMsg() {
		// For type 1 all four share fields stay empty strings because only types 0 and 2 fill
		// them.
		Meet mt = new Meet();
		String ShareLink = "";
		String ShareImgUrl = "";
		String ShareTitle = "";
		String ShareDesc = "";
		if (type == 0) {
			ShareImgUrl = roadShowStar.getAvatar();// 图片路径
			ShareTitle = roadShowStar.getGuestName()+" "+roadShowStar.getPositionName();
			ShareDesc = roadShowStar.getIntroduction();// 内容
			ShareLink = roadShowStar.getShareUrl();
		}else if (type == 2) {
			ShareImgUrl = orgStar.getLogo();// 图片路径
			ShareTitle = orgStar.getOrgName();
			ShareDesc = orgStar.getIntroduction();// 内容
			ShareLink = orgStar.getShareUrl();
		}
		mt.setShareLink(ShareLink);
		mt.setShareImgUrl(ShareImgUrl);
		mt.setShareTitle(ShareTitle);
		mt.setShareDesc(ShareDesc);
		CustomShareBoard share = new CustomShareBoard(RoadStarOrOrgDetialActivity.this, mt, 3);
		share.showAtLocation(this.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 切换顶部和头部的显示
	 */
	private void changeShowTitle() {
		// Until the bar height is known there is nothing to compare the head view position with.
		if (title_height > 0) {
			// While part of the head view is visible, the head view shows its own title and the
			// top bar is hidden.
			if (commomXListView.getHeadViewVisiableHeight() > 0) {
				touxiangIntroduceHeadView.setTouxiang_title_layout(true);
				if (touxiang_top_title_layout.getVisibility() != View.GONE) {
					touxiang_top_title_layout.setVisibility(View.GONE);
				}
			}else {
				if (touxiang_top_title_layout.getVisibility() != View.VISIBLE) {
					touxiang_top_title_layout.setVisibility(View.VISIBLE);
				}
				touxiangIntroduceHeadView.setTouxiang_title_layout(false);
				//这里要动态改变背景的透明度,初始值为0x001e1e1e，最大值为255的时候为0xff1e1e1e
				if (title_height > 0) {
					// Bar alpha follows the head image's y position: at or above 0 the bar is
					// fully opaque, beyond the bar height fully transparent.
					int location_y  = touxiangIntroduceHeadView.getMeImageLocation();
					if (location_y <= title_height) {
						if (location_y <= 0) {
							touxiang_top_title_layout.setBackgroundColor(0xff1e1e1e);
						}else {
							// Example: title_height 100 and location_y 40 give percent 102.0,
							// alpha 153, and color 0x991e1e1e.
							Float percent = (Float.valueOf(location_y)/Float.valueOf(title_height))*255;
							int alpha = 255-percent.intValue();
							// Adding alpha shifted into the top byte works because the base
							// color's top byte is 0; alpha above 127 makes the int negative, which
							// is still the right ARGB bit pattern.
							int color = 0x001e1e1e+(alpha << 24);
							touxiang_top_title_layout.setBackgroundColor(color);
						}
					}else {
						touxiang_top_title_layout.setBackgroundColor(0x001e1e1e);
					}
				}
			}
		}
	}
	
	@Override
	public void finish() {
		// Only sent once user info has loaded; one broadcast goes to the contacts screen and
		// another to the care list, each carrying the current follow flag.
		if (isPhoneContacts && type == 1&&user!=null) {
			Intent it = new Intent();
			it.setAction("SEND_BROCAST_TO_CONTACTS");
			it.putExtra("uid", uidOrOrgId);
			it.putExtra("isFollow", user.getHasAttention2ThisFan());
			getApplicationContext().sendBroadcast(it);
		}
		if (formMyCare && type == 1 && user!=null) {
			Intent it = new Intent();
			it.setAction("ME_CARE_LIST_ACTIVITY_FITER");
			it.putExtra("uid", uidOrOrgId);
			it.putExtra("isFollow", user.getHasAttention2ThisFan());
			getApplicationContext().sendBroadcast(it);
		}
		super.finish();
	}
	
	/**
	 * Created in a field initializer, so it already exists when dataInit hands it to the request
	 * helpers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Flips the local follow flag: "0" becomes "1" and any other value becomes "0"; the
			// new state goes to the header and to other screens through UIUtils before the right
			// title text is updated.
			case 549:
				//切换关注状态
				String followState = "";
				if (type == 0) {
					if (roadShowStar.getIsFavorite().equals("0")) {
						roadShowStar.setIsFavorite("1");
						UIUtils.ToastMessage(getApplication(),"已关注");
						followState = "1";
					}else {
						roadShowStar.setIsFavorite("0");
						UIUtils.ToastMessage(getApplication(),"已取消关注");
						followState = "0";
					}
					touxiangIntroduceHeadView.setGuanzhuText(followState);
					UIUtils.sendMainFollowFiter(getApplicationContext(), type, uidOrOrgId, followState);
					UIUtils.setGuanZhuListData(getApplicationContext(), type, uidOrOrgId, followState);
				}else if (type == 1) {
					if (user.getHasAttention2ThisFan().equals("0")) {
						user.setHasAttention2ThisFan("1");
						UIUtils.ToastMessage(getApplication(),"已关注");
						followState = "1";
					}else {
						user.setHasAttention2ThisFan("0");
						UIUtils.ToastMessage(getApplication(),"已取消关注");
						followState = "0";
					}
					touxiangIntroduceHeadView.setGuanzhuText(followState);
					UIUtils.sendMainFollowFiter(getApplicationContext(), type, user.getHisUid(), followState);
					UIUtils.setUserSearchListGuanZhu(getApplicationContext(), type, user.getHisUid(), followState);
				}else if (type == 2) {
					if (orgStar.getIsFavorite().equals("0")) {
						orgStar.setIsFavorite("1");
						UIUtils.ToastMessage(getApplication(),"已关注");
						followState = "1";
					}else {
						orgStar.setIsFavorite("0");
						UIUtils.ToastMessage(getApplication(),"已取消关注");
						followState = "0";
					}
					touxiangIntroduceHeadView.setGuanzhuText(followState);
					UIUtils.sendMainFollowFiter(getApplication(), type, uidOrOrgId, followState);
					UIUtils.setGuanZhuListData(getApplicationContext(), type, uidOrOrgId, followState);
				}
				// For other people the label becomes "· · ·" when followed and "分享" when not,
				// hidden for type 1 since users have no share option.
				if (!isMe) {
					touxiangLayout_right_text.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(followState) && !followState.trim().equals("0")) {
						touxiangLayout_right_text.setText("· · ·");
						touxiangLayout_right_text.setOnClickListener(RoadStarOrOrgDetialActivity.this);
					}else {
						touxiangLayout_right_text.setText("分享");
						touxiangLayout_right_text.setOnClickListener(RoadStarOrOrgDetialActivity.this);
						if (type == 1) {
							touxiangLayout_right_text.setVisibility(View.INVISIBLE);
						}
					}
				}else {
					touxiangLayout_right_text.setVisibility(View.VISIBLE);
				}
				break;
			case 554:
				// Carries the loaded RoadShowStar or OrgStar in msg.obj; a null object leaves the
				// title bar untouched.
				touxiangIntroduceHeadView.setVisibility(View.VISIBLE);
				if (type == 0) {
					roadShowStar =  (RoadShowStar) msg.obj;
					if (roadShowStar != null) {
						touxiangIntroduceHeadView.setRoadShowStar(roadShowStar);
						if (!isMe) {
							touxiangLayout_right_text.setVisibility(View.VISIBLE);
							String isFavorite = roadShowStar.getIsFavorite();
							if (!StringUtils.isEmpty(isFavorite) && !isFavorite.trim().equals("0")) {
								touxiangLayout_right_text.setText("· · ·");
							}else {
								touxiangLayout_right_text.setText("分享");
							}
						}else {
							touxiangLayout_right_text.setVisibility(View.VISIBLE);
						}
						touxiangLayout_center_text.setText(roadShowStar.getGuestName());// 这里设置用户昵称
					}
				}else if (type == 2) {
					orgStar = (OrgStar) msg.obj;
					if (orgStar != null) {
						touxiangIntroduceHeadView.setOrgStar(orgStar);
						if (!isMe) {
							touxiangLayout_right_text.setVisibility(View.VISIBLE);
							String isFavorite = orgStar.getIsFavorite();
							if (!StringUtils.isEmpty(isFavorite) && !isFavorite.trim().equals("0")) {
								touxiangLayout_right_text.setText("· · ·");
								touxiangLayout_right_text.setOnClickListener(RoadStarOrOrgDetialActivity.this);
							}else {
								touxiangLayout_right_text.setText("分享");
								touxiangLayout_right_text.setOnClickListener(RoadStarOrOrgDetialActivity.this);
							}
						}else {
							touxiangLayout_right_text.setVisibility(View.VISIBLE);
						}
						touxiangLayout_center_text.setText(orgStar.getOrgName());
					}
				}
				break;
			case 553:
				// Request failure: a failed load-more undoes its page increment, a failed page 1
				// stops the refresh.
				if (commomXListView.getCurrentPage() > 1) {
					commomXListView.stopLoadMore();
					commomXListView.reduceCurrentPage();//还原
				}else if (commomXListView.getCurrentPage() == 1){
					commomXListView.stopRefresh();//停止刷新
				}
				String f_error = (String) msg.obj;
				UIUtils.ToastMessage(getApplication(),f_error);
				commomXListView.stopLoadMore();
				commomXListView.setPullLoadEnable(false);
				// On page 1 the no-network image replaces the header only if neither entity has
				// ever loaded.
				if (commomXListView.getCurrentPage() == 1) {
					if (roadShowStar == null && orgStar == null) {
						not_net_image.setVisibility(View.VISIBLE);
						touxiangIntroduceHeadView.setVisibility(View.GONE);
					}else {
						not_net_image.setVisibility(View.GONE);
						touxiangIntroduceHeadView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 712:
				// User info reply for type 1; a null user just ends the refresh.
				user = (User) msg.obj;
				if (user == null) {
					commomXListView.stopRefresh();
					break;
				}
				if (!isMe) {
					touxiangLayout_right_text.setVisibility(View.VISIBLE);
					String hasAttention2ThisFan = user.getHasAttention2ThisFan();
					if (!StringUtils.isEmpty(hasAttention2ThisFan) && !hasAttention2ThisFan.trim().equals("0")) {
						touxiangLayout_right_text.setText("· · ·");
						touxiangLayout_right_text.setOnClickListener(RoadStarOrOrgDetialActivity.this);
					}else {
						touxiangLayout_right_text.setText("分享");
						touxiangLayout_right_text.setOnClickListener(RoadStarOrOrgDetialActivity.this);
						touxiangLayout_right_text.setVisibility(View.INVISIBLE);
					}
				}else {
					touxiangLayout_right_text.setVisibility(View.VISIBLE);
				}
				touxiangIntroduceHeadView.setUserDetial(user);
				// Users show no meets, so the list is emptied.
				meetLists.clear();
				adapter.notifyDataSetChanged();
				commomXListView.stopRefresh();
				touxiangLayout_center_text.setText(user.getNickerName());
				break;
			case 713:
				String error = (String) msg.obj;
				UIUtils.ToastMessage(getApplication(),error);
				commomXListView.stopRefresh();
				break;
			case 552:
				// A page of meets: page 1 replaces the list, later pages append; example: 7 items
				// is below 10, so load more is turned off.
				if (commomXListView.getCurrentPage() == 1) {
					commomXListView.stopRefresh();
					meetLists.clear();
				}
				commomXListView.stopLoadMore();// 停止加载
				List<Meet> objList = (List<Meet>) msg.obj;
				if (objList.size() < 10) {// 每页10条数据
					commomXListView.setPullLoadEnable(false);
				} else {
					commomXListView.setPullLoadEnable(true);// 刷新完毕之后再把显示更多
				}
				meetLists.addAll(objList);
				adapter.notifyDataSetChanged();
				// The header's meet heading shows only when at least one meet is in the list.
				if (meetLists.size() > 0) {
					touxiangIntroduceHeadView.showHisMeetText(true);
				}else {
					touxiangIntroduceHeadView.showHisMeetText(false);
				}
				break;
			case GET_FOLLOW_SUCCESS:
				// Stores the returned flag on the entity for the current type and relabels the
				// right title text the same way as the other replies.
				String is_followFlag = (String) msg.obj;
				if (type == 0) {
					roadShowStar.setIsFavorite(is_followFlag);
				}else if (type == 1) {
					user.setHasAttention2ThisFan(is_followFlag);
				}else if (type == 2){
					orgStar.setIsFavorite(is_followFlag);
				}
				if (!isMe) {
					touxiangLayout_right_text.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(is_followFlag) && !is_followFlag.trim().equals("0")) {
						touxiangLayout_right_text.setText("· · ·");
					}else {
						if (type == 1) {
							touxiangLayout_right_text.setVisibility(View.INVISIBLE);
						}
						touxiangLayout_right_text.setText("分享");
					}
				}else {
					touxiangLayout_right_text.setVisibility(View.VISIBLE);
				}
				break;
			case RIGHT_CLICK:
				// performClick routes through onClick with the right text's id, so the head view's
				// button acts like the title bar button.
				touxiangLayout_right_text.performClick();
				break;
			default:
				break;
			}
		};
	};
	
}
