/*
 * Shows a live room's users as avatars, marking role-3 users with a guest badge and link guests
 * with a second badge. When the adapter was built for the host (isZhubo), tapping an avatar calls
 * resumeStopTag with the handler from setHandler and posts a 10022 message carrying the user id.
 * It then opens an invite dialog for a role-3 user or a user dialog for anyone else. Otherwise a
 * tap opens the user dialog with the room and host ids given to setData. If setHandler or setData
 * was not called first, the tap only shows a toast.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.entry.LiveUser;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.LiveAvartarShowUtlis;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveUserShowAdapter extends android.widget.BaseAdapter {
	private Context context = null;
	private List<LiveUser> liveUsers = new ArrayList<LiveUser>();
	private LiveAvartarShowUtlis liveAvartarShowUtlis = null;
	private boolean isZhubo = false;
	private MyApplication app = null;
	/**
	 * Empty until setData is called, and taps from a non-host adapter check it before opening a
	 * dialog.
	 */
	private String snsRoomId = "";
	private String zhuBoUid = "";
	private Handler handler = null;
	/**
	 * An empty string means no guest is pushing a stream; setGuestId replaces it, and the invite
	 * mode is chosen from it.
	 */
	private String pushStreamGuestUid="";

	public LiveUserShowAdapter(Context mContext, List<LiveUser> list,
			int roomType, boolean isZhubo,
			LiveAvartarShowUtlis liveAvartarShowUtlis) {
		this.liveUsers = list;
		this.context = mContext;
		this.liveAvartarShowUtlis = liveAvartarShowUtlis;
		this.isZhubo = isZhubo;
		// The application context must be a MyApplication, or this cast throws ClassCastException.
		app = (MyApplication) context.getApplicationContext();
	}

	/**
	 * Only swaps the reference; the list view refreshes only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<LiveUser> list) {
		this.liveUsers = list;
	}

	@Override
	public int getCount() {

		return liveUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return liveUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_user_show_item, parent, false);
		}
		RoundImageView img = (RoundImageView) ViewHolder.getViewById(
				convertView, R.id.user_img);
		ImageView guestImg = (ImageView) ViewHolder.getViewById(convertView,
				R.id.guest_img);//做嘉宾时标识
		ImageView linkImg = (ImageView)ViewHolder.getViewById(convertView, R.id.link_guest_img);//做连麦嘉宾时标识
		LiveUser liveUser = liveUsers.get(position);
		String avartar = liveUser.getAvatar();
		GlideCatchUtil.getInstance().ImageLoading(context, avartar, img, R.drawable.user_defualt);
		if (3 == liveUser.getRole()) {
			guestImg.setVisibility(View.VISIBLE);
		} else {
			guestImg.setVisibility(View.GONE);
		}
		if(liveUser.getLinkGuest()){
			linkImg.setVisibility(View.VISIBLE);
		} else {
			linkImg.setVisibility(View.GONE);
		}
		// A new listener on each bind gives a recycled avatar the position of its current user.
		img.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	class MyClickListener implements View.OnClickListener {
		private int position = 0;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.user_img: {
				// The bounds check covers a list that setList has shortened since this row was
				// bound.
				if (position < liveUsers.size()) {
					LiveUser liveUser = liveUsers.get(position);
					if (liveUser != null) {
						String uid_st = liveUser.getUid();
						// A user with no uid ignores taps.
						if(StringUtils.isEmpty(uid_st)){
							return;
						}
						if (isZhubo) {
							if (handler != null) {
								liveAvartarShowUtlis
										.resumeStopTag(handler); // 重置
								// Posts a message whose what is 10022 and whose obj is the tapped
								// uid, after resumeStopTag has been called with the same handler.
								Message message = new Message();
								message.what = 10022;
								message.obj = uid_st;
								handler.sendMessage(message);
								
								if(3 == liveUser.getRole()){
									String guestUid = liveUser.getUid();
									// Invite mode 3 means the tapped guest is the one streaming, 6
									// means another guest is streaming, and 1 means nobody is. For
									// example, pushStreamGuestUid "" with guest "u7" gives mode 1.
									if(pushStreamGuestUid.equals(guestUid)){
										liveAvartarShowUtlis.showLiveInviteDialog(guestUid, 3);
									}else if(!"".equals(pushStreamGuestUid) && !pushStreamGuestUid.equals(guestUid)){
										liveAvartarShowUtlis.showLiveInviteDialog(guestUid, 6);
									}else if("".equals(pushStreamGuestUid)){
										liveAvartarShowUtlis.showLiveInviteDialog(guestUid, 1);
									}
									
								} else {
									// The host path takes the room id and user id from the
									// application properties, not from the values given to
									// setData.
									liveAvartarShowUtlis.showUserDialog(
											uid_st, app.getProperty("snsRoomId"),
											app.getProperty("uid"));
								}

							} else {
								UIUtils.ToastMessage(context, "请调用setHandler");
							}

						} else {
							if (StringUtils.isEmpty(snsRoomId)) {
								UIUtils.ToastMessage(context,
										"请先使用当前adapter的setData函数");
								return;
							}
							liveAvartarShowUtlis.showUserDialog(uid_st,
									snsRoomId, zhuBoUid);
						}

					}
				}
			}
				break;
			}
		}
	}

	public void setData(String snsRoomId, String zhuBoUid) {
		this.snsRoomId = snsRoomId;
		this.zhuBoUid = zhuBoUid;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * A null or empty uid is ignored, and so is a call made when no LiveAvartarShowUtlis was
	 * supplied.
	 */
	public void setStopSayStr(String uid, boolean isStopSay) {
		if (!StringUtils.isEmpty(uid) && liveAvartarShowUtlis != null) {
			liveAvartarShowUtlis.setStopSayStr(uid, isStopSay);
		}
	}

	public void dissMisssUserDialog() {
		liveAvartarShowUtlis.dialogDisMiss();
	}

	public void setGuestId(String pushStreamGuestUid) {
		this.pushStreamGuestUid = pushStreamGuestUid;		
	}

}
