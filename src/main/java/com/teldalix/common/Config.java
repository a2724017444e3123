/*
 * Holds the app's global state and shared helpers: static flags and device fields that other
 * screens read and change, a small key-value store saved as a Properties file in the app's private
 * storage, and static launchers that build Intents for search, notices, web pages, meetings, live
 * detail and the workbench H5 pages. The Properties methods share one lazily created instance,
 * whose Context comes from the first getConfig call. Each set or remove reloads the whole file,
 * changes it and writes it back. Device and version fields are filled by setDeviceMsg and
 * initAppMsg and then added to requests by getRequestUrl or getPostRequestParam, so those two
 * should run first. The contact-group flow goes from showSelectGroup to initGroup with the
 * returned groups, then to updateContacts when the user confirms.
 */
package com.teldalix.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldalix.activity.AddOrEditUserActivity;
import com.teldalix.activity.BannerActivity;
import com.teldalix.activity.IntelligentPersonActivity;
import com.teldalix.activity.LivingDetailsActivity;
import com.teldalix.activity.MeNoticeActivity;
import com.teldalix.activity.NewLoginActivity;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.activity.SearchActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.entry.Audience;
import com.teldalix.entry.ContactsGroup;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.GroupVisitable;
import com.teldalix.entry.HotList;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Meet;
import com.teldalix.entry.Visitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.service.DownloadService;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.teldalix.view.WorkbenchAddPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 公用配置类
 */
public class Config {

    public static Boolean isFormPlay = false;
    public static String firstIndex = "";
    public static String lastIndex = "";
    /**
     * Read by startNoticeMessage: while false, the login flow opens instead of the notice screen.
     */
    public static boolean isLogin = false;
    public static boolean isInform = false;
    private static Config config;
    /**
     * Used as both the private directory name and the file name of the stored properties.
     */
    private static final String APP_CONFIG = "config";
    public static final String HOST = "/Mobile";
    public static final String HTTP = "https://api.service.example";
    public static Boolean isAnonymous = false;
    public static final boolean debug = false;
    public static final boolean IS_DEBUG = false;
    public static String ADD_CONTACT_UID = "";
    public static String DEL_CONTACT_UID = "";
    public static String EDIT_CONTACT_UID = "";
    public static boolean IS_REFRESH_CONTANCT_LIST;
    public static boolean IS_REFRESH_WHITE_LIST_USER;
    /**
     * Set to true by each workbench launcher after it starts its page; nothing in this class
     * lowers it again.
     */
    public static boolean isJumpActivity = false;
    public static boolean JUMP_SUBSCRIBE = false;
    public static boolean IS_CLICK_QQ_SHARE = false;

    /**
     * Start-up values differ: TAB_ORG_FLAG, Me_Fragment_Flag and Intelligent_person_Fragment begin
     * false, the others down to Contacts_Fragment begin true, and setRefreshFlag later raises most
     * of them together.
     */
    public static boolean USER_ACCOUNT_FLAG = true;
    public static boolean TAB_ORG_FLAG = false;
    public static boolean Me_Fragment_Flag = false; // mefragment
    public static boolean Dynamic_Fragment = true;// 社区
    public static boolean Intelligent_person_Fragment = false; // intelligentfragment
    public static boolean Recomment_Fragment = true;
    public static boolean Popular_Fragment = true;
    public static boolean WonBackSee_Fragment = true;
    public static boolean PreferBegin_Fragment = true;
    public static boolean Mechanism_Fragment = true; // mechanismfragment
    public static boolean MeMeetFragment = true;
    public static boolean Live_Show_Fragment = true;
    public static boolean LIVE_MAMAGE_ACTIVITY_FLAG = true;
    public static boolean RoadShowStarAndOrgStarDetialFlag = true;
    public static boolean RoadShowStarActivityFlag = true;
    public static boolean OrgStarActivityFlag = true;
    public static boolean Contacts_Fragment = true;
    public static boolean REAL_NAME_REFERSH = true;
    public static boolean LOGIN_UPDATE_SUB_STATUS = false;
    public static int db_vision = 40;

    public static boolean userInfoSuccess = false;

    /**
     * Read only by setVolleyCookie; while null, no Cookie header is added.
     */
    public static CookieStore cookieStore = null;


    /**
     * Stays empty until setDeviceMsg gets a non-null id; it is sent as device_udid.
     */
    public static String DEVICE_UDID = "";
    public static String DEVICE_TYPE = "android";
    /**
     * OS, PRODUCT_TYPE, APP_VERSION and BUILD_VERSION are filled by initAppMsg; before that,
     * requests carry empty strings and 0.
     */
    public static String OS = "";
    public static String PRODUCT_TYPE = "";
    public static String APP_VERSION = "";
    public static int BUILD_VERSION;

    /**
     * Context of the shared instance, taken from the first getConfig call only; every Properties
     * read and write uses it to find the private config directory.
     */
    private Context mContext;
    /**
     * Minimum gap in milliseconds for isNotFastClick; a click must come strictly more than this
     * after the last accepted one.
     */
    public static final int DELAY = 1000;

    public static int WORKBENCH_MSG_COUNT = -1;

    public static String WEB_VIEW_TYPE = "";

