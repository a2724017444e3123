/*
 * Builds a header block that lists either road-show stars (type 0) or star organizations (type 2),
 * one inflated row per entry, each with a follow button. setType has to run before setData,
 * because setData picks the map keys and the list to fill by tpye, then rebuilds the rows in list
 * order so row i belongs to entry i. A follow tap hands the entry's id and flag to FollowUtil
 * together with the shared handler. When that handler gets message 549 with an id, it flips the
 * matching entry's flag and redraws its button. setGuanZhuState lets other code push a follow
 * state for an id into the same list and row.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.OrgStarActivity;
import com.teldalix.activity.RoadShowStarActivity;
import com.teldalix.activity.RoadStarOrOrgDetialActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.OrgStar;
import com.teldalix.entry.RoadShowStar;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**发现页面头部自定义组件*/
public class FoundHeadItemView extends RelativeLayout{
	private TextView meetTypeText;
	private TextView moreText;
	private LinearLayout meetTypeLinearLayout;
	/**
	 * Stays -1 until setType runs; the handler and the click listener treat every value except 0
	 * as the organization list.
	 */
	private int tpye = -1;
	/**
	 * Replaced wholesale by setData from the map, so it becomes null when the map lacks the key.
	 */
	private List<RoadShowStar> roadShowStarList = new ArrayList<RoadShowStar>();
	private List<OrgStar> orgStarList = new ArrayList<OrgStar>();
	/**
	 * Text colors from the follow selector; stays null when parsing fails, and setGuanZhuText then
	 * uses one fixed color.
	 */
	private ColorStateList csl = null;
	private FollowUtil followUtil = null;

	/**
	 * Cached child views of one row, stored as the row's tag so the handler and setGuanZhuState
	 * can reach them by index.
	 */
	class HoldView {
		RoundImageView avatarImage;
		ImageView orgLogoImage;
		TextView followText;
		TextView nickNameText;
		TextView firstDescText;
		TextView secondDescText;
		
	}
	
