/*
 * Renders one industry group of organizations as a header plus a four-column grid of organization
 * cells, and handles subscribing to or unsubscribing from a cell. setUpView stores the
 * Organization and its InstitutionClass list, fills the header and hands the list to a
 * ClassifyOrgItemAdapter. A cell tap that the adapter reports with flag 0 passes login and
 * bind-hint checks, then goes to InstitutionBiz.subscribeOrg, whose replies are processed by the
 * handler. The handler flips the matching item's favorite flag, shows a toast, broadcasts the new
 * state and refreshes the grid. Tapping the header opens ClassifyOrgActivity for the whole group.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.ClassifyOrgActivity;
import com.teldalix.adapter.ClassifyOrgItemAdapter;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Organization;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyOrgViewHolder extends BaseViewHolder<Organization> {

    @BindView(R.id.org_classify_layout)
    RelativeLayout orgClassifyLayout;
    @BindView(R.id.org_classify_name_tv)
    TextView orgClassifyNameTv;
    @BindView(R.id.org_classify_explain_tv)
    TextView orgClassifyExplainTv;
    @BindView(R.id.more_img)
    ImageView moreImg;
    @BindView(R.id.item_recycler_view)
    RecyclerView itemRecyclerView;
    private Context context;
    private ClassifyOrgItemAdapter classifyOrgItemAdapter;
    /**
     * The handler searches this list for the oid it receives; it stays null until setUpView runs.
     */
    private List<InstitutionClass> list;
    private Organization organization;
    private InstitutionBiz institutionBiz;
    /**
     * Cell most recently tapped; the handler puts this cell's oid in the broadcast, not the oid of
     * the item its loop matched.
     */
    private InstitutionClass institutionClass;
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the holder, so
     * replies are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 107 carries an organization oid in obj; the first list item with that
                // oid has its favorite flag inverted, and if none matches isFavorite stays false,
                // so the unsubscribe toast shows and false is broadcast.
                case 107:
                    // Raised on every 107 reply, whether or not an item matched.
                    Config.TAB_ORG_FLAG = true;
                    String isAdd = (String) msg.obj;
                    boolean isFavorite = false;
                    for (InstitutionClass institutionClass : list) {
                        if (isAdd.equals(institutionClass.getOid())) {
                            isFavorite = !institutionClass.getFavorite();
                            institutionClass.setFavorite(isFavorite);
                            break;
                        }
                    }
                    if (isFavorite) {
                        UIUtils.toastMessage(context, "订阅成功");
                    } else {
                        UIUtils.toastMessage(context, "取消订阅成功");
                    }
                    // The broadcast on the update-status action carries the organization type, the
                    // tapped cell's oid and the new state, and is sent through the application
                    // context.
                    Intent intent = new Intent();
                    intent.putExtra("type", organization.getType());
                    intent.putExtra("id", institutionClass.getOid());
                    intent.putExtra("isFavorite", isFavorite);
                    intent.setAction("com.teldalix.receiver.update.status");
                    context.getApplicationContext().sendBroadcast(intent);
                    classifyOrgItemAdapter.notifyDataSetChanged();
                    break;
                // Message 108 shows its obj's string form as a toast; a null obj would throw here.
                case 108:
                    UIUtils.toastMessage(context, msg.obj.toString());
                    break;
            }
        }
    };

    public ClassifyOrgViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        if (classifyOrgItemAdapter == null) {
            classifyOrgItemAdapter = new ClassifyOrgItemAdapter(context, new ArrayList<InstitutionClass>());
        }
        // Full width and content height, replacing whatever layout params the inflated view had.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.org_classify_layout)
    public void itemClick() {
        // Opens the full group only when the list has exactly four items; with a null list or any
        // other size the tap does nothing.
        if (organization.getInstitutionClassList() != null && organization.getInstitutionClassList().size() == 4) {
            Intent intent = new Intent(context, ClassifyOrgActivity.class);
            intent.putExtra("name", organization.getIndustryName());
            intent.putExtra("id", organization.getIndustryId());
            intent.putExtra("type", "" + organization.getType());
            context.startActivity(intent);
        }
    }

    @Override
    public void setUpView(Organization data, int position, MultiTypeAdapter recyclerAdapter) {
        this.organization = data;
        this.list = data.getInstitutionClassList();
        // A null list returns before any view is touched, so a recycled holder keeps the previous
        // group's header and grid.
        if (list == null) {
            return;
        }

        orgClassifyLayout.setVisibility(View.VISIBLE);
        orgClassifyNameTv.setText(data.getIndustryName());
        orgClassifyExplainTv.setText(data.getOrgCount());
        // Example: five items show the more arrow, three hide it.
        if (list.size() >= 4) {
            moreImg.setVisibility(View.VISIBLE);
        } else {
            moreImg.setVisibility(View.GONE);
        }
        classifyOrgItemAdapter.setList(list);
        // A new four-column vertical staggered layout manager is attached, along with the same
        // adapter, on every bind.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        itemRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        itemRecyclerView.setAdapter(classifyOrgItemAdapter);
        classifyOrgItemAdapter.setType(data.getType());
        classifyOrgItemAdapter.notifyDataSetChanged();
        // The listener is replaced on each bind and reads list at tap time; flag 0 toggles the
        // subscription, and any other flag opens the organization's page by its URL.
        classifyOrgItemAdapter.setOnItemClickListener((view, pos, flag) -> {
            institutionClass = list.get(pos);
            if (flag == 0) {
                // Without login, start the login flow and raise LOGIN_UPDATE_SUB_STATUS, sending
                // no request.
                if (!Config.isLogin) {
                    Config.startLogin(context);
                    Config.LOGIN_UPDATE_SUB_STATUS = true;
                    return;
                }

                // While the isShowBind preference is true, only a hint is shown.
                if (PreferencesUtils.getBoolean(context, "isShowBind", false)) {
                    HintUtils.showHint(context);
                    return;
                }
                // Created on the first subscribe tap and kept, wired to handler, which processes
                // codes 107 and 108.
                if (institutionBiz == null) {
                    institutionBiz = new InstitutionBizImpl(context, handler);
                }
                String subscribe;
                // The current favorite flag decides the action: favorited sends cancel, otherwise
                // do.
                if (institutionClass.getFavorite()) {
                    subscribe = "cancel";
                } else {
                    subscribe = "do";
                }
                institutionBiz.subscribeOrg(institutionClass.getOid(), subscribe);
            } else {
                Config.startOrgDetail(context, institutionClass.getOrgUrl());
            }
        });
    }

}