    /**
     * One-shot switch read when a group update succeeds in initGroup: if true, the update is
     * broadcast and the switch goes back to false, so a caller must set it again before each
     * dialog whose result it wants broadcast.
     */
    public static boolean IS_SEND_UPDATE_GROUP_INFO = false;

    public Config() {
    }

    /**
     * Creates the shared instance on first use and stores that call's context; later calls return
     * the same instance and ignore their context argument, so the first caller should pass a
     * long-lived context.
     */
    public static Config getConfig(Context context) {
        if (config == null) {
            config = new Config();
            config.mContext = context;
        }
        return config;
    }

    /**
     * Merges the given entries over the ones on disk and writes the full set back; keys in ps
     * replace stored keys of the same name, and other stored keys are kept.
     */
    public void set(Properties ps) {
        Properties props = get();
        props.putAll(ps);
        setProps(props);
    }

    /**
     * Same read, change and write cycle for one entry; Properties throws on a null key or value.
     */
    public void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * Loads the file, drops each named key (absent keys are ignored) and rewrites the file even
     * when nothing changed.
     */
    public void remove(String... key) {
        Properties props = get();
        for (String k : key)
            props.remove(k);
        setProps(props);
    }

    /**
     * Replaces the whole file with p, because the stream is not opened in append mode; keys
     * missing from p are gone from disk afterwards. Errors are printed and not rethrown.
     */
    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            // 把config建在（自定义）程序的data目录下
            File dirConf = mContext.getDir(APP_CONFIG, 0);
            // Android's getDir adds an app_ prefix to the directory, so the file is
            // app_config/config under the app's data directory; mode 0 is MODE_PRIVATE.
            File conf = new File(dirConf, APP_CONFIG);
            //保存配置
            fos = new FileOutputStream(conf);
            // With a null comment, only the timestamp line is written before the entries.
            p.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every lookup rereads the file from disk, so each call costs one file read.
     */
    public String get(String key) {
        Properties props = get();
        return (props != null) ? props.getProperty(key) : null;
    }

