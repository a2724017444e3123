/*
 * Binds one institution entry into a list row and lets the user flip its subscription. The row
 * shows a logo, a name, an optional stock code and a subscribe icon. setUpView stores the bound
 * item, its position and the adapter. Tapping the icon does one of three things: opens login,
 * shows a hint, or sends a "do" or "cancel" request through institutionBiz, which holds this
 * holder's handler. A 107 reply inverts the favorite flag of the item captured at tap time, sets
 * Config.TAB_ORG_FLAG and asks the stored adapter to redraw that position, so setUpView must have
 * run before any reply arrives.
 */
package com.teldalix.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.YuanJiaoView;

/**
 * Row for one institution with a subscribe toggle; the result of a subscribe request arrives
 * through the handler and updates the item whose button was tapped.
 */
public class ItemOrgViewHolder extends BaseViewHolder<InstitutionClass> {

    /**
     * Adapter-supplied context used for image loading, toasts, opening login and reading
     * preferences.
     */
    private Context context;
    @BindView(R.id.org_img)
    YuanJiaoView orgImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.org_stack_code_tv)
    TextView orgStackCodeTv;
    @BindView(R.id.sub_img)
    ImageView subImg;
    private InstitutionClass temp;
    private InstitutionBiz institutionBiz;
    /**
     * Position from the latest bind; the click listener copies it into subPostion when a request
     * is sent.
     */
    private int tempPostion;
    /**
     * Item captured when a subscribe request is sent; the handler flips this object's flag, not
     * whatever the row shows when the reply lands.
     */
    private InstitutionClass subTemp;
    private int subPostion;
    /**
     * Adapter from the latest setUpView; stays null until the first bind, and the 107 reply calls
     * notifyItemChanged on it.
     */
    private MultiTypeAdapter adapter;

    public ItemOrgViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Field initializers, including handler, run after super() and before this body, so the
        // handler passed to InstitutionBizImpl is already set here.
        if (institutionBiz == null) {
            institutionBiz = new InstitutionBizImpl(context, handler);
        }
        // Replaces the row's layout params so it spans the parent's width and wraps its height.
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the holder; codes other than 107 and 108 are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 108: // subscribe failed
                    // For 108, msg.obj carries the text shown in the toast.
                    String content = msg.obj.toString();
                    UIUtils.toastMessage(context, content);
                    break;
                // Acts on subTemp and subPostion, meaning the item whose button was tapped,
                // even if the holder was rebound before the reply came.
                case 107: // subscribe state changed
                    Config.TAB_ORG_FLAG = true;
                    // The toast is chosen from the state before the flip: a previously favorite
                    // item means the request was a cancel.
                    boolean isSub = subTemp.getFavorite();
                    subTemp.setFavorite(!isSub);
                    if (isSub) {
                        UIUtils.toastMessage(context, "取消订阅成功");
                    } else {
                        UIUtils.toastMessage(context, "订阅成功");
                    }
                    // Redraws the row so setUpView reads the flipped flag and swaps the icon.
                    adapter.notifyItemChanged(subPostion);
                    break;
            }
        }
    };

    @Override
    public void setUpView(final InstitutionClass institutionClass, int position, MultiTypeAdapter adapter) {
        this.adapter = adapter;
        temp = institutionClass;
        tempPostion = position;

        GlideCatchUtil.getInstance().ImageLoading(context, institutionClass.getLogo(),
                orgImg, R.drawable.institution_quesheng);
        orgNameTv.setText(institutionClass.getOrgName());
        String stockCode = institutionClass.getStockCode();
        // A stock code equal to "2" hides the code view; any other value is shown as the view's
        // text.
        if ("2".equals(stockCode)) {
            orgStackCodeTv.setVisibility(View.GONE);
        } else {
            orgStackCodeTv.setVisibility(View.VISIBLE);
            orgStackCodeTv.setText(stockCode);
        }
        // The icon mirrors getFavorite; the 107 handler flips that flag before the redraw.
        if (institutionClass.getFavorite()) {
            subImg.setImageResource(R.drawable.add_org_pic);
        } else {
            subImg.setImageResource(R.drawable.un_add_org_pic);
        }

        subImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, login is opened and Config.LOGIN_UPDATE_SUB_STATUS is set;
                // no request is sent.
                if (!Config.isLogin) {
                    Config.startLogin(context);
                    Config.LOGIN_UPDATE_SUB_STATUS = true;
                } else {
                    // A stored "isShowBind" value of true shows a hint instead of subscribing; a
                    // missing key reads as false.
                    boolean isBind = PreferencesUtils.getBoolean(context, "isShowBind", false);
                    if (isBind){
                        HintUtils.showHint(context);
                    }else {
                        String action = "";
                        // The request asks for the opposite of the current state: a favorite item
                        // sends "cancel", any other item sends "do".
                        boolean isSub = institutionClass.getFavorite();
                        if (isSub) {
                            action = "cancel";
                        } else {
                            action = "do";
                        }
                        // Both fields must be set before subscribeOrg, because the reply handler
                        // reads them to find the item and row to update.
                        subTemp = institutionClass;
                        subPostion = tempPostion;
                        institutionBiz.subscribeOrg(institutionClass.getOid(), action);
                    }
                }
            }
        });
    }
}
