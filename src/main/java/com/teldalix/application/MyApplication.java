/*
 * Holds app-wide state for the process: a static instance set in onCreate, a list of live
 * activities kept by lifecycle callbacks, a private preferences file used as a key-value store for
 * the login token and user profile, and a lazily built Volley queue and video downloader. On start
 * it initialises the meeting SDKs and, when a token is already stored, sets the live-room user
 * from the stored uid and nickname. Login writes the stored fields and then the live-room user;
 * logout clears those fields and opens the login screen.
 */
package com.teldalix.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.onlinecall.model.NetParamsManager;
import com.gensee.download.VodDownLoader;
import com.teldalix.activity.NewLoginActivity;
import com.teldalix.common.Config;
import com.teldalix.common.HostMap;
import com.teldalix.dao.DownloadDao;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.Meet;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.MyDownVodlistener;
import com.teldalix.utils.PreferencesUtils;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用程序类：保存登录信息与用户资料（属性存储）、活动栈、共享的 Volley 队列与下载器，并启动会议模块。
 */
public class MyApplication extends Application {

	private static final String CONFIG = "app_config";
	private static final String[] LOGIN_KEYS = {"token", "user", "uid", "nickerName", "avatar",
			"cardStatus", "auditStatus", "mobile", "email", "snsRoomId", "province", "city", "district",
			"firstName", "fans", "attention", "signature", "gender", "roomAuditStatus", "msgServer",
			"wsServer", "hasCalendar", "hasSchedule", "hasBookingUpdate", "canAppoint", "workDeskUrl",
			"workDeskMsg", "workDeskOid", "userClass"};

	/**
	 * Null until onCreate runs; getInstance returns it as it is.
	 */
	private static MyApplication instance;
	public static int flag = -1;

	/**
	 * Activities are added when created and removed when destroyed, so the list holds those not
	 * yet destroyed, in creation order.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();
	private RequestQueue requestQueue;
	private VodDownLoader vodDownLoader;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activityList.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
		// 会议模块
		NetParamsManager.getInstance().initNetWorkAsset(this);
		HstLoginManager.getInstance().initSdk(this);
		// 记住的登录：设置直播用户
		if (!needLogin()) {
			// Runs only when a token survives from an earlier session; otherwise setLoginInfo sets
			// the user later.
			setZegoUser();
		}
	}

	private SharedPreferences config() {
		return getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	}

	public String getProperty(String key) {
		// An absent key reads as null, never as an empty string.
		return config().getString(key, null);
	}

	public void setProperty(String key, String value) {
		// apply writes to disk in the background, but later reads in this process already see the
		// new value.
		config().edit().putString(key, value).apply();
	}

	public void removeProperty(String... keys) {
		SharedPreferences.Editor editor = config().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.apply();
	}

	/** 未登录（没有 token）时需要登录 */
	public boolean needLogin() {
		String token = getProperty("token");
		return token == null || token.length() == 0;
	}

	/**
	 * Each login field is saved by its own setProperty call. The profile is written next and may
	 * overwrite nickerName and avatar, and only then is the live-room user set, so it takes the
	 * final uid and nickname.
	 */
	public void setLoginInfo(LoginResultInfo info, UserInfo userInfo) {
		if (info != null) {
			setProperty("token", info.getToken());
			setProperty("user", info.getUser());
			setProperty("uid", info.getUid());
			setProperty("nickerName", info.getNickerName());
			setProperty("avatar", info.getAvatar());
			setProperty("userClass", info.getUserClass());
		}
		setUserInfo(userInfo);
		setZegoUser();
	}

	/** 设置直播用户（即构）：当前登录用户的 uid 与昵称，同旧登录页 */
	private void setZegoUser() {
		ZegoLiveRoom.setUser(getProperty("uid"), getProperty("nickerName"));
	}

