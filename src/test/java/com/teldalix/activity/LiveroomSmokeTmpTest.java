package com.teldalix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveroomSmokeTmpTest {
	@Test
	public void openAll() throws Exception {
		backend.Backend b = backend.Backend.start(0);
		System.setProperty("teldalix.backend", b.url());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
		Class<?>[] all = {LiveRoomListActivity.class, ListOfLiveRoomActivity.class, LiveRoomCardActivity.class,
				LiveInviteListActivity.class, LiveSearchActivity.class, LivingNoticeActivity.class,
				CreateLivingRoomActivity.class, CreateLivingRoomResultActivity.class, LivingRoomManagerActivity.class,
				LivingRoomBaseSettingActivity.class, UpdataLivingRoomBaseInfoActivity.class, LivingFriendActivity.class,
				LivingGroupListActivity.class, AddLiveActivity.class, AddYiLiveActivity.class, LiveMamageAtcivity.class,
				RscLiveAssistantActivity.class, RscAssistantPushActivity.class, RscAssistantPortraitActivity.class,
				RscPushVideoActivity.class, PortraitPushVideoActivity.class, AliyunPushStreamActivity.class,
				ApplyLivingRoomActivity.class, LivingDetailsActivity.class};
		StringBuilder sb = new StringBuilder();
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) {
				String s;
				try (InputStream in = new URL(b.url() + "/api.service.example/Mobile/app/login?userName=13800000001&pwd=123456").openStream()) {
					s = new String(in.readAllBytes(), "UTF-8");
				}
				String token = com.alibaba.fastjson.JSON.parseObject(s).getJSONObject("data").getString("token");
				MyApplication app = MyApplication.getInstance();
				app.setProperty("token", token);
				app.setProperty("uid", "1");
				app.setProperty("snsRoomId", "2");
				Config.isLogin = true;
			}
			for (Class<?> c : all) {
				try {
					Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
					in.putExtra("snsRoomId", "2");
					in.putExtra("mid", "1");
					Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class), in).setup().get();
					for (int i = 0; i < 3; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(100); }
					sb.append("OK ").append(pass).append(' ').append(c.getSimpleName()).append('\n');
				} catch (Throwable t) {
					sb.append("FAIL ").append(pass).append(' ').append(c.getSimpleName()).append(": ").append(t).append('\n');
					Throwable x = t;
					while (x.getCause() != null) x = x.getCause();
					sb.append("   root: ").append(x).append('\n');
					int n = 0;
					for (StackTraceElement e : x.getStackTrace()) {
						if (n++ < 4 || e.getClassName().startsWith("com.teldalix")|| e.getClassName().startsWith("com.cydarex")) { sb.append("     at ").append(e).append('\n'); }
					}
				}
			}
		}
		System.out.println("SMOKE\n" + sb);
		b.stop();
	}
}
