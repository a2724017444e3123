/*
 * Runs the launch screen. It first requests the top navigation data, then waits for the handler:
 * message 501 saves the "nav" list it carries and falls through to 502, and both run initData.
 * initData starts the background services, clears the guide flag after an install or upgrade, and
 * then picks a route. If the guide was already finished, it opens GuideActivity when a fully
 * downloaded, in-date picture set exists, and otherwise opens RscMainActivity after two seconds.
 * If not, it asks for the privacy page, whose 101 or 102 reply shows the privacy dialog over a
 * four-page ViewPager guide. Permission checks run in parallel and set device info and start the
 * push SDK once granted.
 */
package com.teldalix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.EdgeEffectCompat;
import androidx.viewpager.widget.ViewPager;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.adapter.ViewPagerAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LoginBiz;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.PicDao;
import com.teldalix.dao.RecommendDao;
import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.dao.impl.RecommendDaoImpl;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;
import com.teldalix.service.PicDownService;
import com.teldalix.service.RscPushService;
import com.teldalix.service.StartService;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开机欢迎界面
 */
public class SplashActivity extends PermissionBaseActivity implements ViewPager.OnPageChangeListener, PermissionBaseActivity.PermissionCallbacks {
    /**
     * Guide images. Their count (4) sets the number of pages, the number of dots read from
     * welcome_linear, and the last index (3), the only page where the enter button can appear.
     */
    private static final int[] pics = {R.drawable.welcome, R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
    private ArrayList<View> views;
    //引导界面小圆点图片
    private ImageView[] points;
    //当前页面索引
    private int currentIndex;
    //导引页面图片适配器
    private ViewPagerAdapter mAdapter;
    //导引页面ViewPager
    private ViewPager viewPager;
    //当前标识
    private boolean flag;
    private ImageView experienceNow;
    /**
     * Overscroll edge effects read by reflection in initViewPager. They stay null if that lookup
     * fails, and then onPageScrolled does nothing.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    private MyApplication app;

    private RecommendBiz recommendBiz;
    private RecommendDao recommendDao;
    private boolean isFirstCheckPermission = false;
    private Class userPushService = RscPushService.class;

    /**
     * Preference key set to true when the user taps the guide's enter button. compareVersion
     * deletes it on a first install or an upgrade, so the guide is shown again.
     */
    private final String welcomeKey = "Welcome";

    private PicDao picDao = null;
    private LoginBiz loginBiz = null;
    /**
     * Default address opened from the privacy dialog text. Handler message 101 replaces it with
     * the address it carries before the dialog is shown.
     */
    private String protocolPrivacyUrl = "https://www.mobile-site.example/Wap/About/privacy.html";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Finishes at once when this activity is not the task root, so relaunching into an
        // existing task does not run the splash flow again.
        if(!isTaskRoot()) { //app引导页面问题处理
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        //预加载接口
        preLoadingData();

        // Both permission checks share isFirstCheckPermission to pick the action in
        // onPermissionsAllGranted; the second check overwrites it to false right away, so that
        // callback only ever takes the else branch, which also sets the device info.
        if (Build.VERSION.SDK_INT >= 23) {
            isFirstCheckPermission = true;
            checkPermission(() -> Config.setDeviceMsg(SplashActivity.this), new String[]{Manifest.permission.READ_PHONE_STATE});
        } else{
            Config.setDeviceMsg(this);
        }

        if(Build.VERSION.SDK_INT >= 23) {
            isFirstCheckPermission = false;
            checkPermission(() -> initGeTui(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
        }else{
            initGeTui();
        }
        MyApplication.flag = 0;
    }

    /**
     * init and compareVersion run first, so an upgrade has already cleared welcomeKey before it is
     * read here. With the default false, a first run always takes the guide branch.
     */
    private void initData(){
        init();
        compareVersion();

        boolean needWelcome = PreferencesUtils.getBoolean(getApplicationContext(), welcomeKey, false);
        if (needWelcome) {
            if(isShowDtPic()){
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
            }else {
                new Handler().postDelayed(() -> goMainActivity(), 2000);
            }
        } else {
            if(loginBiz == null){
                loginBiz = new LoginBizImpl(this, handler);
            }
            // Requests the privacy page for the stored token. The handler's 101 or 102 reply then
            // shows the dialog above the guide pager built just below.
            loginBiz.getWebPageForApp(app.getProperty("token"), "protocol_privacy");
            findViewById(R.id.launcher_img).setVisibility(View.GONE);
            initViewPager();
        }
    }

    /**
     * Returns true only when all of these hold: show info exists, the picture list is non-empty,
     * every entry is marked downloaded with an existing file at its SD path, and both dateComplite
     * checks pass, for (start, now) and (now, end). Any failing check returns false, which sends
     * initData to the delayed main-screen path.
     */
    private boolean isShowDtPic(){
        if(picDao == null){
            picDao = new PicDaoImpl(getApplicationContext());
        }
        PicsShowInfo info = picDao.getPicsShowInfo();

        //判断显示时间是否都没有
        if(info == null) return false;
        //查询本地数据是否存在本地
        List<Pics> lists = picDao.getAllPics();
        if(lists == null || lists.size() == 0) return false;
        if(lists != null && lists.size() > 0){
            for(int i = 0; i < lists.size(); i++){
                //判断是否下载完成
                if(!lists.get(i).isDown()) return false;
                //判断本地是否存在
                String path = lists.get(i).getSdPath();
                File file = new File(path);
                if(!file.exists()) return false;
            }
        }

        String curDT = FormatUtil.getCurrentTime();
        return FormatUtil.dateComplite(info.getStartTime(), curDT) && FormatUtil.dateComplite(curDT, info.getEndTime());
    }

    /**
     * Creates the DAO and biz lazily and hands the biz the handler. The handler is a field
     * initializer, so it is already set by the time onCreate calls this.
     */
    private void preLoadingData(){
        if(recommendDao == null){
            recommendDao = new RecommendDaoImpl(this);
        }
        if(recommendBiz == null){
            recommendBiz = new RecommendBizImpl(this, handler);
        }
        // 获取首页上部导航数据
        recommendBiz.getTopNav("nav");
    }

    private void init(){
        app = MyApplication.getInstance();
        Config.isLogin = !app.needLogin();
        //消除缓存
        initCache();
        //启动订阅服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), StartService.class));
        }else{
            startService(new Intent(getApplicationContext(), StartService.class));
        }
        startService(new Intent(getApplicationContext(), PicDownService.class));
    }

    /**
     * Clears welcomeKey when no "oldVersion" is stored, or when Config.compareVersion reports the
     * installed versionName as newer (for example stored 1.2, installed 1.3). It then stores the
     * current version. If the package lookup fails nothing changes, and if compareVersion throws
     * the key is kept.
     */
    private void compareVersion(){
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if(info != null){
            final String version = info.versionName;
            boolean hasKey = PreferencesUtils.hasKey(getApplicationContext(), "oldVersion");
            if(hasKey){
                String oldVersion = PreferencesUtils.getString(getApplicationContext(), "oldVersion", "1.0");
                try {
                    if(Config.compareVersion(version, oldVersion) > 0){
                        //删除以前关于欢迎界面的缓存
                        PreferencesUtils.deleteKey(getApplicationContext(), welcomeKey);
                    }
                } catch (Exception e) {

                }
            }else{
                //删除以前关于欢迎界面的缓存
                PreferencesUtils.deleteKey(getApplicationContext(), welcomeKey);
            }
            PreferencesUtils.putString(getApplicationContext(), "oldVersion", version);
        }
    }

    /**
     * Runs on a new thread so the cache-folder sweep does not block the UI thread. It empties the
     * shared HttpUtils cache and turns caching off for GET and POST before clearing the cache
     * directory against the current time.
     */
    private void initCache(){
        new Thread(() -> {
            HttpUtils.sHttpCache.clear();
            HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
            HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
            app.clearCacheFolder(SplashActivity.this, getCacheDir(), System.currentTimeMillis());
        }).start();
    }

    private void initGeTui(){
        PushManager.getInstance().initialize(this);
    }

    /**
     * Returns early once the activity is destroyed, because the dialog needs a live activity
     * window. The dialog is not cancelable, so the user must pick a button. The left button
     * dismisses it and finishes the splash. The right button only dismisses it and leaves the
     * guide in place.
     */
    private void showProtocolPrivacy(){
        if(SplashActivity.this.isDestroyed()) return;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if(window == null) return;
        window.getAttributes().width = DensityUtil.dp2px(300);
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        // Called after show(), so the AlertDialog's own layout setup, which runs while showing,
        // does not overwrite this custom content.
        window.setContentView(R.layout.protocol_privacy_dialog);
        TextView tTv = window.findViewById(R.id.content_tv);
        tTv.setText(getProtocolPrivacyText());
        tTv.setOnClickListener(v -> {
            Config.startWebView(SplashActivity.this, protocolPrivacyUrl);
        });
        window.findViewById(R.id.left_tv).setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });
        window.findViewById(R.id.right_tv).setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * The coloured span starts after the separating space and covers 10 characters, exactly the
     * length of the bracketed policy title. Only the title is drawn in 0xffdab866 (ARGB, fully
     * opaque). If the title text changes, the 10 must change with it.
     */
    private SpannableStringBuilder getProtocolPrivacyText(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("欢迎使用”知行汇”!我们非常重视您的个人信息和隐私保护。在您使用“知行汇”服务之前，请仔细阅读");
        builder.append(" ");
        int spnLeng = builder.length();
        builder.append("《知行汇隐私权政策》");
        builder.setSpan(new ForegroundColorSpan(0xffdab866), spnLeng, spnLeng + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        return builder;
    }

    /**
     * Shows the dot row and wires the enter button to store welcomeKey as true before going to the
     * main screen. It then fills views with one centre-cropped, full-size ImageView per entry of
     * pics.
     */
    private void initViewPager() {
        findViewById(R.id.welcome_linear).setVisibility(View.VISIBLE);
        views = new ArrayList<View>();
        experienceNow = (ImageView) findViewById(R.id.welcome_click_linear);
        experienceNow.setOnClickListener(view -> {
            PreferencesUtils.putBoolean(getApplicationContext(), welcomeKey, true);
            goMainActivity();
        });
        // 初始化引导图片列表
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new ViewPagerAdapter(views);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
        initPoint();
        // Looks up mLeftEdge and mRightEdge declared on the adapter's class. Any exception is
        // swallowed and leaves both edges null.
        try {
            Field field = mAdapter.getClass().getDeclaredField("mLeftEdge");
            Field field2 = mAdapter.getClass().getDeclaredField("mRightEdge");
            if (null != field && null != field2) {
                field.setAccessible(true);
                field2.setAccessible(true);
                leftEdge = (EdgeEffectCompat) field.get(mAdapter);
                rightEdge = (EdgeEffectCompat) field2.get(mAdapter);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Uses the first pics.length children of welcome_linear as dots, so that layout needs at least
     * four ImageView children. Each dot's tag is its index, read back on click to move both the
     * pager and the dot. A disabled dot marks the current page, starting at index 0.
     */
    private void initPoint() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.welcome_linear);
        points = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setOnClickListener(view -> {
                int position = (Integer) view.getTag();
                setCurView(position);
                setCurDot(position);
            });
            points[i].setTag(i);
        }

        currentIndex = 0;
        points[currentIndex].setEnabled(false);
    }

    /**
     * Ignores indexes outside 0..3. A valid change also triggers onPageSelected, so whichever
     * setCurDot call runs second returns early because currentIndex already matches.
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Skips out-of-range positions and the page already marked. Example: moving from 0 to 2
        // disables points[2], re-enables points[0] and sets currentIndex to 2.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }

        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    /**
     * 跳转到主页面
     */
    private void goMainActivity() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, RscMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.start_close);
        finish();
    }

