package com.teldalix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.common.HostMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import backend.Backend;

/** Temporary probe (to be removed): opens each screen and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class RoadshowProbeTest {

	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void probe() throws Exception {
		Backend b = Backend.start(0);
		System.setProperty(HostMap.SETTING, b.url());
		String login = get(b.url() + "/api.service.example/Mobile/app/login?userName=13800000001&pwd=123456");
		com.alibaba.fastjson.JSONObject d = com.alibaba.fastjson.JSON.parseObject(login).getJSONObject("data");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setProperty("token", d.getString("token"));
		app.setProperty("uid", d.getString("uid"));
		app.setProperty("user", d.getString("user"));
		Config.isLogin = true;
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
		String only = System.getProperty("probe.only", "");
		Object[][] screens = {
				{RoadShowDetailActivity.class, new String[]{"mid", "1"}},
				{RoadshowManagerDetailsActivity.class, new String[]{"mid", "1", "title", "t"}},
				{DetailsActivity.class, new String[]{"mid", "1"}},
				{BannerActivity.class, new String[]{}},
				{OfflineEnrollActivity.class, new String[]{"mid", "2"}},
				{ReserveActivity.class, new String[]{"uid", "2", "name", "王芳"}},
				{ReserveEstimateActivity.class, new String[]{}},
				{StudyReportActivity.class, new String[]{}},
				{MeMeetActivity.class, new String[]{}},
				{SearchActivity.class, new String[]{}},
				{TagActivity.class, new String[]{"tag", "云计算"}},
				{AttentionActivity.class, new String[]{}},
				{MySubscribeActivity.class, new String[]{}},
				{MySubListActivity.class, new String[]{}},
				{InstitutionListActivity.class, new String[]{"section", "上市公司"}},
				{ClassifyOrgActivity.class, new String[]{"id", "1", "name", "信息技术", "type", "1"}},
				{IncreaseAttentionOrgActivity.class, new String[]{}},
				{OrgStarActivity.class, new String[]{}},
				{RoadShowStarActivity.class, new String[]{}},
				{RoadStarOrOrgDetialActivity.class, new String[]{"uidOrOrgId", "2"}},
				{IntelligentPersonActivity.class, new String[]{"uid", "2"}},
				{UserDetailActivity.class, new String[]{"uidOrOrgId", "2"}},
				{CommentTypeActivity.class, new String[]{"mid", "1"}},
				{CommentDetailActivity.class, new String[]{"mid", "1"}},
				{RoadShowListActivity.class, new String[]{"id", "1", "title", "t", "collectionType", "1"}},
				{RoadshowCenterActivity.class, new String[]{"title", "t"}},
				{DissertationActivity.class, new String[]{"title", "t"}},
				{RoadshowManagerListActivity.class, new String[]{"oid", "1", "orgName", "星辰科技"}},
				{RcsListShowActivity.class, new String[]{}},
		};
		for (Object[] s : screens) {
			Class<? extends Activity> cls = (Class<? extends Activity>) s[0];
			if (!only.isEmpty() && !only.contains(cls.getSimpleName())) continue;
			System.out.println("##### " + cls.getSimpleName());
			try {
				Intent i = new Intent(app, cls);
				String[] ex = (String[]) s[1];
				for (int k = 0; k < ex.length; k += 2) i.putExtra(ex[k], ex[k + 1]);
				if (cls == BannerActivity.class) {
					com.teldalix.entry.FlowImageInfo info = new com.teldalix.entry.FlowImageInfo();
					info.setAdvLink(b.url() + "/page/about");
					i.putExtra("flowImageInfo", info);
				}
				Activity a = Robolectric.buildActivity(cls, i).setup().get();
				for (int k = 0; k < 4; k++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					Thread.sleep(150);
				}
				StringBuilder sb = new StringBuilder();
				texts(a.getWindow().getDecorView(), sb);
				System.out.println("TEXTS: " + sb);
				Intent n = shadowOf(a).getNextStartedActivity();
				System.out.println("STARTED: " + n);
			} catch (Throwable t) {
				System.out.println("FAIL " + cls.getSimpleName());
				t.printStackTrace(System.out);
			}
		}
		System.out.println("UNKNOWN: " + get(b.url() + "/_backend/unknown"));
		b.stop();
	}

	static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) out.append(t.toString().trim().replace('\n', ' ')).append(" | ");
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}
}