	public void setUserInfo(UserInfo u) {
		if (u == null) {
			return;
		}
		// All profile fields go into one editor and are written by a single apply.
		SharedPreferences.Editor e = config().edit();
		put(e, "nickerName", u.getNickerName());
		put(e, "avatar", u.getAvatar());
		put(e, "cardStatus", u.getCardStatus());
		put(e, "auditStatus", u.getAuditStatus());
		put(e, "mobile", u.getMobile());
		put(e, "email", u.getEmail());
		put(e, "snsRoomId", u.getSnsRoomId());
		put(e, "province", u.getProvince());
		put(e, "city", u.getCity());
		put(e, "district", u.getDistrict());
		put(e, "firstName", u.getFirstName());
		put(e, "fans", u.getFansCnt());
		put(e, "attention", u.getFollowCnt());
		put(e, "signature", u.getSignature());
		put(e, "gender", u.getGender());
		put(e, "roomAuditStatus", u.getRoomAuditStatus());
		put(e, "msgServer", u.getMsgServer());
		put(e, "wsServer", u.getWsServer());
		put(e, "hasCalendar", u.getHasCalendar());
		put(e, "hasSchedule", u.getHasSchedule());
		put(e, "hasBookingUpdate", u.getHasBookingUpdate());
		put(e, "canAppoint", u.getCanAppoint());
		put(e, "workDeskUrl", u.getWorkDeskUrl());
		put(e, "workDeskMsg", u.getWorkDeskMsg());
		put(e, "workDeskOid", u.getWorkDeskOid());
		e.apply();
	}

	private static void put(SharedPreferences.Editor e, String key, Object value) {
		// A null value removes the key, so a field the new profile lacks does not keep the
		// previous user's value. Any other value is stored as text; a fans count of 12, for
		// example, becomes "12".
		if (value == null) {
			e.remove(key);
		} else {
			e.putString(key, String.valueOf(value));
		}
	}

	/** 记住登录账号（登录页预填与自动登录用） */
	public void setLoginUser(String account, String pwd) {
		PreferencesUtils.putString(this, "user", account);
		PreferencesUtils.putString(this, "pwd", pwd);
	}

	public void clearLoginInfo() {
		// LOGIN_KEYS covers both the login fields and every profile field that setUserInfo writes,
		// so none of the logged-out user's data stays in this store.
		removeProperty(LOGIN_KEYS);
		Config.isLogin = false;
	}

	/**
	 * 打开登录页；clear 为 true 时（退出登录）先清除登录信息。
	 */
	public void goLoginActivity(Context context, boolean clear, Object extra) {
		if (clear) {
			clearLoginInfo();
		}
		Intent intent = new Intent(context, NewLoginActivity.class);
		// Starting an activity from a context that is not an activity, such as this application,
		// requires a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// The queue is built on first use and shared by every caller; HurlStack runs each
			// request URL through HostMap.map before connecting.
			requestQueue = Volley.newRequestQueue(this, new HurlStack(HostMap::map));
		}
		return requestQueue;
	}

	public synchronized VodDownLoader getVodDownLoader() {
		if (vodDownLoader == null) {
			vodDownLoader = new VodDownLoader(this, MyDownVodlistener.getIntence(this, null, null));
		}
		// The downloader is made once, but its UUID is set from the stored user on every call, so
		// it follows whichever account is logged in now.
		vodDownLoader.setUUID(getProperty("user"));
		return vodDownLoader;
	}

	/** 加入一个回看下载：记下下载信息并交给下载器 */
	public void DownLoad(String downloadId, Meet meet) {
		getVodDownLoader().download(downloadId);
		DownloadDao downloadDao = new DownloadDaoImpl(this);
		downloadDao.savePerformDownload(downloadId, meet);
	}

	/** 删除目录下修改时间早于 now 的缓存文件，返回删除的文件数 */
	public int clearCacheFolder(Context context, File dir, long now) {
		int deleted = 0;
		if (dir == null || !dir.isDirectory()) {
			return deleted;
		}
		// listFiles returns null on an I/O error, which counts as nothing deleted.
		File[] files = dir.listFiles();
		if (files == null) {
			return deleted;
		}
		for (File child : files) {
			if (child.isDirectory()) {
				// Children are cleared first, because a directory can only be deleted once it is
				// empty. Example: a stale folder holding two stale files adds 2 from the recursion
				// and 1 for itself, 3 in all.
				deleted += clearCacheFolder(context, child, now);
			}
			if (child.lastModified() < now && child.delete()) {
				deleted++;
			}
		}
		return deleted;
	}
}
