/*
 * Static helpers for on-screen feedback and for passing follow and favourite changes to other
 * screens. Messages go through one reused Toast, and the floating progress view is kept in view1
 * so that hidePlayToast can remove what showPlayToast added; both need an Activity context.
 * Changes reach other screens in two ways: as broadcasts sent on the application context, or by
 * walking the activity list held by MyApplication and calling a method on the first open screen of
 * the wanted class. The image loader and the message dialog are thin wrappers over Universal Image
 * Loader and AlertDialog.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldalix.activity.MyContanctActivity;
import com.teldalix.activity.OrgStarActivity;
import com.teldalix.activity.RoadShowStarActivity;
import com.teldalix.activity.UserSearchActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;

import java.util.Iterator;
import java.util.List;

/**
 * All members are static, and the toast and view1 fields are process-wide, so calls made from
 * different screens act on the same objects.
 */
public class UIUtils {
    /**
     * Created with the context of the first call that passes the checks and reused afterwards;
     * later calls only replace its text before showing it again.
     */
    private static Toast toast;

    /** 全局展示Toast 信息 **/
    public static void toastMessage(Context context, String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) { // context为空不显示Toast
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            if (msg.trim().equals("")) { //如果msg 是空或者空的字符串,不做吐司
                return;
            }
            toast.setText(msg);
        }
        toast.show();
    }

    /** Same as toastMessage (the older callers' name). */
    public static void ToastMessage(Context context, String msg) {
        toastMessage(context, msg);
    }

    /** The shared Universal Image Loader, set up on first use. */
    public static ImageLoader getIamgeLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The default configuration is built from the application context rather than the
            // caller's, so the singleton keeps no reference to a screen; once isInited is true,
            // later calls skip this step.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /**
     * Passes a follow change to the open ranking screen of its kind: type 2 an organisation
     * (OrgStarActivity), any other type a roadshow guest (RoadShowStarActivity).
     */
    public static void setGuanZhuListData(Context mContext, int type, String id, String isFollow) {
        // The cast requires the application class to be MyApplication; any other Application
        // throws ClassCastException here.
        MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
        List<Activity> activityList = myApplication.getActivityList();
        if (activityList == null) {
            return;
        }
        // The loop returns at the first matching screen, so if two OrgStarActivity instances are
        // open, only the one earlier in the list is updated.
        for (Activity activity : activityList) {
            if (type == 2 && activity instanceof OrgStarActivity) {
                ((OrgStarActivity) activity).setGuanzhuState(id, isFollow);
                return;
            }
            if (type != 2 && activity instanceof RoadShowStarActivity) {
                ((RoadShowStarActivity) activity).setGuanzhuState(id, isFollow);
                return;
            }
        }
    }

    /**
     * 自定义提示对话框
     *
     * @param context 上下文
     * @param content 内容
     */
    public static void ShowMyMsgDialog(Context context, String content) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() runs before the window content is replaced because AlertDialog builds its own
        // content when it is first shown; setting main_dialog1 earlier would be overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.main_dialog1);
        TextView main_dialog_text = (TextView) window
                .findViewById(R.id.main_dialog_text);
        main_dialog_text.setText(content);
        Button dialog_button = (Button) window.findViewById(R.id.main_dialog_btn);
        dialog_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the last view passed to showPlayToast so hidePlayToast can remove it later. A layout
     * inflated inside showPlayToast is stored here as well.
     */
    public static LinearLayout view1;

    /** 听说浮窗 **/
    public static void showPlayToast(Context context, int iconstyle, float progress,View contentview,String timetext,LinearLayout myview) {
        // Without a layout of the caller's, the floating view shown earlier is reused.
        if (myview == null) {
            myview = view1;
        }
        // A non-Activity context throws ClassCastException at this cast; only a null context
        // reaches the early return.
        Activity activity = (Activity) context;
        if (activity == null) {
            return;
        }

        // 设置LayoutParams相关参数
        WindowManager.LayoutParams myParams = new WindowManager.LayoutParams();
        myParams.type = 2;
        myParams.format = 1;
        myParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        myParams.gravity = 24;
        myParams.x = 0;
        myParams.y = 0;
        // The parameters are built from half the content view's size and passed to the window
        // manager when the view is not yet attached.
        myParams.width = contentview.getWidth()/2;
        myParams.height = contentview.getHeight()/2;

        // 未传入布局时加载悬浮窗口布局
        if (myview == null) {
            myview = (LinearLayout) activity.getLayoutInflater().inflate(
                    R.layout.toast_view, null);
        }
        // Repeated calls while the view is still attached skip addView and only refresh the icon,
        // bar and text below.
        if (myview.getParent() == null) {
            activity.getWindowManager().addView(myview, myParams);
        }
        view1 = myview;
        ImageView iv_icon = (ImageView) myview.findViewById(R.id.iv_icon);
        TextView tv_percent = (TextView) myview.findViewById(R.id.tv_percent);
        ProgressBar pro_percent = (ProgressBar) myview.findViewById(R.id.pro_percent);
        // Styles 1 and 3 show the icon and bar with different drawables, style 2 shows only the
        // time text, and any other value, such as 0, leaves the visibilities unchanged but still
        // sets the bar.
        if (iconstyle == 1) {
            tv_percent.setVisibility(View.GONE);
            pro_percent.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.light);
        } else if (iconstyle == 3) {
            tv_percent.setVisibility(View.GONE);
            pro_percent.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.video);
        } else if (iconstyle == 2) {
            tv_percent.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.GONE);
            pro_percent.setVisibility(View.GONE);
        }
        if (iconstyle != 2) {
            pro_percent.setEnabled(false);
            // progress is multiplied by 100 and truncated: 0.5 gives 50 and 0.999 gives 99.
            pro_percent.setProgress((int) (progress * 100));
        } else {
            tv_percent.setText(timetext);
        }

    }

    /**
     * Removes the shared view only when it is attached and is its own root, that is, added
     * straight to the window manager rather than nested in another layout. view1 is cleared either
     * way, so the next showPlayToast without a layout inflates a fresh one.
     */
    public static void hidePlayToast(Context context) {
        Activity activity = (Activity) context;
        if (activity == null) {
            return;
        }
        WindowManager wm = activity.getWindowManager();
        if(view1!=null && view1.getParent()!=null && view1.getRootView()==view1){
            // 移除悬浮窗口
            wm.removeView(view1);
        }
        view1 = null;
    }

    /**
     * Broadcasts the change for item mid through the application context; the isFavorite extra is
     * added only for type 0, so receivers of any other type find no such extra.
     */
    public static void sendMainScOrXzFiter(Context mContext,int type,String mid,boolean isFavorite){
        Intent intent=new Intent();
        intent.setAction("com.teldalix.activity.Favorite_Or_Down_Fiter");
        intent.putExtra("type", type);
        intent.putExtra("mid", mid);
        if(type==0){
            intent.putExtra("isFavorite", isFavorite);
        }
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Type 1 never broadcasts: it is handled in process, and only while logged in, by calling
     * setGuanZhuText on the first open MyContanctActivity. Every other type, such as 0 or 2, is
     * broadcast with type, id and isFollow whatever the login state.
     */
    public static void sendMainFollowFiter(Context mContext,int type,String id,String isFollow) {
        if (type != 1) {
            Intent intent = new Intent();
            intent.setAction("com.teldalix.activity.RscMainActivity_Follow_Fiter");
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            intent.putExtra("isFollow", isFollow);
            mContext.getApplicationContext().sendBroadcast(intent);
        } else {
            if (!Config.isLogin) {
                return;
            }

            MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
            if (myApplication == null) {
                return;
            }
            // Any exception raised while walking the activity list or updating the screen is
            // caught and ignored here.
            try {
                List<Activity> activityList = myApplication.getActivityList();
                if (activityList == null) {
                    return;
                }
                if (activityList.size() == 0) {
                    return;
                }
                for (Activity activity : activityList) {
                    if (activity instanceof MyContanctActivity) {
                        MyContanctActivity myMainActivity = (MyContanctActivity) activity;
                        myMainActivity.setGuanZhuText(id, isFollow);

                        return;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Acts only for type 1 while logged in and with at least one open activity, calling
     * setGuanZhuText on the first UserSearchActivity found; any other type returns without doing
     * anything. Exceptions from the update are caught and ignored.
     */
    public static void setUserSearchListGuanZhu(Context mContext,int type,String id,String isFollow) {

        if(!Config.isLogin){
            return;
        }

        MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
        if (myApplication == null) {
            return;
        }
        try {
            List<Activity> activityList = myApplication.getActivityList();
            if(activityList==null){
                return;
            }
            if(activityList.size()==0){
                return;
            }
            if(type!=1){
                return;
            }
            for (Activity activity:activityList){
                if(activity instanceof UserSearchActivity){
                    UserSearchActivity myMainActivity=(UserSearchActivity)activity;
                    myMainActivity.setGuanZhuText(id, isFollow);
                    return;
                }
            }
        }catch (Exception e){

        }
    }
    /**
     * The broadcast carries no extras, so the action name alone is the signal.
     */
    public static void sendNoticeMainActivity(Context mContext){
        Intent intent=new Intent();
        intent.setAction("MAIN_ACTIVITY_UNREAD_FILTER");
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    public static void sysTemOut(String out){
        // 不输出任何内容
    }
}
