/*
 * Builds a profile header that shows one of three kinds of record, chosen by type: 0 for a
 * RoadShowStar, 1 for a User, 2 for an OrgStar, as the comment in onClick lists. Each setter fills
 * the header from its record and calls setGuanzhuText, which stores the follow state back into
 * that record and restyles the follow button. A tap on that button asks FollowUtil to change the
 * state; the result comes back to handler, which flips the stored state, refreshes the button and
 * forwards the new state to mainHandle. type must be set before the button is used, because
 * onClick, handler and setGuanzhuText all pick the record by it.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.OrgStar;
import com.teldalix.entry.RoadShowStar;
import com.teldalix.entry.User;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

/**
 * Acts as its own click listener for the left and right title texts and the follow button; onClick
 * tells them apart by view id.
 */
public class TouxiangIntroduceHeadView extends RelativeLayout implements View.OnClickListener {
	private ImageView toumingImage = null;
	private RoundImageView meImage = null;
	// 公司,职位
	private LinearLayout positionLayout = null;
	private TextView touxiang_orgName_text = null;
	private TextView touxiang_title_text = null;
	// 用户名是否为vip
	private ImageView me_v_image = null;
	// 粉丝 路演
	private LinearLayout popularityLayout = null;
	private TextView touxiang_first_popularity_text = null;
	private View popularityView = null;
	private TextView touxiang_second_popularity_text = null;
	private Button loginBtn = null;
	private Button guanzhuBtn = null;
	private CollapsibleTextView decTextView = null;
	private RelativeLayout touxiang_title_layout = null;
	private TextView touxiangLayout_left_text = null;
	private TextView touxiangLayout_center_text = null;
	private TextView touxiangLayout_right_text = null;
	private TextView his_meet_text = null;
	private MyApplication app = null;
	private RoadShowStar roadShowStar = null;
	private OrgStar orgStar = null;
	/**
	 * Starts at -1, which matches none of the three branches, so until setType runs no record is
	 * updated and a follow tap sends no request.
	 */
	private int type = -1;
	private FollowUtil followUtil = null;