	public FoundHeadItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit();
	}

	public FoundHeadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}

	public FoundHeadItemView(Context context) {
		super(context);
		viewInit();
	}

	private void viewInit() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent, so the layout params are supplied explicitly on addView.
		View found_head_item_view = inflater.inflate(R.layout.found_head_item_view, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(found_head_item_view, lp);
		meetTypeText = (TextView) found_head_item_view.findViewById(R.id.meetTypeText);
		moreText = (TextView) found_head_item_view.findViewById(R.id.moreText);
		meetTypeLinearLayout = (LinearLayout) found_head_item_view.findViewById(R.id.meetTypeLinearLayout);

		XmlResourceParser xrp = getContext().getResources().getXml(R.drawable.guanzhu_click_selector);
	    try {
			csl = ColorStateList.createFromXml(getContext().getResources(),xrp);
		} catch (XmlPullParserException e) {
			
		} catch (IOException e) {
		}
		// handler is a field initializer, so it is already set by the time the constructors call
		// viewInit.
		followUtil = new FollowUtil(getContext(), handler);
		// The -1 position is never read, since the moreText branch of onClick ignores position.
		moreText.setOnClickListener(new MyOnClickListener(-1));
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 549:
				
				// Matched against guestId for type 0 and against oid otherwise, stopping at the
				// first match.
				String guestId = (String) msg.obj;
				// index keeps -1 when no entry matches, and the handler then returns without
				// changes.
				int index = -1;
				if (tpye == 0) {
					for (int i = 0; i < roadShowStarList.size(); i++) {
						if (roadShowStarList.get(i).getGuestId().equals(guestId)) {
							index = i;
							break;
						}
					}
				} else {
					for (int i = 0; i < orgStarList.size(); i++) {
						if (orgStarList.get(i).getOid().equals(guestId)) {
							index = i;
							break;
						}
					}
				}

				if (index < 0) {
					return;
				}
				View childView = null;
				HoldView vh = null;
				if (index >= 0) {
					// Row index equals list index because setData adds one row per entry in list
					// order.
					childView = meetTypeLinearLayout.getChildAt(index);
					if (childView == null) {
						return;
					} else {
						vh = (HoldView) childView.getTag();

					}
				}

				if (tpye == 0) {
					RoadShowStar roadShowStar = roadShowStarList.get(index);
					if (roadShowStar != null) {
						
						// Any value other than "0" counts as followed here and becomes "0"; "0"
						// becomes "1", with a toast either way.
						if(roadShowStar.getIsFavorite().equals("0")){
							roadShowStar.setIsFavorite("1");
							UIUtils.ToastMessage(getContext(), "已关注");
						}else{
							roadShowStar.setIsFavorite("0");
							UIUtils.ToastMessage(getContext(), "已取消关注");
						}
						setGuanZhuText(vh, roadShowStar.getIsFavorite(), index);
					}
				} else {
					OrgStar orgStar = orgStarList.get(index);
					if (orgStar != null) {
						if(orgStar.getIsFavorite().equals("0")){
							orgStar.setIsFavorite("1");
							UIUtils.ToastMessage(getContext(), "已关注");
						}else{
							orgStar.setIsFavorite("0");
							UIUtils.ToastMessage(getContext(), "已取消关注");
						}
						setGuanZhuText(vh, orgStar.getIsFavorite(), index);
					}
				}

				break;

			default:
				break;
			}
		}

		

		

	};

	
	/**
	 * Only 2 selects the organization title; 0 and any other value show the road-show title, and
	 * setData later rewrites values other than 0 and 2 to 0.
	 */
	public void setType(int tpye) {
		this.tpye = tpye;
		if(tpye == 0){
			meetTypeText.setText("路演之星");	
		}else if(tpye == 2){
			meetTypeText.setText("明星机构");	
		}else{
			meetTypeText.setText("路演之星");
		}
		
	}
	/**
	 * 是否已经有数据
	 * */
	public boolean hasData() {

		// True once setData has added at least one row.
		if (meetTypeLinearLayout != null && meetTypeLinearLayout.getChildCount() > 0) {
			return true;
		}

		return false;

	}

	/**
	 * Serves the row, its follow button and the more link, choosing the action by the clicked
	 * view's id; position indexes the current list.
	 */
	class MyOnClickListener implements OnClickListener {
		private int position;
		private RoadShowStar roadShowStar = null;
		private OrgStar orgStar = null;
		MyApplication application;
		public MyOnClickListener(int position) {
			this.position = position;
			application = (MyApplication) getContext().getApplicationContext();

		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {

			// A row click opens the detail page with the type and the guest or organization id.
			case R.id.mail_list_item_layout:

				intent = new Intent();
				intent.putExtra("type", tpye);
				if (tpye == 0) {
					roadShowStar = roadShowStarList.get(position);
					intent.putExtra("uidOrOrgId", roadShowStar.getGuestId());
				} else {
					orgStar = orgStarList.get(position);
					intent.putExtra("uidOrOrgId", orgStar.getOid());

				}
				intent.setClass(getContext(), RoadStarOrOrgDetialActivity.class);
				getContext().startActivity(intent);
				break;
			case R.id.guanzhu_text:
				// Without login the user is sent to the login page and no follow request is made.
				if (!Config.isLogin) {
					application.goLoginActivity(getContext(), false, null);
					return;
				}
				String token = application.getProperty("token");
				if (tpye == 0) {
					roadShowStar = roadShowStarList.get(position);
					// The current flag goes along with the id and token; the list itself is only
					// updated later, when the handler receives message 549.
					followUtil.setFollow(tpye, roadShowStar.getGuestId(), roadShowStar.getIsFavorite(), token);
				} else {
					orgStar = orgStarList.get(position);
					followUtil.setFollow(tpye, orgStar.getOid(), orgStar.getIsFavorite(), token);
				}

				break;
			case R.id.moreText:
				if (tpye == 0) {
					intent = new Intent();
					intent.setClass(getContext(), RoadShowStarActivity.class);
					getContext().startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(getContext(), OrgStarActivity.class);
					getContext().startActivity(intent);
				}

				break;

			}
		}

	}

	/**
	 * 数据
	 * 
	 * @param map
	 * 
	 * */
	public void setData(Map<String, Object> map) {
		// A null map clears the rows and hides the whole block.
		if (map == null) {
			meetTypeLinearLayout.removeAllViews();
			setVisibility(View.GONE);
			return;
		}

		int listSize = 0;

		boolean hasMore = false;
		
		
		// tpye picks the map key; an unrecognized type is forced to 0 and uses the road-show key,
		// and a missing key leaves the list null and listSize 0.
		if (tpye == 0) {
			roadShowStarList = (List<RoadShowStar>) map.get("roadShowStar");
			if (roadShowStarList == null) {
				listSize = 0;
			} else {
				listSize = roadShowStarList.size();
			}
		} else if(tpye == 2){
			orgStarList = (List<OrgStar>) map.get("orgStar");
			if (orgStarList == null) {
				listSize = 0;
			} else {
				listSize = orgStarList.size();
			}
		}else{
			tpye = 0;
			roadShowStarList = (List<RoadShowStar>) map.get("roadShowStar");
			if (roadShowStarList == null) {
				listSize = 0;
			} else {
				listSize = roadShowStarList.size();
			}
		}

		// Old rows are dropped before rebuilding, so the row count matches the new list.
		meetTypeLinearLayout.removeAllViews();

		// An empty or missing list hides the block without adding rows.
		if (listSize <= 0) {
			setVisibility(View.GONE);
			return;
		} else {

			// A missing starsMore or orgsMore key leaves hasMore false and hides the more link; a
			// present value has to be a Boolean for the cast.
			if (tpye == 0) {
				if (map.containsKey("starsMore")) {
					hasMore = (Boolean) map.get("starsMore");
				}
			} else {
				if (map.containsKey("orgsMore")) {
					hasMore = (Boolean) map.get("orgsMore");
				}
			}
			if (!hasMore) {
				moreText.setVisibility(View.GONE);
			} else {
				moreText.setVisibility(View.VISIBLE);
			}

			setVisibility(View.VISIBLE);

			for (int i = 0; i < listSize; i++) {

				HoldView vh = new HoldView();
				LinearLayout.LayoutParams layoutParams = null;
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				RelativeLayout contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.mail_list_item_layout, null);
				vh.avatarImage = (RoundImageView) contentLayout.findViewById(R.id.mail_list_touxiang_image);
				vh.orgLogoImage = (ImageView) contentLayout.findViewById(R.id.mail_list_jigou_image);
				vh.followText = (TextView) contentLayout.findViewById(R.id.guanzhu_text);
				vh.nickNameText = (TextView) contentLayout.findViewById(R.id.mail_list_nickName_text);
				vh.firstDescText = (TextView) contentLayout.findViewById(R.id.first_dec_text);
				vh.secondDescText = (TextView) contentLayout.findViewById(R.id.second_dec_text);
				vh.secondDescText.setVisibility(View.VISIBLE);
				// The tag is what the handler and setGuanZhuState read back to redraw this row's
				// follow button.
				contentLayout.setTag(vh);
				layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Layout margins are in pixels, leaving a 1-pixel gap under each row.
				layoutParams.bottomMargin = 1;

				meetTypeLinearLayout.addView(contentLayout, layoutParams);

				String fansCnt = null;
				String meetCnt = null;

				if (tpye == 0) {
					vh.avatarImage.setVisibility(View.VISIBLE);
					vh.orgLogoImage.setVisibility(View.INVISIBLE);
					// The default image is set first, then the loader is given the avatar URL with
					// the same default.
					vh.avatarImage.setImageResource(R.drawable.user_defualt);
					RoadShowStar roadShowStar = roadShowStarList.get(i);
					GlideCatchUtil.getInstance().ImageLoading(getContext(), roadShowStar.getAvatar(), vh.avatarImage, R.drawable.user_defualt);
					vh.nickNameText.setText("" + roadShowStar.getGuestName());
					vh.firstDescText.setText("" +roadShowStar.getOrgName());
					vh.secondDescText.setText("" + roadShowStar.getTitle());
					setGuanZhuText(vh, roadShowStar.getIsFavorite(), i);
				} else {
					vh.orgLogoImage.setVisibility(View.VISIBLE);
					vh.avatarImage.setVisibility(View.INVISIBLE);
					vh.orgLogoImage.setImageResource(R.drawable.user_defualt);
					OrgStar orgStar = orgStarList.get(i);
					GlideCatchUtil.getInstance().ImageLoading(getContext(), orgStar.getLogo(), vh.orgLogoImage, R.drawable.institution_quesheng);
					vh.nickNameText.setText("" + orgStar.getOrgName());
					fansCnt = orgStar.getFansCnt();
					meetCnt = orgStar.getMeetCnt();
					// Empty counts show as 0, e.g. fansCnt null and meetCnt "3" give "粉丝 0 | 路演
					// 3".
					if (StringUtils.isEmpty(fansCnt)) {
						fansCnt = "0";
					}
					if (StringUtils.isEmpty(meetCnt)) {
						meetCnt = "0";
					}
					vh.firstDescText.setText("粉丝 " + fansCnt + " | 路演 " + meetCnt);
					vh.secondDescText.setText("最新路演:" + orgStar.getMeetTitle());
					setGuanZhuText(vh, orgStar.getIsFavorite(), i);
				}
				// The row listener carries index i to look the entry up again on click.
				contentLayout.setOnClickListener(new MyOnClickListener(i));
			}

		}
		
	}

	/**
	 * 设置关注按钮的显示状态
	 * */
	private void setGuanZhuText(HoldView vh, String isFavorite, int position) {
		// Followed means non-empty and not "0" after trimming, so " 1" counts as followed and " 0
		// " does not; a followed button loses its click listener.
		if (!StringUtils.isEmpty(isFavorite) && !isFavorite.trim().equals("0")) {
			vh.followText.setBackgroundColor(0xffffff);
			vh.followText.setTextColor(0xccffffff);
			vh.followText.setText("已关注");
			vh.followText.setOnClickListener(null);

		} else {
			if (csl == null) {
				vh.followText.setTextColor(0xffffffff);
			} else {
				vh.followText.setTextColor(csl);
			}
			vh.followText.setBackgroundColor(0xffe2bc73);
			vh.followText.setText(" +  关注");
			// Only the unfollowed button gets a listener, carrying the row position that onClick
			// uses to find the entry.
			vh.followText.setOnClickListener(new MyOnClickListener(position));
		}

	}
	/**
	 * 设置关注状态*/
	public void setGuanZhuState(int type, String id, String isFavorite) {
		// Nothing to update before setData has built rows; type values other than 0 and 2 are
		// ignored.
		if (meetTypeLinearLayout == null) {
			return;
		}
		if (meetTypeLinearLayout.getChildCount() == 0) {
			return;
		}
		if (type == 0) {
			if (roadShowStarList == null || roadShowStarList.size() == 0) {
				return;
			}
			for (int i = 0; i < roadShowStarList.size(); i++) {
				RoadShowStar roadShowStar = roadShowStarList.get(i);
				// Only the first entry with this id is updated, then the loop stops; the row at
				// the same index is redrawn if it has a tag.
				if (roadShowStar.getGuestId().equals(id)) {
					roadShowStar.setIsFavorite(isFavorite);

					View childView = meetTypeLinearLayout.getChildAt(i);
					if (childView == null) {
						return;
					} else {
						HoldView vh = (HoldView) childView.getTag();
						if (vh != null) {
							setGuanZhuText(vh, isFavorite, i);
						}

					}
					break;

				}
			}

		} else if (type == 2) {
			if (orgStarList == null || orgStarList.size() == 0) {
				return;
			}
			for (int i = 0; i < orgStarList.size(); i++) {

				OrgStar orgStar = orgStarList.get(i);
				// Same as the road-show branch, but matched on oid.
				if (orgStar.getOid().equals(id)) {
					orgStar.setIsFavorite(isFavorite);

					View childView = meetTypeLinearLayout.getChildAt(i);
					if (childView == null) {
						return;
					} else {
						HoldView vh = (HoldView) childView.getTag();
						if (vh != null) {
							setGuanZhuText(vh, isFavorite, i);
						}

					}
					break;

				}
			}

		}

	}

}
