/*
 * Lists roadshow guests with avatar, name, organisation, title and a follow button, and sends
 * follow requests through FollowUtil. The adapter passes its own Handler to FollowUtil. When that
 * handler receives message 549 carrying a guest id, it flips that guest's isFavorite flag, shows a
 * toast, refreshes the list and broadcasts the new state. getView draws the button from
 * isFavorite, so the shown state changes only once that message is handled.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.RoadShowStar;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 路演明星的adapter
 * 
 * @ClassName: RoadShowStarAdapter
 */

public class RoadShowStarAdapter extends android.widget.BaseAdapter {

	private Context context;

	/**
	 * Replaced by the constructor's list reference. The handler updates its items in place.
	 */
	private List<RoadShowStar> list = new ArrayList<RoadShowStar>();

	/**
	 * Colour states for the follow text, loaded once in the constructor. It stays null if the XML
	 * cannot be read, and plain white is used instead.
	 */
	private ColorStateList csl = null;

	private FollowUtil followUtil = null;

	/**
	 * Built with the no-argument Handler constructor, so the adapter must be created on a thread
	 * with a Looper, normally the main thread. Messages are handled on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 接收关注或取消关注后的数据
			if (msg.what == 549) {

				String guestId = (String) msg.obj;
				RoadShowStar star = null;

				// Only the first star with a matching guest id changes, since the loop breaks
				// after it. An empty or "0" value becomes "1", and any other value becomes "0".
				for (int i = 0; i < list.size(); i++) {
					star = list.get(i);
					if (star.getGuestId().equals(guestId)) {

						if (StringUtils.isEmpty(star.getIsFavorite()) || star.getIsFavorite().trim().equals("0")) {
							UIUtils.toastMessage(context, "已关注");
							star.setIsFavorite("1");
						} else {
							UIUtils.toastMessage(context, "已取消关注");
							star.setIsFavorite("0");
						}

						notifyDataSetChanged();

						// 通知个人中心 关注人的条数发生变化
						UIUtils.sendMainFollowFiter(app.getApplicationContext(), 0, guestId,
								star.getIsFavorite());

						break;
					}
				}
			}
		}
	};

	/**
	 * Assigned in the constructor from the application context. The handler reads it only when a
	 * message arrives, after construction.
	 */
	private MyApplication app = null;

	public RoadShowStarAdapter(Context context, List<RoadShowStar> list) {
		this.context = context;
		this.list = list;

		// 修改关注按钮文字颜色被选中的状态
		XmlResourceParser xrp = context.getResources()
				.getXml(R.drawable.guanzhu_click_selector);
		try {
			csl = ColorStateList.createFromXml(context.getResources(), xrp);
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}

		// FollowUtil receives this adapter's handler, and that handler's 549 branch is what
		// applies the change.
		followUtil = new FollowUtil(context, handler);

		app = (MyApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mail_list_item_layout, parent, false);
		}
		RoundImageView userImageView = (RoundImageView) ViewHolder.getViewById(convertView, R.id.mail_list_touxiang_image);
		ImageView jigouImageView = (ImageView) ViewHolder.getViewById(convertView, R.id.mail_list_jigou_image);
		TextView guanzhuText = (TextView) ViewHolder.getViewById(convertView, R.id.guanzhu_text);
		TextView nickNameText = (TextView) ViewHolder.getViewById(convertView, R.id.mail_list_nickName_text);
		TextView contentText1 = (TextView) ViewHolder.getViewById(convertView, R.id.first_dec_text);
		TextView contentText2 = (TextView) ViewHolder.getViewById(convertView, R.id.second_dec_text);
		// These resets clear what a recycled row may still show from the previous guest, including
		// the avatar, before the new data is loaded.
		contentText2.setVisibility(View.VISIBLE);
		userImageView.setVisibility(View.VISIBLE);
		jigouImageView.setVisibility(View.INVISIBLE);
		userImageView.setImageResource(R.drawable.user_default);

		RoadShowStar star = list.get(position);

		GlideCatchUtil.getInstance().ImageLoading(context, star.getAvatar(), userImageView, R.drawable.user_default);

		nickNameText.setText("" + star.getGuestName());
		contentText1.setText(star.getOrgName() + "");
		contentText2.setText(star.getTitle() + "");

		// 0未关注1已关注
		String isFavorite = star.getIsFavorite();

		// Empty, or "0" after trimming, counts as not followed and shows the active button.
		// Anything else shows the followed label and clears the listener, so that row cannot be
		// tapped again.
		if (StringUtils.isEmpty(isFavorite) || isFavorite.trim().equals("0")) {
			if (csl == null) {
				guanzhuText.setTextColor(Color.WHITE);
			} else {
				guanzhuText.setTextColor(csl);
			}
			guanzhuText.setBackgroundColor(0xffe2bc73);
			guanzhuText.setText(" +  关注");
			guanzhuText.setOnClickListener(new MyOnClickListener(position));
		} else {
			guanzhuText.setBackgroundColor(0x00ffffff);
			guanzhuText.setTextColor(0xccffffff);
			guanzhuText.setText("已关注");
			guanzhuText.setOnClickListener(null);
		}
		return convertView;
	}

	class MyOnClickListener implements View.OnClickListener {

		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// The star is looked up before the id check, using the position the row had when it
			// was drawn.
			RoadShowStar star = list.get(position);
			switch (id) {
			case R.id.guanzhu_text:
				if (star == null) {
					return;
				}

				// A logged-out user is sent to the login screen and no request is made.
				if (!Config.isLogin) {
					app.goLoginActivity(context, false, null);
					return;
				}

				String token = app.getProperty("token");

				// Sends the guest id with its current isFavorite value and the saved token. The
				// list itself changes only in the handler's 549 branch.
				followUtil.setFollow(0, star.getGuestId(),
						star.getIsFavorite(), token);

				break;
			}

		}
	}
}