	public TouxiangIntroduceHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewInit();
	}

	public TouxiangIntroduceHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}

	public TouxiangIntroduceHeadView(Context context) {
		super(context);
		viewInit();
	}

	/**
	 * As a field initializer this runs after super() and before viewInit, so it already exists
	 * when viewInit hands it to FollowUtil.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The follow request finished. The state stored before the request is flipped: "0"
			// (or empty, for a host) becomes "1" (now followed) and anything else becomes "0". Then the change is sent to
			// the other screens.
			case 549: {

				// Stays "" when type matches no branch or its record is null, and that "" is still
				// forwarded to mainHandle.
				String state = "";
				if (type == 0) {
					if (null != roadShowStar) {
						// 说明是路演主进入界面 关注改变
						if (StringUtils.isEmpty(roadShowStar.getIsFavorite()) || roadShowStar.getIsFavorite().trim().equals("0")) {
							UIUtils.ToastMessage(getContext(), "已关注");
							state = "1";
						} else {
							UIUtils.ToastMessage(getContext(), "已取消关注");
							state = "0";
						}
						// Writing the flipped state back into the record means the next tap sends
						// the new state to FollowUtil.
						setGuanzhuText(state);
						UIUtils.sendMainFollowFiter(getContext().getApplicationContext(), type, roadShowStar.getGuestId(),
								state);
						UIUtils.setGuanZhuListData(getContext().getApplicationContext(), type, roadShowStar.getGuestId(),
								state);
					}
				}else if (type == 1) {
					if (null != user) {
						if (user.getHasAttention2ThisFan().equals("0")) {
							UIUtils.ToastMessage(getContext(), "已关注");
							state = "1";
						} else {
							UIUtils.ToastMessage(getContext(), "已取消关注");
							state = "0";
						}
						setGuanzhuText(state);
						UIUtils.sendMainFollowFiter(getContext().getApplicationContext(), type, user.getHisUid(), state);
						//搜索到的用户 的关注更新
						UIUtils.setUserSearchListGuanZhu(getContext().getApplicationContext(), type, user.getHisUid(), state);
					}
				} else if (type == 2) {
					if (null != orgStar) {
						if (orgStar.getIsFavorite().equals("0")) {
							UIUtils.ToastMessage(getContext(), "已关注");
							state = "1";
						} else {
							UIUtils.ToastMessage(getContext(), "已取消关注");
							state = "0";
						}
						setGuanzhuText(state);
						UIUtils.sendMainFollowFiter(getContext().getApplicationContext(), type, orgStar.getOid(), state);
						UIUtils.setGuanZhuListData(getContext().getApplicationContext(), type, orgStar.getOid(), state);
					}
				}
				// handleMessage is called directly, so mainHandle runs the message right away on
				// this thread instead of having it queued.
				if (mainHandle != null) {
					Message m = new Message();
					m.what = 888;
					m.obj = state;
					mainHandle.handleMessage(m);
				}
			}

				break;
			}
		};
	};

	/**
	 * Stays null until setMainHandle is called; the right-title tap uses it without a check.
	 */
	private Handler mainHandle = null;

	public void setMainHandle(Handler handle) {
		this.mainHandle = handle;
	}

	private void viewInit() {
		// Inflating with a null parent drops the root's layout attributes, so explicit full-width,
		// wrap-height params are supplied on addView.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.road_star_or_org_headview, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toumingImage = (ImageView) view.findViewById(R.id.toumingImage);
		// Every optional part starts hidden or blank here; the setters decide what to show.
		toumingImage.setImageResource(R.drawable.user_defualt);
		meImage = (RoundImageView) view.findViewById(R.id.meImage);
		positionLayout = (LinearLayout) view.findViewById(R.id.positionLayout);
		touxiang_orgName_text = (TextView) view.findViewById(R.id.touxiang_orgName_text);
		touxiang_title_text = (TextView) view.findViewById(R.id.touxiang_title_text);
		positionLayout.setVisibility(View.GONE);
		me_v_image = (ImageView) view.findViewById(R.id.me_v_image);
		me_v_image.setVisibility(View.INVISIBLE);
		popularityLayout = (LinearLayout) view.findViewById(R.id.popularityLayout);
		touxiang_first_popularity_text = (TextView) view.findViewById(R.id.touxiang_first_popularity_text);
		popularityView = view.findViewById(R.id.popularityView);
		touxiang_second_popularity_text = (TextView) view.findViewById(R.id.touxiang_second_popularity_text);
		popularityLayout.setVisibility(View.GONE);
		loginBtn = (Button) view.findViewById(R.id.loginBtn);
		loginBtn.setVisibility(View.GONE);
		guanzhuBtn = (Button) view.findViewById(R.id.guanzhuBtn);
		guanzhuBtn.setVisibility(View.GONE);
		decTextView = (CollapsibleTextView) view.findViewById(R.id.explandTextView);
		decTextView.setDesc("");
		decTextView.setVisibility(View.GONE);
		touxiang_title_layout = (RelativeLayout) view.findViewById(R.id.touxiang_title_layout);
		// The title bar starts hidden; owners show it through setTouxiang_title_layout(true).
		setTouxiang_title_layout(false);
		touxiangLayout_left_text = (TextView) touxiang_title_layout.findViewById(R.id.touxiangLayout_left_text);
		touxiangLayout_left_text.setOnClickListener(this);
		touxiangLayout_center_text = (TextView) touxiang_title_layout.findViewById(R.id.touxiangLayout_center_text);
		touxiangLayout_right_text = (TextView) touxiang_title_layout.findViewById(R.id.touxiangLayout_right_text);
		touxiangLayout_right_text.setOnClickListener(this);
		touxiangLayout_center_text.setText("");
		touxiangLayout_right_text.setVisibility(View.INVISIBLE);
		his_meet_text = (TextView) view.findViewById(R.id.his_meet_text);
		his_meet_text.setVisibility(View.GONE);
		// Requires the application object to be MyApplication; onClick uses it for login and the
		// token.
		app = (MyApplication) getContext().getApplicationContext();
		this.followUtil = new FollowUtil(getContext(), handler);
		user_detail_layout = (LinearLayout) view.findViewById(R.id.user_detail_layout);
		user_detail_layout.setVisibility(View.GONE);
		// Searching this view works because the inflated layout was already added as a child
		// above.
		this.people_nickname_text = (TextView) findViewById(R.id.people_nickname_text);
		this.people_gender_text = (TextView) findViewById(R.id.people_gender_text);
		this.people_region_text = (TextView) findViewById(R.id.people_region_text);
		this.people_company_text = (TextView) findViewById(R.id.people_company_text);
		this.people_position_text = (TextView) findViewById(R.id.people_position_text);
		this.people_introduction_text = (TextView) findViewById(R.id.people_introduction_text);
	}

	/**
	 * These initializers run before viewInit, together with the earlier fields, so the values
	 * viewInit assigns are not reset to null.
	 */
	private boolean isMe = false;
	private LinearLayout user_detail_layout = null;
	private TextView people_nickname_text = null;
	private TextView people_gender_text = null;
	private TextView people_region_text = null;
	private TextView people_company_text = null;
	private TextView people_position_text = null;
	private TextView people_introduction_text = null;
	private User user = null;

	/**
	 * Hides the follow button right away; setGuanzhuText also checks isMe, so the button stays
	 * hidden on later state changes.
	 */
	public void isMe(boolean isMe) {
		this.isMe = isMe;
		guanzhuBtn.setVisibility(GONE);
		touxiangLayout_right_text.setText("分享");
	}

	/**
	 * A null user is ignored and the header keeps its previous content.
	 */
	public void setUserDetial(User user) {
		if (null == user) {
			return;
		}
		this.user = user;
		touxiangLayout_center_text.setText(user.getNickerName());
		GlideCatchUtil.getInstance().ImageLoading(getContext(), user.getAvatar(), meImage, R.drawable.user_defualt);
		// Only the status "3" shows the me_v_image badge; the status must not be null.
		if (user.getAuditStatus().equals("3")) {
			me_v_image.setVisibility(View.VISIBLE);
		} else {
			me_v_image.setVisibility(View.INVISIBLE);
		}
		touxiang_title_text.setVisibility(View.VISIBLE);
		touxiang_orgName_text.setVisibility(View.VISIBLE);
		loginBtn.setVisibility(View.GONE);
		positionLayout.setVisibility(View.GONE);
		decTextView.setVisibility(View.GONE);
		//粉丝人数，关注人数
		String followCnt = user.getFollowCnt();
		String fansCnt = user.getFansCnt();
		popularityLayout.setVisibility(View.VISIBLE);
		touxiang_first_popularity_text.setVisibility(View.VISIBLE);
		popularityView.setVisibility(View.VISIBLE);
		touxiang_second_popularity_text.setVisibility(View.VISIBLE);
		// Chooses the count layout by which counts are present. For example, followCnt "12" with
		// empty fansCnt shows only the first text, "关注 12", centred, and hides the divider view
		// and the second text.
		if (StringUtils.isEmpty(followCnt) && !StringUtils.isEmpty(fansCnt)) {
			touxiang_second_popularity_text.setText("粉丝 " + fansCnt);
			touxiang_second_popularity_text.setGravity(Gravity.CENTER);
			popularityView.setVisibility(View.GONE);
			touxiang_first_popularity_text.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(followCnt) && StringUtils.isEmpty(fansCnt)) {
			touxiang_first_popularity_text.setText("关注 " + followCnt);
			touxiang_first_popularity_text.setGravity(Gravity.CENTER);
			popularityView.setVisibility(View.GONE);
			touxiang_second_popularity_text.setVisibility(View.GONE);
		} else if (StringUtils.isEmpty(followCnt) && StringUtils.isEmpty(fansCnt)) {
			positionLayout.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(followCnt) && !StringUtils.isEmpty(fansCnt)) {
			touxiang_first_popularity_text.setText("关注 " + followCnt + " ");
			touxiang_second_popularity_text.setText(" 粉丝 " + fansCnt);
			touxiang_first_popularity_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			touxiang_second_popularity_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		// Also sets the follow button from the user's own follow flag.
		setGuanzhuText(user.getHasAttention2ThisFan());
		his_meet_text.setVisibility(View.GONE);
		// Fills the detail block under the header with the user's profile fields.
		user_detail_layout.setVisibility(View.VISIBLE);
		people_nickname_text.setText(user.getNickerName());
		people_gender_text.setText(user.getGender());
		people_region_text.setText(user.getAddr());
		people_company_text.setText(user.getOrgName());
		people_position_text.setText(user.getPositionName());
		people_introduction_text.setText(user.getSignature());
	}

	/**
	 * Only stores the value; nothing already shown is redrawn.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setRoadShowStar(RoadShowStar roadShowStar) {
		if (null == roadShowStar) {
			return;
		}
		this.roadShowStar = roadShowStar;
		// Applied first, so the record holds its state before any tap reaches onClick.
		setGuanzhuText(roadShowStar.getIsFavorite());
		touxiangLayout_center_text.setText(roadShowStar.getGuestName());
		GlideCatchUtil.getInstance().ImageLoading(getContext(), roadShowStar.getAvatar(), meImage,
				R.drawable.user_defualt);
		positionLayout.setVisibility(View.VISIBLE);
		touxiang_title_text.setVisibility(View.VISIBLE);
		touxiang_orgName_text.setVisibility(View.VISIBLE);
		// Both the org name and the title must be non-null, since they are trimmed before the
		// empty checks.
		String company = roadShowStar.getOrgName().trim();
		String position = roadShowStar.getTitle().trim();
		if (StringUtils.isEmpty(company)) {
			touxiang_orgName_text.setVisibility(View.GONE);
		} else {
			touxiang_orgName_text.setText(company);
		}
		if (StringUtils.isEmpty(position)) {
			touxiang_title_text.setVisibility(View.GONE);
		} else {
			touxiang_title_text.setText(position);
			touxiang_title_text.setSelected(true);
		}

		// A host shows only the fan count, centred; an empty count is shown as 0.
		popularityLayout.setVisibility(View.VISIBLE);
		touxiang_first_popularity_text.setVisibility(View.GONE);
		popularityView.setVisibility(View.GONE);
		touxiang_second_popularity_text.setVisibility(View.VISIBLE);
		touxiang_second_popularity_text.setGravity(Gravity.CENTER);
		if (StringUtils.isEmpty(roadShowStar.getfansCnt())) {
			touxiang_second_popularity_text.setText("粉丝 0");
		} else {
			touxiang_second_popularity_text.setText("粉丝 " + roadShowStar.getfansCnt());
		}
		if (StringUtils.isEmpty(roadShowStar.getIntroduction())) {
			decTextView.setVisibility(View.GONE);
		} else {
			decTextView.setVisibility(View.VISIBLE);
			decTextView.setDesc("简介: " + roadShowStar.getIntroduction());
		}
		// Only the text is set here; showHisMeetText controls whether it is visible.
		his_meet_text.setText("Ta发布的路演");
	}

	public void setOrgStar(OrgStar orgStar) {
		if (null == orgStar) {
			return;
		}
		this.orgStar = orgStar;
		touxiangLayout_center_text.setText(orgStar.getOrgName());
		// Shows the right title text; setGuanzhuText on the next line may still change its label.
		touxiangLayout_right_text.setVisibility(View.VISIBLE);
		setGuanzhuText(orgStar.getIsFavorite());
		GlideCatchUtil.getInstance().ImageLoading(getContext(), orgStar.getLogo(), meImage, R.drawable.user_defualt);
		positionLayout.setVisibility(View.GONE);
		String fansCnt = orgStar.getFansCnt();
		String meetCnt = orgStar.getMeetCnt();
		popularityLayout.setVisibility(View.VISIBLE);
		touxiang_first_popularity_text.setVisibility(View.VISIBLE);
		popularityView.setVisibility(View.VISIBLE);
		touxiang_second_popularity_text.setVisibility(View.VISIBLE);
		// Same four-way choice as for a user, with fans in the first text and the road-show count
		// in the second.
		if (StringUtils.isEmpty(fansCnt) && !StringUtils.isEmpty(meetCnt)) {
			touxiang_second_popularity_text.setText("路演 " + meetCnt);
			touxiang_second_popularity_text.setGravity(Gravity.CENTER);
			popularityView.setVisibility(View.GONE);
			touxiang_first_popularity_text.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(fansCnt) && StringUtils.isEmpty(meetCnt)) {
			touxiang_first_popularity_text.setText("粉丝 " + fansCnt);
			touxiang_first_popularity_text.setGravity(Gravity.CENTER);
			popularityView.setVisibility(View.GONE);
			touxiang_second_popularity_text.setVisibility(View.GONE);
		} else if (StringUtils.isEmpty(fansCnt) && StringUtils.isEmpty(meetCnt)) {
			positionLayout.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(fansCnt) && !StringUtils.isEmpty(meetCnt)) {
			touxiang_first_popularity_text.setText("粉丝 " + fansCnt + " ");
			touxiang_second_popularity_text.setText(" 路演 " + meetCnt);
			touxiang_first_popularity_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			touxiang_second_popularity_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		if (StringUtils.isEmpty(orgStar.getIntroduction())) {
			decTextView.setVisibility(View.GONE);
		} else {
			decTextView.setVisibility(View.VISIBLE);
			decTextView.setDesc("机构简介: " + orgStar.getIntroduction());
		}
		his_meet_text.setText("Ta的路演");
	}

	public void showHisMeetText(boolean isShow) {
		if (isShow) {
			his_meet_text.setVisibility(VISIBLE);
		} else {
			his_meet_text.setVisibility(GONE);
		}
	}

	/**
	 * Concatenating with "" turns a null argument into the text null rather than failing.
	 */
	public void setTitle(String content, String leftContent) {
		touxiangLayout_center_text.setText("" + content);
		touxiangLayout_left_text.setText("" + leftContent);
	}

	/**
	 * Visibility is changed only when it differs from the requested state.
	 */
	public void setTouxiang_title_layout(boolean isSetTitle) {
		if (isSetTitle) {
			if (touxiang_title_layout.getVisibility() != VISIBLE) {
				touxiang_title_layout.setVisibility(VISIBLE);
			}
		} else {
			if (touxiang_title_layout.getVisibility() != GONE) {
				touxiang_title_layout.setVisibility(GONE);
			}
		}
	}

	// 设置关注 isGuanzhu 0为未关注 1为已关注
	public void setGuanzhuText(String isGuanzhu) {
		// Stores the state in the record chosen by type, so a later onClick sends this value to
		// FollowUtil.
		if (type == 0) {
			if (null != roadShowStar) {
				roadShowStar.setIsFavorite(isGuanzhu);
			}
		} else if (type == 1) {
			if (null != user) {
				user.setHasAttention2ThisFan(isGuanzhu);
			}
		} else if (type == 2) {
			if (null != orgStar) {
				orgStar.setIsFavorite(isGuanzhu);
			}
		}
		touxiangLayout_right_text.setVisibility(View.VISIBLE);
		if (!isMe) {
			guanzhuBtn.setVisibility(View.VISIBLE);
			// An empty value or "0" counts as not followed: the button gets its listener back and
			// the right text reads 分享. For a user (type 1), the right text is also hidden in this
			// case.
			if (StringUtils.isEmpty(isGuanzhu) || isGuanzhu.trim().equals("0")) {
				guanzhuBtn.setBackgroundResource(R.drawable.main_code_bg);
				guanzhuBtn.setText("+ 关注");
				guanzhuBtn.setTextColor(0xffc8a765);
				guanzhuBtn.setOnClickListener(this);
				touxiangLayout_right_text.setText("分享");
				if (type == 1) {
					touxiangLayout_right_text.setVisibility(View.INVISIBLE);
				}
			} else {
				// In the followed look the listener is removed, so the button does not respond to
				// taps.
				guanzhuBtn.setBackgroundColor(0x00ffffff);
				guanzhuBtn.setText("已关注");
				guanzhuBtn.setTextColor(0xffffffff);
				guanzhuBtn.setOnClickListener(null);
				touxiangLayout_right_text.setText("· · ·");
				guanzhuBtn.setOnClickListener(null);
			}
		} else {
			// For the user's own profile the follow button is hidden and the right text always
			// offers sharing.
			guanzhuBtn.setVisibility(View.GONE);
			touxiangLayout_right_text.setText("分享");
			touxiangLayout_right_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns only the vertical screen position, element 1 of getLocationOnScreen, of the avatar
	 * image.
	 */
	public int getMeImageLocation() {
		int ints[] = new int[2];
		meImage.getLocationOnScreen(ints);
		return ints[1];
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (view.getId()) {
		case R.id.touxiangLayout_right_text:
			// Acts only while the right text is visible, then sends message 889 straight to
			// mainHandle.
			if (touxiangLayout_right_text.getVisibility() == VISIBLE) {
				Message msg = new Message();
				msg.what = 889;
				mainHandle.handleMessage(msg);
			}

			break;
		// The context must be an Activity; tapping the left text finishes it.
		case R.id.touxiangLayout_left_text:
			((Activity) getContext()).finish();
			break;
		case R.id.guanzhuBtn:
			// Without a login, the login screen opens and no follow request is sent.
			if (!Config.isLogin) {
				app.goLoginActivity(getContext(), false,null);
				return;
			}
			String token = app.getProperty("token");
			// 数据类型；0-路演主；1-用户,2-研究机构
			if (type == 0) {

				// Sends the record's current state; when the request finishes, handler flips it.
				followUtil.setFollow(type, roadShowStar.getGuestId(), roadShowStar.getIsFavorite(), token);
			} else if (type == 1) {
				followUtil.setFollow(type, user.getHisUid(), user.getHasAttention2ThisFan(), token);
			} else if (type == 2) {
				followUtil.setFollow(type, orgStar.getOid(), orgStar.getIsFavorite(), token);
			}
			break;
		}
	}
}