    /**
     * Reads the whole file into a new Properties. If the file does not exist yet or cannot be
     * read, the exception is swallowed and an empty set is returned, so the first set call starts
     * from nothing.
     */
    public Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            // 读取config
            File dirConf = mContext.getDir(APP_CONFIG, 0);
            fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);
            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    /**
     * 比较两个版本号
     *
     * @param oldVersion eg: v1.3.9.a
     * @param newVersion eg: v1.3.10.b
     * @return 负整数（新版本号） 零（版本号相同） 正整数（老版本号）
     */
    public static int compareVersion(String oldVersion, String newVersion)
            throws Exception {
        if (oldVersion == null || newVersion == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArray1 = oldVersion.split("\\.");//注意此处为正则匹配，不能用"."； 
        String[] versionArray2 = newVersion.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值 
        int diff = 0;
        // Segments are compared by length first and by String.compareTo only when the lengths
        // match, so numeric parts without leading zeros sort numerically. Example from the doc:
        // v1.3.9.a against v1.3.10.b matches v1 and 3, then 9 against 10 gives a length difference
        // of 1 - 2 = -1, and the loop stops.
        while (idx < minLength
                && (diff = versionArray1[idx].length()
                - versionArray2[idx].length()) == 0//先比较长度 
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {//再比较字符 
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大； 
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }


    /**
     * 点击搜索
     */
    public static void startSearch(Context mContext, int type) {
        // Uses the shared click timer, so a tap within DELAY of any accepted tap anywhere in the
        // app is dropped.
        if (!Config.isNotFastClick()) {
            return;
        }
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * 通知消息
     */
    public static void startNoticeMessage(Context mContext) {
        if (!Config.isNotFastClick()) {
            return;
        }
        // When not logged in, the application object's login flow starts instead; the context's
        // application must be a MyApplication for this cast.
        if (!Config.isLogin) {
            ((MyApplication) mContext.getApplicationContext()).goLoginActivity(mContext, false, null);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, MeNoticeActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到机构
     */
    public static void startOrgDetail(Context mContext, String orgUrl) {
        // The org URL travels as the advLink of a FlowImageInfo, the same carrier startWebView
        // uses; the only difference from startWebView is the isOrgDetail extra.
        FlowImageInfo info = new FlowImageInfo();
        info.setAdvLink(orgUrl);
        Intent intent = new Intent(mContext, BannerActivity.class);
        intent.putExtra("isOrgDetail", true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flowImageInfo", info);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到H5
     */
    public static void startWebView(Context mContext, String url) {
        // BannerActivity receives the page as the serialized flowImageInfo extra, with no other
        // extras.
        Intent intent = new Intent(mContext, BannerActivity.class);
        Bundle bundle = new Bundle();
        FlowImageInfo info = new FlowImageInfo();
        info.setAdvLink(url);
        bundle.putSerializable("flowImageInfo", info);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到人资情报
     */
    public static void startIntelligent(Context mContext, String uid, String avatar) {
        Intent intent = new Intent(mContext, IntelligentPersonActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatar", avatar);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到会议详情
     */
    public static void startRoadshow(Context mContext, String createMid) {
        // The context must be an Activity: after the start it is cast to set the slide-from-bottom
        // animation, and overridePendingTransition only takes effect right after startActivity.
        Intent intent = new Intent(mContext, RoadShowDetailActivity.class);
        intent.putExtra("mid", createMid);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_entry, R.anim.hold);
    }

    /**
     * volley 请求cookie
     */

    public static <M extends Map> M setVolleyCookie(M headers) {
        // Adds at most one header: only the first stored cookie is sent, as name=value. The same
        // map comes back typed as the caller's map type; with no store or no cookies it is
        // returned unchanged.
        if (cookieStore == null) {
            return headers;
        }
        List<Cookie> cookies = cookieStore.getCookies();
        if (cookies != null && cookies.size() > 0) {
            Cookie cookie = cookies.get(0);
            if (cookie != null) {
                headers.put(
                        "Cookie",
                        cookie.getName() + "="
                                + cookie.getValue());
            }
        }
        return headers;
    }

    /**
     * 跳转热点tab
     */
    public static void siteJump(Context mContext, HotList hotList, String UM_Value) {//1 会议 2 机构 3 专题 4 web 5人脉
        // 添加友盟统计数据
        Map<String, String> map = new HashMap<>();
        // An analytics event keyed by the item's type, with its cid as value and a count of 1. It
        // is logged before any navigation, even for types that open nothing.
        map.put("" + hotList.getType(), "" + hotList.getCid());
        MobclickAgent.onEventValue(mContext, UM_Value, map, 1);

        int type = hotList.getType();
        // A meeting opens only when roadshowType is 1; other roadshow types do nothing.
        if (1 == type) {
            int roadshowType = hotList.getRoadshowType();
            String mid = hotList.getMid();
            if (1 == roadshowType) {
                startRoadshow(mContext, mid);
            }

        } else if (2 == type) {
            startOrgDetail(mContext, hotList.getOrgUrl());

        } else if (3 == type) {
            // Opens the collection list with its id, title, collection type and cover URL.
            String collectionType = hotList.getCollectionType();
            Intent intent = new Intent(mContext, RoadShowListActivity.class);
            intent.putExtra("id", hotList.getCid());
            intent.putExtra("title", hotList.getTitle());
            intent.putExtra("collectionType", collectionType);
            intent.putExtra("coverUrl", hotList.getGatherCoverUrl());
            mContext.startActivity(intent);
        } else if (4 == type) {
            startWebView(mContext, hotList.getUrl());

        } else if (5 == type) {
            // Any type outside 1 to 5 only logs the event.
            startIntelligent(mContext, hotList.getUid(), hotList.getAvatar());

        }
    }

    /**
     * 刷新
     */
    public static void setRefreshFlag() {
        // Raises the reload flags together; Popular_Fragment, WonBackSee_Fragment,
        // PreferBegin_Fragment, LIVE_MAMAGE_ACTIVITY_FLAG, REAL_NAME_REFERSH and
        // LOGIN_UPDATE_SUB_STATUS are left as they are.
        Config.Recomment_Fragment = true;
        Config.Intelligent_person_Fragment = true;
        Config.Me_Fragment_Flag = true;
        Config.Dynamic_Fragment = true;
        Config.MeMeetFragment = true;
        Config.RoadShowStarAndOrgStarDetialFlag = true;
        Config.RoadShowStarActivityFlag = true;
        Config.OrgStarActivityFlag = true;
        Config.Contacts_Fragment = true;
        Live_Show_Fragment = true;
        Config.USER_ACCOUNT_FLAG = true;
        Config.Mechanism_Fragment = true;
        Config.TAB_ORG_FLAG = true;

    }

    // 获取版本信息
    public static void initAppMsg(Context context) {
        // Looks up this app's own package to get its version name and code; if no package info is
        // found, APP_VERSION falls back to an empty string.
        PackageManager mPackageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = mPackageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        APP_VERSION = (info != null) ? info.versionName : "";
        BUILD_VERSION = info.versionCode;
        // No separator is added: release 10 gives android10, and PRODUCT_TYPE joins manufacturer
        // and model the same way.
        OS = "android" + android.os.Build.VERSION.RELEASE;
        PRODUCT_TYPE = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
    }

    // 获取设备唯一标识码
    public static void setDeviceMsg(Context context) {
        // Reads the id through the telephony service; a null id leaves DEVICE_UDID at its earlier
        // value, which is empty by default.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telManager.getDeviceId();

        if (imei != null) {
            DEVICE_UDID = imei;
        }
    }

    /**
     * Set to true when the card camera opens from workbenchAddContact; this class never clears it.
     */
    public static boolean isScanning = false;

    /**
     * One timestamp shared by every caller of isNotFastClick, so a tap on one screen blocks taps
     * on any other for DELAY ms.
     */
    private static long lastClickTime = 0;

    /**
     * Accepts a click only when more than DELAY ms have passed since the last accepted one, and
     * rejected clicks do not move the timer. Example: after a click is accepted at 5000, a tap at
     * 5800 is refused (800 is not over 1000), and a tap at 6001 is accepted and becomes the new
     * reference.
     */
    public static boolean isNotFastClick() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > DELAY) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    public static int getStatusHeight(Activity activity) {
        int statusHeight = 0;
        Rect localRect = new Rect();
        // Once the window is laid out, the top of the visible display frame is the status bar
        // height; it can read 0, for example before layout, and then the fallback below runs.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            Class<?> localClass;
            try {
                // The fallback reads the platform's internal status_bar_height dimension id by
                // reflection and turns it into pixels; on any listed failure the error is printed
                // and 0 is returned.
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int statusBarHeightId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                statusHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    /**
     * Keys for extras and settings, followed by broadcast action strings. A sender and its
     * receiver must use the same constant, and a changed value fails silently because no receiver
     * matches.
     */
    public static final String Orientation = "orientation";
    public static final String ShareType = "ShareType";
    public static final String InviteShareUrlKey = "InviteShareUrl";
    public static final String COMMNET_TYPE_ACTIVITY_FITER = "com.teldalix.activity.CommentTypeActivity.fiter";
    public static final String RscMainActivity_Follow_Fiter = "com.teldalix.activity.RscMainActivity_Follow_Fiter";
    public static final String Favorite_Or_Down_Fiter = "com.teldalix.activity.Favorite_Or_Down_Fiter";
    public static final String ME_CARE_LIST_ACTIVITY_FITER = "ME_CARE_LIST_ACTIVITY_FITER";
    public static final String ROADSHOW_APPLY_VERIFY = "com.teldalix.activity.RoadShowDetailActivity.applyMeet";
    public static final String HAS_SCHEDULE = "hasSchedule";

    public static final String NOTICE_REFRESH_ROADSHOW_DETAILS = "com.teldalix.receiver.roadshowDetails";// 会议详情通知
    public static final String batchCard = "com.teldalix.activity.CardListActivity.batchCard";// 批量加入
    public static final String isCharge = "isCharge";

    // 通知消息过滤器
    public static final String NOTICE_IN_INTRODUCESFRAGMENT_FITER = "com.teldalix.reciver.OfflineEnroll.enrollNotice";// 报名消息（直播讲座）
    public static final String NOTICE_IN_SUBSCRIBEACTIVITY_FITER = "com.teldalix.reciver.MySubscribe.subscribeNotice";// 我订阅的机构 / 直播更新消息
    public static final String NOTICE_IN_MESSAGEACTIVITY_FITER = "com.teldalix.reciver.messageActivity.meetNotice";// 我的会议（报名，提醒）
    public static final String NOTICE_IN_MEETNOTICEACTIVITY_FITER = "com.teldalix.reciver.MeetNoticeActivity.meetNotice";// 审核消息/活动回顾/查看点评
    public static final String PHONE_CONTACTS_SWITCH = "phoneContactsSwitch";//手机通讯录自动上传开关
    public static final String ADDRESS_BOOK_SWITCH = "addressBookSwitch";//新人脉自动添加开关
    public static final String BACKSTAGE_PLAY_SWITCH = "backstagePlaySwitch";//后台播放开关
    public static final String SC_ISEMPTY = "SC_ISEMPTY";
    public static final String upDataGuide = "com.teldalix.activity.GuideActivity.upDataGuide";//更新新手指导页;
    public static final String isFavoriteInfiter = "com.teldalix.activity.sc.isFavorite";//动态收藏


    public static final String CHAT_RECIVER_MESSAGE_FITER = "com.teldalix.reciver.message.chat";//聊天过滤器相应消息
    public static final String CHAT_RECIVER_DETAIL_FITER = "com.teldalix.reciver.detial.chat";//聊天过滤器相应具体消息

    //登陆广播
    public static final String LoginFinishFiter = "com.teldalix.activity.LoginActivity.finish"; // 完成广播
    public static final String versionInfiter = "com.teldalix.activity.WelcomePageActivity.versionInfiter";//不同版本修改后的设置
    public static final String setHistorySearch = "com.teldalix.view.HistorySearchView.setHistorySearch";//设置搜索
    public static final String roadShowFiltrate = "com.teldalix.fragment.FiltrateRoadShowListFragment.roadShowListFiltrate";//筛选
    public static final String clearHistorySearch = "com.teldalix.view.HistorySearchView.clearHistorySearch";//清空历史
    public static final String clearSingerHistorySearch = "com.teldalix.view.HistorySearchView.clearSingerHistorySearch";//清空一条历史

    public static final String MeMeetInfiter = "com.teldalix.activity.MeMeetActivity";

    public static final String MeetPriority = "meetPriority";

    public static final String goWonBackSeeFragment = "goWonBackSeeFragment";

    public static final String MeMeetFragmentToMain = "MeMeetFragmentToMain"; // MeMeetFragment 发送广播

    public static final String SEND_BROCAST_TO_CONTACTS = "SEND_BROCAST_TO_CONTACTS";

    public static final String PUSH_SUB_FITER = "com.teldalix.sub.filter";
    //更新订阅转态的广播
    public static final String UPDATE_SUB_STATUS_FITER = "com.teldalix.receiver.update.status";

    //工作台刷新数量广播
    public static final String MAIN_ACTIVITY_UNREAD_FILTER = "MAIN_ACTIVITY_UNREAD_FILTER";

    //人脉列表筛选完成之后的
    public static final String Contacts_Fragment_Filter = "Contacts_Fragment_Filter";

    //系统推送消息种类
    public final static int PUSH_AUDIT_MSG = 10;    //审核消息（关注，社区，回顾点评）
    public static final int PUSH_MANUAL_MSG = 11;    //运营人员手动推送消息
    public static final int PUSH_MYSUB = 9;    //订阅的机构
    public static final int PUSH_Live_QUESTION = 8;    //直播提问
    public static final int PUSH_PERSIONAL_COMMENT = 6; //个人评论
    public static final int PUSH_PIC_INFO = 5; //图文推送
    public static final int PUSH_PERSIONAL_INFO = 4;// 个人详情
    public static final int PUSH_PERSIONAL_MESSAGE = 3;// 个人会议信息
    public static final int PUSH_NOTICE_MEET = 2; // 通知回顾:
    public static final int PUSH_EVERY_MEET = 1; // 微会议
    public static final String msgServer = "msgServer";
    public static final String wsServer = "wsServer";


    /**
     * 弹出工作台添加联系人菜单（扫描名片或手动添加）
     */
    public static void workbenchAddContact(final Context context, ImageView imgWorkbenchAdd, final String oid) {
        final WorkbenchAddPopupWindow popupWindow = new WorkbenchAddPopupWindow(context);
        int[] location = new int[2];
        imgWorkbenchAdd.getLocationOnScreen(location);
        // Places the popup from the icon's screen position: x is the icon's left edge divided by
        // 1.4, and y is the icon's top plus two thirds of its width. Example: an icon at (700,
        // 100) that is 90 px wide gives x = 500 and y = 100 + 60 = 160.
        double x = location[0] / 1.4;
        int y = location[1];
        double locX = x;
        int locY = y + (int) (imgWorkbenchAdd.getWidth() / 1.5);
        popupWindow.showAtLocation(imgWorkbenchAdd, Gravity.NO_GRAVITY, (int) locX, locY);
        popupWindow.setOnWorkbecnAddListener(new WorkbenchAddPopupWindow.OnWorkbecnAddListener() {
            @Override
            public void scanningCard() {
                // The context must be an Activity; the camera starts with request code 5, then the
                // popup closes and isScanning is set to true.
                EasyCamera.startCamera((Activity) context, 5, "");
                popupWindow.dismiss();
                isScanning = true;
            }

            @Override
            public void manualAdd() {
                // Opens the contact editor and passes oid through unchanged.
                Intent intent = new Intent(context, AddOrEditUserActivity.class);
                intent.putExtra("oid", oid);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取联系人分组后弹出分组选择框
     */
    public static void showSelectGroup(final Context context, final int contactType, String ownerId, final String contactUid, String sugGroupId, String sugGroupName) {
        // The no-argument Handler binds to the calling thread's Looper, so call this on the main
        // thread, where the dialog is built. Code 1062 brings the group list in msg.obj and opens
        // the picker, 1063 shows the failure toast, and other codes are ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1062:
                        List<ContactsGroup> contactsGroups = (List<ContactsGroup>) msg.obj;
                        initGroup(context, contactsGroups, contactUid, sugGroupId, sugGroupName, contactType, ownerId);
                        break;
                    case 1063:
                        UIUtils.toastMessage(context, "添至联系人失败");
                        break;
                }
            }
        };
        // WorkbenchBizImpl reports its result through the handler above.
        new WorkbenchBizImpl(handler).getContactsGroup(contactType, ownerId, -1);
    }

    /**
     * 初始化分组
     */
    private static void initGroup(final Context context, List<ContactsGroup> contactsGroups, final String contactUid,
                                  String sugGroupId, String sugGroupName, final int contactType, final String ownerId) {
        // Holds the rows the user has chosen; the confirm button reads it, and the click rules cap
        // it at three during picking.
        final List<GroupVisitable> selectGroupList = new ArrayList<>();
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        dialog.setCancelable(true);
        // Setting the window's content after show replaces the default dialog layout with the
        // group picker.
        window.setContentView(R.layout.select_group_layout1);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //推荐分组
        TextView dfGroupTv = (TextView) window.findViewById(R.id.df_group_tv);
        final ImageView dfGroupChoose = (ImageView) window.findViewById(R.id.df_group_status);
        TextView dfGroupLine = (TextView) window.findViewById(R.id.df_line_tv);
        // The recommended row appears only when a suggested group id is given; list clicks change
        // its check icon later.
        if (!StringUtils.isEmpty(sugGroupId)) {
            dfGroupTv.setText(sugGroupName + "(推荐)");
            dfGroupTv.setVisibility(View.VISIBLE);
            dfGroupChoose.setVisibility(View.VISIBLE);
            dfGroupLine.setVisibility(View.VISIBLE);
        }
        // The skip button closes the dialog and reports success without changing any group.
        window.findViewById(R.id.jump_tv).setOnClickListener(view -> {
            dialog.dismiss();
            UIUtils.toastMessage(context, "添加成功");
        });
        window.findViewById(R.id.sure_tv).setOnClickListener(view -> {
            // Joins the chosen ids and names with commas and trims the last comma: ids 3 and 7
            // give 3,7, and an empty selection sends an empty string.
            String groupIds = "";
            String groupNames = "";
            for (GroupVisitable visitable : selectGroupList) {
                groupIds += visitable.getSubgroupId() + ",";
                groupNames += visitable.getSubgroup() + ",";
            }
            if (groupIds.length() > 0) {
                groupIds = groupIds.substring(0, groupIds.length() - 1);
                groupNames = groupNames.substring(0, groupNames.length() - 1);
            }
            // Effectively final copies, so the handler below can capture them.
            String finalGroupIds = groupIds;
            String finalGroupNames = groupNames;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1075:
                            UIUtils.toastMessage(context, msg.obj.toString());
                            break;
                        case 1074:
                            // On 1074 the broadcast goes out on updateGroupInfo only if the
                            // one-shot flag was set; then the dialog closes with the success
                            // toast. On 1075 the text in msg.obj is shown and the dialog stays
                            // open.
                            if (IS_SEND_UPDATE_GROUP_INFO) {
                                IS_SEND_UPDATE_GROUP_INFO = false;
                                Intent intent1 = new Intent();
                                intent1.setAction(updateGroupInfo);
                                intent1.putExtra("groupIds", finalGroupIds);
                                intent1.putExtra("groupNames", finalGroupNames);
                                context.sendBroadcast(intent1);
                            }
                            dialog.dismiss();
                            UIUtils.toastMessage(context, "添加成功");
                            break;
                    }
                }
            };
            // Sends the joined ids; the dialog stays open until the handler receives 1074.
            new WorkbenchBizImpl(handler).updateContacts(contactType, ownerId, contactUid, groupIds);
        });
        final List<Visitable> items = new ArrayList<>();
        PullRecyclerView recyclerView = (PullRecyclerView) window.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The transparent divider of height 14 only adds spacing, and both pull directions are
        // off, so the pull view works as a plain list.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 14, context.getResources().getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setCanPullDown(false);
        recyclerView.setCanPullUp(false);
        final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        recyclerView.setAdapter(adapter);
        // Selection states: 0 is free, 1 is chosen and 2 is locked. Choosing a free row adds it,
        // and reaching three chosen rows locks every free row. Unchoosing a row while three are
        // chosen unlocks the locked rows first. Tapping a locked row changes nothing, but the list
        // still redraws.
        adapter.setOnItemClickListener((view, position) -> {
            if (!Config.isNotFastClick()) {
                return;
            }
            GroupVisitable visitable = (GroupVisitable) items.get(position);
            int selectStatus = visitable.getSelectStatus();
            // When the tapped row is the recommended group, the header icon is set to match the
            // row's new state: a chosen row gets the unselected icon, and any other gets the
            // selected icon.
            if (sugGroupId.equals("" + visitable.getSubgroupId())) {
                if (1 == selectStatus) {
                    dfGroupChoose.setImageResource(R.drawable.no_select_group_icon);
                } else {
                    dfGroupChoose.setImageResource(R.drawable.group_select_icon);
                }
            }
            if (selectStatus == 0) {
                visitable.setSelectStatus(1);
                selectGroupList.add(visitable);

                //判断结束选中，更新剩余分组状态
                if (selectGroupList.size() == 3) {
                    for (Visitable visitable1 : items) {
                        GroupVisitable groupVisitable = (GroupVisitable) visitable1;
                        //群组未选中
                        if (groupVisitable.getSelectStatus() == 0) {
                            groupVisitable.setSelectStatus(2);
                        }
                    }
                }
            } else if (visitable.getSelectStatus() == 1) {
                // Keeps the id so that any other chosen row with the same subgroup id is dropped
                // as well, and the id is not sent twice.
                final int groupId = visitable.getSubgroupId();
                //判断开始选中，更新剩余分组状态
                if (selectGroupList.size() == 3) {
                    for (Visitable visitable1 : items) {
                        GroupVisitable groupVisitable = (GroupVisitable) visitable1;
                        if (2 == groupVisitable.getSelectStatus()) {
                            groupVisitable.setSelectStatus(0);
                        }
                    }
                }
                visitable.setSelectStatus(0);
                selectGroupList.remove(visitable);
                GroupVisitable groupVisitable = null;
                for (GroupVisitable selected : selectGroupList) {
                    if (groupId == selected.getSubgroupId()) {
                        groupVisitable = selected;
                    }
                }
                if (groupVisitable != null) {
                    selectGroupList.remove(groupVisitable);
                }
            }
            // The state changes live only in the row objects, so the whole list has to be redrawn.
            adapter.notifyDataSetChanged();
        });
        if (items.size() > 0) {
            items.clear();
        }
        // Flattens the tree into one row per subgroup. Each row carries the parent's id, but only
        // the first carries its name, so each parent heading appears once. Parents without
        // subgroups add no rows.
        for (ContactsGroup contactsGroup : contactsGroups) {
            List<ContactsGroup> subgroup = contactsGroup.getSubgroup();
            if (subgroup != null && subgroup.size() > 0) {
                for (int j = 0; j < subgroup.size(); j++) {
                    ContactsGroup group = subgroup.get(j);
                    GroupVisitable visitable = new GroupVisitable();
                    visitable.setGroupId(contactsGroup.getGroupId());
                    if (j == 0) {
                        visitable.setGroupName(contactsGroup.getGroupName());
                    } else {
                        visitable.setGroupName("");
                    }
                    visitable.setSubgroupId(group.getGroupId());
                    visitable.setSubgroup(group.getGroupName());
                    // Rows that match the suggested id start out chosen and are already in
                    // selectGroupList, so confirming without any tap sends the suggestion.
                    if (sugGroupId.equals("" + group.getGroupId())) {
                        visitable.setSelectStatus(1);
                        selectGroupList.add(visitable);
                    } else {
                        visitable.setSelectStatus(0);
                    }
                    items.add(visitable);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新分组广播
     */
    public static final String updateGroupInfo = "com.teldalix.activity.SelectContactsGroupActivity.updateGroupInfo";

    /**
     * 进入用户详情h5页面
     *
     * @param context       上下文
     * @param visitable     人脉信息
     * @param fromCantactId 来自人脉列表
     */
    public static void workbenchUserInfo(Context context, Visitable visitable, int fromCantactId) {
        // visitable must be a WorkbenchUser; its audience supplies the ids, and the page is the
        // bundled H5 route #/userInfo.
        WorkbenchUser workbenchUser = (WorkbenchUser) visitable;
        Audience audience = workbenchUser.getAudience();
        FlowImageInfo flowImageInfo2 = new FlowImageInfo();
        String imgUrl = getWorkbenchAddress() + "/index.html#/userInfo";
        flowImageInfo2.setAdvLink(imgUrl);
        Intent intent = new Intent(context, BannerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flowImageInfo", flowImageInfo2);
        // The extra's key is whatever WEB_VIEW_TYPE holds at call time, not a fixed literal; the
        // other workbench launchers use it the same way.
        intent.putExtra(WEB_VIEW_TYPE, "Workbench");//从工作台进入的h5界面
        intent.putExtra("rscId", audience.getContactUid());//虚拟人脉rscid
        if (-4 == fromCantactId) {//从人脉列表进入
            intent.putExtra("id", audience.getContactId());//传进去人脉id
        }

        // Example: opening from the contact list (-4) adds both id and isShowPoints; from anywhere
        // else, only an audience with inSource 1 gets isShowPoints.
        if (-4 == fromCantactId || audience.getInSource() == 1) {//是否显示添加到通讯录图标
            intent.putExtra("isShowPoints", true);

        }
        if (workbenchUser.isFromDetails()) {
            intent.putExtra("fromDetails", true);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        Config.isJumpActivity = true;
    }

    public static void workbenchOrgInfo(Context context, Visitable visitable) {
        // visitable must be an InstitutionClass; its oid reaches the page as companyId.
        InstitutionClass institutionClass = (InstitutionClass) visitable;
        FlowImageInfo flowImageInfo2 = new FlowImageInfo();
        String imgUrl = getWorkbenchAddress() + "/index.html#/institutionDetail";
        flowImageInfo2.setAdvLink(imgUrl);
        Intent intent = new Intent(context, BannerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flowImageInfo", flowImageInfo2);
        intent.putExtra(WEB_VIEW_TYPE, "Workbench");//从工作台进入的h5界面
        intent.putExtras(bundle);
        intent.putExtra("companyId", institutionClass.getOid());//公司的OID  H5需要
        context.startActivity(intent);
        Config.isJumpActivity = true;
    }

    /**
     * Same launch pattern with the route #/orgnotice and no data extras.
     */
    public static void workbenchMsg(Context context) {
        FlowImageInfo flowImageInfo2 = new FlowImageInfo();
        String imgUrl = getWorkbenchAddress() + "/index.html#/orgnotice";
        flowImageInfo2.setAdvLink(imgUrl);
        Intent intent = new Intent(context, BannerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flowImageInfo", flowImageInfo2);
        intent.putExtra(WEB_VIEW_TYPE, "Workbench");//从工作台进入的h5界面
        intent.putExtras(bundle);
        context.startActivity(intent);
        Config.isJumpActivity = true;
    }

    /**
     * pMid is passed as an int extra on the #/needroadshow route.
     */
    public static void workbenchNeedRoadshow(Context context, int pMid) {
        FlowImageInfo flowImageInfo2 = new FlowImageInfo();
        String imgUrl = getWorkbenchAddress() + "/index.html#/needroadshow";
        flowImageInfo2.setAdvLink(imgUrl);
        Intent intent = new Intent(context, BannerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flowImageInfo", flowImageInfo2);
        intent.putExtra(WEB_VIEW_TYPE, "Workbench");//从工作台进入的h5界面
        intent.putExtra("pMid", pMid);

        intent.putExtras(bundle);
        context.startActivity(intent);
        Config.isJumpActivity = true;
    }

    /**
     * The extra names differ from the parameter names: targetStart and targetEnd go as startTime
     * and endTime, auditCard as isTextLive, and signCard as isReport.
     */
    public static void workbenchReport(Context context, String mid, String title, String targetStart, String targetEnd, boolean auditCard, boolean signCard) {
        FlowImageInfo flowImageInfo2 = new FlowImageInfo();
        String imgUrl = getWorkbenchAddress() + "/index.html#/report";
        flowImageInfo2.setAdvLink(imgUrl);
        Intent intent = new Intent(context, BannerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flowImageInfo", flowImageInfo2);
        intent.putExtra(WEB_VIEW_TYPE, "Workbench");//从工作台进入的h5界面
        intent.putExtra("mid", mid);
        intent.putExtra("title", title);
        intent.putExtra("startTime", targetStart);
        intent.putExtra("endTime", targetEnd);
        intent.putExtra("isTextLive", auditCard);
        intent.putExtra("isReport", signCard);
        intent.putExtras(bundle);
        context.startActivity(intent);
        Config.isJumpActivity = true;
    }

    public static void startLogin(Context mContext) {
        // Opens the login screen directly, unlike startNoticeMessage, which goes through the
        // application's login flow.
        Intent intent = new Intent(mContext, NewLoginActivity.class);
        mContext.startActivity(intent);
    }

    public static void startLive(Context context, Meet meet, int anchor) {
        // Puts the same mid and orientation extras as startLivingDetail, read from a Meet.
        Intent intent = new Intent(context, LivingDetailsActivity.class);
        intent.putExtra("mid", meet.getMid());
        intent.putExtra("orientation", meet.getOrientation());
        context.startActivity(intent);
    }

    /** 下载中的数量（我的下载角标） */
    public static int downNum = 0;

    /** 有下载进行时启动下载服务（start 为 false 时停止） */
    public static void startService(Context context, boolean start) {
        Intent intent = new Intent(context, DownloadService.class);
        // One call either starts or stops the download service; stopService on a service that is
        // not running just returns false.
        if (start) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    /** 进入直播详情 */
    public static void startLivingDetail(Context context, CydarexLiveInfo liveInfo) {
        Intent intent = new Intent(context, LivingDetailsActivity.class);
        intent.putExtra("mid", liveInfo.getMid());
        intent.putExtra("orientation", liveInfo.getOrientation());
        context.startActivity(intent);
    }

    public static void exitWorkbenchHint() {
        // The dialog is attached to the last activity in the application's list, so the list must
        // not be empty; setCancelable(false) keeps back and outside taps from closing it.
        List<Activity> activities = MyApplication.getInstance().getActivityList();
        Context context = activities.get(activities.size() - 1);
        final AlertDialog exitBuilder = new AlertDialog.Builder(context).create();
        exitBuilder.setCancelable(false);
        exitBuilder.show();
        Window window = exitBuilder.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.exit_workbench_dialog);
        window.findViewById(R.id.sure_bt).setOnClickListener(view -> {
            exitBuilder.dismiss();
            List<Activity> finishList = new ArrayList<>();
            // Finishes activities from the top down through the first BannerActivity with
            // isShowAddIcon set, that one included. Example: [Main, Banner with icon, A, B]
            // finishes B, A and that Banner and leaves Main. If no such Banner exists, every
            // listed activity is finished.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                finishList.add(activity);
                if (activity instanceof BannerActivity && ((BannerActivity) activity).isShowAddIcon) {
                    break;
                }
            }
            if (finishList.size() > 0) {
                for (Activity activity : finishList) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 获取请求的url
     */
    public static String getRequestUrl(String url) {
        String requestUrl = url;
        try {
            // Appends with & only, so url must already have a query string. Each value is
            // URL-encoded as UTF-8, app_id is fixed at 2 and a null DEVICE_UDID becomes empty; if
            // encoding fails, the url is returned unchanged.
            requestUrl = url + "&device_udid="
                    + (DEVICE_UDID == null ? "" : URLEncoder.encode(DEVICE_UDID, "utf-8"))
                    + "&device_type=" + URLEncoder.encode(DEVICE_TYPE, "utf-8") + "&app_id=2"
                    + "&os=" + URLEncoder.encode(OS, "utf-8")
                    + "&product_type=" + URLEncoder.encode(PRODUCT_TYPE, "utf-8")
                    + "&app_version=" + URLEncoder.encode(APP_VERSION, "utf-8")
                    + "&build_version=" + URLEncoder.encode(BUILD_VERSION + "", "utf-8") + "";
        } catch (UnsupportedEncodingException e) {
        }
        return requestUrl;
    }

    public static Map<String, String> getPostRequestParam(Map<String, String> map) {
        try {
            // Puts the same fields into the caller's map, overwriting keys of the same name, and
            // returns that same map; the values are URL-encoded here too.
            map.put("device_udid", DEVICE_UDID == null ? "" : URLEncoder.encode(DEVICE_UDID, "utf-8"));
            map.put("device_type", URLEncoder.encode(DEVICE_TYPE, "utf-8"));
            map.put("app_id", "2");
            map.put("os", URLEncoder.encode(OS, "utf-8"));
            map.put("product_type", URLEncoder.encode(PRODUCT_TYPE, "utf-8"));
            map.put("app_version", URLEncoder.encode(APP_VERSION, "utf-8"));
            map.put("build_version", URLEncoder.encode(BUILD_VERSION + "", "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return map;
    }

    public static String getWorkbenchAddress() {
        // Base of the H5 workbench pages bundled in the app's assets; each launcher adds
        // index.html and a hash route.
        return "file:///android_asset/workbenchApp";
    }
}