    /**
     * DRAGGING clears flag and SETTLING sets it; both hide the enter button. IDLE shows the button
     * only on the last page (index 3 of 4) with flag false, that is, when a drag ends without a
     * settling phase. A swipe that lands on the last page settles first, so the button stays
     * hidden until a further drag there.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        //状态的改变
        switch (arg0) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                experienceNow.setVisibility(View.GONE);
                flag = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                experienceNow.setVisibility(View.GONE);
                flag = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !flag) {
                    experienceNow.setVisibility(View.VISIBLE);
                    flag = true;
                }
                break;
        }
    }

    /**
     * Runs on every scroll step. Finishing both edge effects and shrinking them to 0×0 keeps the
     * overscroll glow from drawing.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (null != leftEdge && null != rightEdge) {
            leftEdge.finish();
            rightEdge.finish();
            leftEdge.setSize(0, 0);
            rightEdge.setSize(0, 0);
        }
    }

    @Override
    public void onPageSelected(int postion) {
        //选择的页面
        setCurDot(postion);
    }

    /**
     * Created on the thread that constructs the activity, so replies are handled on the UI thread.
     * Case 101 stores the URL it carries, then falls through to 102's dialog. Case 501 saves the
     * list from its result map, then falls through to 502, so both reach initData.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 101:
                    protocolPrivacyUrl = (String) msg.obj;
                case 102:
                    showProtocolPrivacy();
                    break;
                case 501:
                    Map<String, Object> resultMap = (Map<String, Object>)msg.obj;
                    List navList = (List)resultMap.get("nav");
                    // 保存首页上部导航数据
                    recommendDao.saveTopNav(navList);
                case 502:
                    initData();
                    break;
            }
        };
    };

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {
        if(isFirstCheckPermission) {
            Config.setDeviceMsg(SplashActivity.this);
        }else {
            Config.setDeviceMsg(SplashActivity.this);
            initGeTui();
        }
    }

    /**
     * Asks each biz object that was created to cancel, passing 500 and 100 as their calls require.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(recommendBiz != null) recommendBiz.cancleHttp(500);
        if(loginBiz != null) loginBiz.cancleHttp(100);
    }
}
