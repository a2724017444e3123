/*
 * Binds one person row of a search results list, in one of two modes chosen by the item's
 * showAttention flag: a follow button, or the section chrome (a header and a "more" link).
 * setUpView stores the bound Intelligent in a field. The click listener, the Handler and setFollow
 * all read that field, so each acts on whichever item the holder showed last. A follow click by a
 * logged-in user sends a follow or cancel request through a RoadAndOrgStarBiz wired to the
 * handler. The handler then flips the local flag and repaints the button, or shows the error as a
 * toast. The "more" link opens RoadShowListActivity with the search text and search type 2.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.SearchIntelligent;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;

/**
 * 搜索智能人 viewHolder
 */
public class SearchIntelligentViewHolder extends BaseViewHolder<SearchIntelligent> {

    /**
     * Section header; shown only when this row sits at the section's first adapter position.
     */
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.more_explain_tv)
    TextView moreExplainTv;
    @BindView(R.id.intelligent_person_img)
    RoundImageView intelligentPersonImg;
    @BindView(R.id.intelligent_person_name)
    TextView intelligentPersoName;
    @BindView(R.id.intelligent_person_postion)
    TextView intelligentPersonPostion;
    @BindView(R.id.intelligent_person_company)
    TextView intelligentPersonCompany;
    @BindView(R.id.attention_layout)
    LinearLayout attentionLayout;
    @BindView(R.id.attention_tv)
    TextView attentionTv;

    /**
     * Search text of the last bound item, read later by onClickEvent for the title and the search
     * extra.
     */
    private String searchContent = "";

    /**
     * Item last bound; a recycled holder's listener and handler work on this, not on the item it
     * showed earlier.
     */
    private Intelligent intelligent;

    private Context context;

    public SearchIntelligentViewHolder(Context context,final View itemView) {
        super(itemView);
        this.context=context;
        // Makes the row full width and as tall as its content inside a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }

    //关注实现接口
    private RoadAndOrgStarBiz roadAndOrgStarBiz;

    /**
     * The no-argument Handler posts to the looper of the thread that builds the holder, so the biz
     * replies are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 关注/取消关注成功
                case 549:
                    // On success the flag is toggled locally rather than reloaded: follow=false, a
                    // "do" request succeeds, the flag becomes true and setFollow shows the
                    // followed style.
                    intelligent.setFollow(!intelligent.getFollow());
                    setFollow();
                    break;
                // 关注/取消关注失败
                case 550:
                    // The failure message is expected to carry the error text in msg.obj.
                    UIUtils.toastMessage(context, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void setUpView(SearchIntelligent searchIntelligent, final int i, MultiTypeAdapter multiTypeAdapter) {
        searchContent = searchIntelligent.getSearchContent();
        int beforeSize = searchIntelligent.getBeforeSize();
        int currentSize = searchIntelligent.getCurrentSize();
        intelligent = searchIntelligent.getIntelligent();
        // Follow mode hides both header and "more" link; the other mode hides the follow control
        // and picks the chrome by position.
        if (intelligent.getShowAttention()) {
            headLayout.setVisibility(View.GONE);
            moreExplainTv.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.VISIBLE);
            setFollow();
        } else {
            attentionLayout.setVisibility(View.GONE);
            // beforeSize is the adapter position where this section starts; with beforeSize 3 the
            // header shows only at i=3.
            if (beforeSize == i) {
                headLayout.setVisibility(View.VISIBLE);
            } else {
                headLayout.setVisibility(View.GONE);
            }
            // Last row of the section is beforeSize+currentSize-1: beforeSize 3, currentSize 4
            // puts the "more" link at i=6, and only when more results exist.
            if (searchIntelligent.isMore() && (i == beforeSize + currentSize - 1)) {
                moreExplainTv.setVisibility(View.VISIBLE);
            } else {
                moreExplainTv.setVisibility(View.GONE);
            }
        }

        GlideCatchUtil.getInstance().ImageLoading(context, intelligent.getAvatar(), intelligentPersonImg, R.drawable.user_default);

        intelligentPersoName.setText(intelligent.getUserName());
        String jobTitle = this.intelligent.getJobTitle();
        // A 20-character title shows its first 14 characters followed by "...".
        if (jobTitle.length() > 14) {
            jobTitle = jobTitle.substring(0, 14) + "...";
        }
        intelligentPersonPostion.setText(jobTitle);


        String orgName = intelligent.getOrgName();
        // The organisation name is cut to 6 characters plus "..." only when a job title is
        // present; without one it stays full length.
        if (!StringUtils.isEmpty(jobTitle)) {
            if (orgName.length() > 6) {
                orgName = orgName.substring(0, 6) + "...";
            }
        }
        // The separator goes in only when both parts are non-empty: title "CEO" and org "Acme"
        // give company text "  |  Acme".
        if (!"".equals(jobTitle) && !"".equals(orgName)) {
            orgName = "  |  " + orgName;
        }
        intelligentPersonCompany.setText(orgName);

        // The listener is replaced on every bind and reads the intelligent field when clicked, not
        // when bound.
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and no request is made.
                if (!Config.isLogin) {
                    Config.startLogin(context);
                } else {
                    // Created on the first click and reused after that; replies go to this
                    // holder's handler.
                    if (roadAndOrgStarBiz == null) {
                        roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(context, handler);
                    }
                    String token = ((MyApplication) context.getApplicationContext()).getProperty("token");
                    if (intelligent == null) {
                        return;
                    }
                    // "cancel" when already following, otherwise "do"; the handler toggles the
                    // flag only after the reply.
                    String flag = intelligent.getFollow() ? "cancel" : "do";
                    roadAndOrgStarBiz.setFollow(1, intelligent.getUid(), flag, token);
                }
            }
        });
    }

    /**
     * 设置关注属性
     */
    private void setFollow() {
        // Followed state shows "已关注" in one colour with no icon; otherwise "关注" in another colour
        // with the icon on the left.
        if (intelligent.getFollow()) {
            attentionTv.setText("已关注");
            attentionTv.setTextColor(0xFF98999B);
            attentionTv.setCompoundDrawables(null, null, null, null);
        } else {
            attentionTv.setText("关注");
            attentionTv.setTextColor(0xFFDAB866);
            Drawable nav_up = context.getResources().getDrawable(R.drawable.unattention_pic);
            // setCompoundDrawables draws a drawable by its own bounds, so the bounds are set to
            // the icon's minimum size first; without this the icon has zero size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            attentionTv.setCompoundDrawables(nav_up, null, null, null);
        }
    }

    //点击更多跳转至搜索结果页面
    @OnClick(R.id.more_explain_tv)
    public void onClickEvent() {
        // searchType 2 marks the person section; the organisation and roadshow holders send 3 and
        // 1 to the same activity.
        Intent intent = new Intent(context, RoadShowListActivity.class);
        intent.putExtra("title", "搜索" + "\"" + searchContent + "\"");
        intent.putExtra("searchContent", searchContent);
        intent.putExtra("searchType",2);
        context.startActivity(intent);
    }
}
