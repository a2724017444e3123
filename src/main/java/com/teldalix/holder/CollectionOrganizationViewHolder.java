/*
 * Shows one organization in a collection list with its logo, name and stock code, plus a subscribe
 * icon that toggles the subscription. subClick checks login and the bind hint, then asks
 * InstitutionBiz to subscribe or cancel based on the current favorite flag. Replies are processed
 * by the handler, which flips the flag, redraws the icon through setFavorite and shows a toast.
 * setUpView must run before a click or reply, since both read institutionClass.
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
import butterknife.OnClick;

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

public class CollectionOrganizationViewHolder extends BaseViewHolder<InstitutionClass> {

    @BindView(R.id.item_layout)
    RelativeLayout itemLayout;
    @BindView(R.id.org_img)
    YuanJiaoView orgImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.stack_code_tv)
    TextView stackCodeTv;
    @BindView(R.id.sub_img)
    ImageView subImg;
    private Context context;
    private InstitutionBiz institutionBiz;
    /**
     * Item bound by the last setUpView; clicks and replies both act on it.
     */
    private InstitutionClass institutionClass;

    public CollectionOrganizationViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // handler is a field initializer, which Java runs before this constructor body, so it is
        // already set when passed here.
        if (institutionBiz == null) {
            institutionBiz = new InstitutionBizImpl(context, handler);
        }
    }

    @Override
    public void setUpView(InstitutionClass data, int position, MultiTypeAdapter recyclerAdapter) {
        this.institutionClass = data;
        GlideCatchUtil.getInstance().ImageLoading(context, data.getLogo(), orgImg, R.drawable.institution_quesheng);
        orgNameTv.setText(data.getOrgName());
        stackCodeTv.setText(data.getStockCode());
        // Sets the icon from the stored flag so a recycled holder does not show the previous
        // item's state.
        setFavorite();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 107:
                    String isAdd = (String) msg.obj;
                    boolean isFavorite = false;
                    // Compares the reply's oid with the item bound now; if the holder was rebound
                    // meanwhile, nothing flips, isFavorite stays false and the cancel toast shows.
                    if (isAdd.equals(institutionClass.getOid())) {
                        isFavorite = !institutionClass.getFavorite();
                        institutionClass.setFavorite(isFavorite);
                    }
                    // Redraws the icon whether or not the flag changed.
                    setFavorite();
                    if (isFavorite) {
                        UIUtils.toastMessage(context, "订阅成功");
                    } else {
                        UIUtils.toastMessage(context, "取消订阅成功");
                    }
                    Config.TAB_ORG_FLAG = true;
                    break;
                case 108:
                    // Message 108 toasts its obj's text; a null obj would throw.
                    UIUtils.toastMessage(context, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 设置机构是否收藏
     */
    private void setFavorite() {
        // Example: getFavorite true shows add_org_pic, false shows un_add_org_pic.
        if (institutionClass.getFavorite()) {
            subImg.setImageResource(R.drawable.add_org_pic);
        } else {
            subImg.setImageResource(R.drawable.un_add_org_pic);
        }
    }

    @OnClick(R.id.sub_img)
    public void subClick() {
        // Without login, start the login flow, raise LOGIN_UPDATE_SUB_STATUS and send nothing.
        if (!Config.isLogin) {
            Config.startLogin(context);
            Config.LOGIN_UPDATE_SUB_STATUS = true;
            return;
        }

        if (PreferencesUtils.getBoolean(context, "isShowBind", false)) {
            HintUtils.showHint(context);
            return;
        }
        String subscribe;
        // Favorited sends cancel; otherwise do.
        if (institutionClass.getFavorite()) {
            subscribe = "cancel";
        } else {
            subscribe = "do";
        }
        institutionBiz.subscribeOrg(institutionClass.getOid(), subscribe);
    }
}
