/*
 * Runs the launch screen: on first launch or after an upgrade it shows a paged image guide, and
 * otherwise it goes straight to LogoActivity. onCreate does the startup work first: deep-link SDK
 * setup, a phone-state permission check, cache clearing on a worker thread, and starting services
 * and push. compareVersion must run before the stored "Welcome" flag is read, because it may
 * delete that flag to bring the guide back. In guide mode, initView, initData, initViewPager and
 * initPoint build the pages and dots in that order. Page and dot events then keep currentIndex,
 * the disabled dot and the enter button in step.
 */
package com.teldalix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.EdgeEffectCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.mlink.MLinkCallback;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.adapter.ViewPagerAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.service.PicDownService;
import com.teldalix.service.StartService;
import com.teldalix.utils.CityDbManager;
import com.teldalix.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 欢迎页面
 */
public class WelcomePageActivity extends PermissionActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, PermissionActivity.PermissionCallbacks {
	// 显示界面控件
	private static final int[] pics = new int[] { R.drawable.welcome,
			R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3 };
	// 引导点
	private ImageView[] points;
	/**
	 * One full-screen ImageView per entry in pics, filled in by initData; the adapter shares this
	 * list.
	 */
	private ArrayList<View> views;
	private ViewPager viewPager;
	private ViewPagerAdapter mAdapter;
	private String welcomeKey = "Welcome";
	/**
	 * Overscroll glow effects of the pager, read by reflection in initViewPager; they stay null if
	 * that lookup fails.
	 */
	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;
	private ImageView welcome_click_linear;
	/**
	 * Index of the page whose dot is disabled; setCurDot only changes it for an in-range index
	 * that differs from it.
	 */
	private int currentIndex;
	private boolean flag; // 这个flag标志位主要是用于区分是否是往下一个界面点滑动还是停留在当前页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent status flag is set on API 19 and later, before the content view is
		// inflated.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_welcome_page);
		initMW();
		// Device info is recorded once READ_PHONE_STATE is available; onPermissionsAllGranted does
		// the same after a later grant.
		checkPermission(new CheckPermListener() {
			@Override
			public void superPermission() {
				Config.setDeviceMsg(WelcomePageActivity.this);
			}
		}, Manifest.permission.READ_PHONE_STATE);
		// Logged-in state is the inverse of app.needLogin().
		Config.isLogin = app.needLogin() ? false : true;
		// 在子线程中进行缓存清理等IO操作
		new Thread(new Runnable() {
			@Override
			public void run() {
				/*clear cache*/
				HttpUtils.sHttpCache.clear();
				// After the clear, GET and POST responses are no longer cached for the rest of the
				// process.
				HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
				HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
				CityDbManager mCityDbManager = new CityDbManager(
						WelcomePageActivity.this);
				// The city database is opened and closed right away without running any query.
				mCityDbManager.openDatabase();
				mCityDbManager.closeDatabase();
				// Passes the current time to clearCacheFolder along with the cache directory.
				app.clearCacheFolder(WelcomePageActivity.this, getCacheDir(), System.currentTimeMillis());
			}
		}).start();
		// 启动后台服务
		startService(new Intent(getApplicationContext(), StartService.class));
		startService(new Intent(getApplicationContext(), PicDownService.class));
		// 初始化推送SDK
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Must precede the flag read below: a missing or older stored version deletes the flag, so
		// the guide is shown again.
		compareVersion();
		Boolean hasWelcome = PreferencesUtils.getBoolean(
				getApplicationContext(), welcomeKey, false);
		// The flag is only set to true in goMainActivity, so the guide keeps showing until the
		// user taps the enter button.
		if (hasWelcome) {
			// 如果用户曾打开 过,则不出现引导页面
			Intent intent = new Intent();
			intent.setClass(WelcomePageActivity.this, LogoActivity.class);
			startActivity(intent);
			finish();
		} else {
			initView();
			initData();
			initViewPager();
		}
	}

	/**
	 * 初始化MagicWindowSDK
	 */
	private void initMW() {
		MWConfiguration config = new MWConfiguration(this);
		config.setLogEnable(false).setSharePlatform(1);
		MagicWindowSDK.initSDK(config);
		// Routes are registered right after the SDK is initialised, using this activity as
		// context.
		register(this);
	}

	/**
	 * 注册default与自定义的后缀的回调函数
	 *
	 * @param context
	 */
	private void register(Context context) {
		MLinkAPIFactory.createAPI(context).registerDefault(new MLinkCallback() {
			@Override
			public void execute(Map<String, String> paramMap, Uri uri, Context context) {
				// NEW_TASK lets the callback's context start the activity even when it is not an
				// Activity, and CLEAR_TOP reuses an existing instance.
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				boolean flag = false;
				//接受传过来的参数
				if (paramMap != null) {
					// Every parameter is copied as a string extra. The presence of an
					// "orientation" key, whatever its value, selects LivingDetailsActivity.
					for (Map.Entry<String, String> entry : paramMap.entrySet()) {
						String key = entry.getKey();
						if ("orientation".equals(key)) { //带有orientation参数时进入直播详情页
							flag = true;
						}
						intent.putExtra(key, entry.getValue());
					}
				}
				if (flag) {
					intent.setClass(context, LivingDetailsActivity.class);
				} else {
					intent.setClass(context, DetailsActivity.class);
				}
				context.startActivity(intent);//跳转到指定页面
			}
		});
		// The "meetdetails" route uses the same choice as the default route; the class given to
		// the constructor is replaced by setClass below.
		MLinkAPIFactory.createAPI(context).register("meetdetails", new MLinkCallback() {
			@Override
			public void execute(Map<String, String> paramMap, Uri uri, Context context) {
				Intent intent = new Intent(context, DetailsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				boolean flag = false;
				//接受传过来的参数
				if (paramMap != null) {
					for (Map.Entry<String, String> entry : paramMap.entrySet()) {
						String key = entry.getKey();
						if ("orientation".equals(key)) { //带有orientation参数时进入直播详情页
							flag = true;
						}
						intent.putExtra(key, entry.getValue());
					}
				}
				if (flag) {
					intent.setClass(context, LivingDetailsActivity.class);
				} else {
					intent.setClass(context, DetailsActivity.class);
				}
				context.startActivity(intent);//跳转到指定页面
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so that later getIntent calls return the latest launch rather than
		// the first one.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * 已安装版本和上次记录的版本进行比较，版本升级后重新显示引导页
	 */
	private void compareVersion() {
		PackageManager manager;
		PackageInfo info = null;
		String version;
		manager = getPackageManager();
		try {
			// If the package lookup fails, info stays null and neither the stored version nor the
			// flag is touched.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		if (info != null) {
			version = info.versionName;
			// With no stored version, such as a fresh install, the flag is cleared. Otherwise it
			// is cleared only when Config.compareVersion returns a positive result for installed
			// versus stored. An exception thrown during the comparison leaves the flag as it is.
			if (PreferencesUtils.hasKey(getApplicationContext(), "oldVersion")) {
				String versionOld = PreferencesUtils.getString(
						getApplicationContext(), "oldVersion", "1.0");
				try {
					if (Config.compareVersion(version, versionOld) > 0) {
						PreferencesUtils.deleteKey(getApplicationContext(),
								welcomeKey);
					}
				} catch (Exception e) {
				}
			} else {
				PreferencesUtils.deleteKey(getApplicationContext(), welcomeKey);
			}
			// The installed version is always written back, so the next launch compares against
			// this one.
			PreferencesUtils.putString(getApplicationContext(), "oldVersion",
					version);
		}
	}

	/**
	 * 界面控件初始化
	 */
	private void initView() {
		views = new ArrayList<View>();
		welcome_click_linear = (ImageView) findViewById(R.id.welcome_click_linear);
		// 获取左右滑动的view
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mAdapter = new ViewPagerAdapter(views);
	}

	private View.OnClickListener clickOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goMainActivity();
		}
	};

	/**
	 * 初始化引导页数据与点击事件
	 */
	private void initData() {
		// The enter button is the only path to goMainActivity, which marks the guide as seen.
		welcome_click_linear.setOnClickListener(clickOnClickListener);
		// 初始化引导界面数据
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Builds four pages, one per drawable in pics; each page is stretched with FIT_XY.
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// 使图片进行缩放来适应布局大小
			iv.setImageResource(pics[i]);
			views.add(iv);
		}
		viewPager.setAdapter(mAdapter);
		// 绑定完数据了
		viewPager.setOnPageChangeListener(this);
		initPoint();
	}

	/**
	 * 引导点初始化数据配置
	 */
	private void initPoint() {
		LinearLayout linear = (LinearLayout) findViewById(R.id.welcome_linear);
		// Expects welcome_linear to hold at least pics.length ImageView children. Each dot's tag
		// is its page index, which onClick reads back.
		points = new ImageView[pics.length];
		// 引导点从头到尾循环绑定然后控制第一个图片为灰色提示用户从头开始
		for (int i = 0; i < pics.length; i++) {
			points[i] = (ImageView) linear.getChildAt(i);
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			points[i].setTag(i);
		}
		currentIndex = 0;
		// 第一个元素所代表的页面被选中（初始化）
		points[currentIndex].setEnabled(false);
	}

	/**
	 * 转到主界面
	 */
	private void goMainActivity() {
		// 保存经过引导页面
		PreferencesUtils
				.putBoolean(getApplicationContext(), welcomeKey, true);
		// The guide leads to RscMainActivity, while the skip path in onCreate goes to
		// LogoActivity.
		Intent intent = new Intent();
		intent.setClass(WelcomePageActivity.this, RscMainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 滑动状态改变时触发，浏览到最后一页时显示进入按钮
	 */
	@Override
	public void onPageScrollStateChanged(int index) {
		// flag records whether the last drag ended with the pager settling. DRAGGING clears it and
		// SETTLING sets it, so IDLE shows the enter button only on the last page when a drag ended
		// without any settling, for example when pulling past the last page and letting go.
		switch (index) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手指正在屏幕上滑动
				welcome_click_linear.setVisibility(View.GONE);
				flag = false;
				break;
			case ViewPager.SCROLL_STATE_IDLE:// viewpager处于空闲状态
				// 如果页面处于空闲状态,而且浏览到了末尾
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1
						&& !flag) {
					welcome_click_linear.setVisibility(View.VISIBLE);
					flag = true;
				}
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 手指离开屏幕，页面正在自动滑动
				welcome_click_linear.setVisibility(View.GONE);
				flag = true;
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// When the reflection in initViewPager succeeded, each scroll callback finishes both edge
		// effects and shrinks them to 0x0, so no overscroll glow is drawn.
		if ((this.leftEdge != null) && (this.rightEdge != null)) {
			this.leftEdge.finish();
			this.rightEdge.finish();
			this.leftEdge.setSize(0, 0);
			this.rightEdge.setSize(0, 0);
		}
	}

	@Override
	public void onPageSelected(int pos) {
		setCurDot(pos);
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in initPoint. Moving the pager usually fires
		// onPageSelected first, so the second setCurDot call then returns early.
		int selectedId = (Integer) v.getTag();
		setCurView(selectedId);
		setCurDot(selectedId);
	}

	/**
	 * 设定当前的viewpager页面
	 */
	private void setCurView(int selectedId) {
		if (selectedId < 0 || selectedId >= pics.length) {
			return;
		}
		viewPager.setCurrentItem(selectedId);
	}

	/**
	 * 设定当前引导点
	 */
	private void setCurDot(int pos) {
		// Example: with currentIndex 0 and pos 2, dot 2 is disabled, dot 0 is enabled again and
		// currentIndex becomes 2. Out-of-range indexes and the current index are ignored.
		if ((pos < 0) || (pos > this.pics.length - 1) || (this.currentIndex == pos)) {
			return;
		}
		// 当前页面对应的引导点设为不可用
		points[pos].setEnabled(false);
		// 之前的引导点恢复可用
		points[this.currentIndex].setEnabled(true);
		this.currentIndex = pos;
	}

	/**
	 * 获取ViewPager的弹性机制
	 */
	private void initViewPager() {
		try {
			Field leftEdge;
			Field rightEdge;
			// Reads the pager's private mLeftEdge and mRightEdge fields. Any failure, such as a
			// missing field or a different type, is swallowed and leaves both edges null.
			leftEdge = ViewPager.class.getDeclaredField("mLeftEdge");
			rightEdge = ViewPager.class.getDeclaredField("mRightEdge");
			if ((leftEdge == null) || (rightEdge == null)) {
				return;
			}
			leftEdge.setAccessible(true);
			rightEdge.setAccessible(true);
			this.leftEdge = ((EdgeEffectCompat) leftEdge.get(viewPager));
			this.rightEdge = ((EdgeEffectCompat) rightEdge.get(viewPager));
		} catch (Exception localException) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {}

	@Override
	public void onPermissionsAllGranted() {
		Config.setDeviceMsg(this);
	}
}
