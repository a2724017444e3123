/*
 * A one-second Runnable on the main looper drives the show. It counts elapsed seconds, picks the
 * picture for that second and updates the skip label. When time is up it opens RscMainActivity
 * through goMainActivity, which all exits share and which runs only once. The receiver is
 * registered before the showability check, so it exists even when the screen leaves at once, and
 * onDestroy always unregisters it. Pushed ad data is only held in fields until onDestroy.
 */
package com.teldalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.dao.PicDao;
import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;
import com.teldalix.service.PicDownService;
import com.teldalix.utils.ExplandMessageUtils;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen ad splash: shows the downloaded ad pictures (PicDao) for the configured duration,
 * with a skip button when allowed, then opens the main screen. Tapping a picture with a web link
 * opens the main screen and the link. New ad data pushed while it is shown is saved after it
 * closes, because saving deletes the picture files on screen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private static final int DEFAULT_DURATION = 3;

	private ImageView guideImg;
	private TextView skipTv;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Pics> pics = new ArrayList<>();
	private int seconds;
	private int secondsPerPic;
	private int elapsed = 0;
	/**
	 * Guards goMainActivity so the timer, the skip button and a link tap cannot start the main
	 * screen twice.
	 */
	private boolean goneMain = false;

	private GuideReceiver receiver;
	private PicsShowInfo newShowInfo;
	private List<Pics> newPics;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// With 5 seconds and 2 pictures each picture gets 2 seconds: ticks 1 to 4 show
			// pictures 0, 1, 1 and 1 (index 2 is clipped), and tick 5 leaves.
			elapsed++;
			if (elapsed >= seconds) {
				goMainActivity();
				return;
			}
			showPic(elapsed / secondsPerPic);
			skipTv.setText("跳过 " + (seconds - elapsed));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guideImg = (ImageView) findViewById(R.id.guide_pic_img);
		skipTv = (TextView) findViewById(R.id.guide_skip_tv);
		guideImg.setOnClickListener(this);
		skipTv.setOnClickListener(this);

		receiver = new GuideReceiver();
		registerReceiver(receiver, new IntentFilter(Config.upDataGuide));

		PicDao picDao = new PicDaoImpl(getApplicationContext());
		PicsShowInfo info = picDao.getPicsShowInfo();
		if (!isShowable(info, picDao.getAllPics())) {
			goMainActivity();
			return;
		}
		seconds = info.getDuration() > 0 ? info.getDuration() : DEFAULT_DURATION;
		// Integer division can leave later pictures unseen: 4 pictures in 3 seconds get 1 second
		// each, and the screen leaves before picture 3 would show.
		secondsPerPic = Math.max(1, seconds / pics.size());
		Boolean skip = info.getSkip();
		// A null skip flag counts as no skip button, though the label text is still set.
		skipTv.setVisibility(skip != null && skip ? View.VISIBLE : View.GONE);
		skipTv.setText("跳过 " + seconds);
		showPic(0);
		handler.postDelayed(tick, 1000);
	}

	/**
	 * The pictures can be shown when the show info exists, every picture is downloaded and its file
	 * exists, and now lies within the show period.
	 */
	private boolean isShowable(PicsShowInfo info, List<Pics> list) {
		if (info == null || list == null || list.isEmpty()) {
			return false;
		}
		for (Pics pic : list) {
			if (!pic.isDown() || StringUtils.isEmpty(pic.getSdPath()) || !new File(pic.getSdPath()).exists()) {
				return false;
			}
		}
		String now = FormatUtil.getCurrentTime();
		// The same comparison is used twice, start against now and now against end; pictures are
		// copied into the field only when every check has passed.
		if (!FormatUtil.dateComplite(info.getStartTime(), now) || !FormatUtil.dateComplite(now, info.getEndTime())) {
			return false;
		}
		pics.addAll(list);
		return true;
	}

	private void showPic(int index) {
		if (index >= pics.size()) {
			index = pics.size() - 1;
		}
		Object shown = guideImg.getTag();
		// The tag holds the index on screen, so a picture is decoded only when the index changes,
		// not every second.
		if (shown != null && (Integer) shown == index) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(pics.get(index).getSdPath());
		// An undecodable file keeps the previous image, but the tag still moves to the new index,
		// so a tap uses the new picture's link.
		if (bitmap != null) {
			guideImg.setImageBitmap(bitmap);
		}
		guideImg.setTag(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.guide_skip_tv:
				goMainActivity();
				break;
			case R.id.guide_pic_img:
				Object shown = guideImg.getTag();
				if (shown == null) {
					return;
				}
				String link = pics.get((Integer) shown).getWebLink();
				if (!StringUtils.isEmpty(link)) {
					goMainActivity();
					// The main screen is started first, so the web page opens on top of it and
					// back returns there.
					Config.startWebView(this, link);
				}
				break;
			default:
				break;
		}
	}

	private void goMainActivity() {
		if (goneMain) {
			return;
		}
		goneMain = true;
		handler.removeCallbacks(tick);
		Intent intent = new Intent();
		intent.setClass(GuideActivity.this, RscMainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tick);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (newShowInfo != null && newPics != null) {
			// The pictures on screen are no longer needed: the new ad data replaces them and the
			// download service fetches the new pictures.
			Context context = getApplicationContext();
			context.stopService(new Intent(context, PicDownService.class));
			ExplandMessageUtils.saveData(new PicDaoImpl(context), newShowInfo, newPics);
			context.startService(new Intent(context, PicDownService.class));
		}
		super.onDestroy();
	}

	private class GuideReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("data");
			if (StringUtils.isEmpty(data)) {
				return;
			}
			try {
				JSONObject json = JSON.parseObject(data);
				PicsShowInfo info = ExplandMessageUtils.getPicsShowInfo(json);
				List<Pics> list = ExplandMessageUtils.getPics(json);
				// Only data accepted by isUsableAds replaces the pending pair; a parse error
				// leaves any earlier pending data in place.
				if (ExplandMessageUtils.isUsableAds(info, list)) {
					newShowInfo = info;
					newPics = list;
				}
			} catch (Exception e) {
			}
		}
	}
}
