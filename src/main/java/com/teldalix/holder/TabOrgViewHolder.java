/*
 * Binds one tile of the organisation subscription tab. An item with an empty oid becomes an "add
 * subscription" tile with a fixed image and no update text. Any other item shows the
 * organisation's logo, its name and how long ago it was updated.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.view.YuanJiaoView;

public class TabOrgViewHolder extends BaseViewHolder<InstitutionClass> {
    @BindView(R.id.org_update_explain_tv)
    TextView orgUpdateExplainTv;
    @BindView(R.id.org_pic)
    YuanJiaoView orgPic;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;

    private  Context context;

    public TabOrgViewHolder(Context context, View itemView) {
        super(itemView);
        this.context=context;
    }

    @Override
    public void setUpView(InstitutionClass ic, int i, MultiTypeAdapter adapter) {

        //机构更新时间说明
        if (!StringUtils.isEmpty(ic.getShowTime())) {
            // The elapsed-time text comes from TimeUtils.getTimeElapse1. When the show time or the
            // result is empty, the text is left as it was from an earlier bind.
            String time = TimeUtils.getTimeElapse1(ic.getShowTime());
            if (!StringUtils.isEmpty(time)) {
                orgUpdateExplainTv.setText(time);
            }
        }
        // An empty organisation id marks the placeholder tile, so the update text is hidden and
        // the label reads "添加订阅".
        if (StringUtils.isEmpty(ic.getOid())) {//机构ID为空,表示
            orgPic.setImageResource(R.drawable.increase_org_pic);//添加订阅
            orgUpdateExplainTv.setVisibility(View.GONE);
            orgNameTv.setText("添加订阅");
        } else {//加载订阅
            // The update time text is made visible again in this branch.
            orgUpdateExplainTv.setVisibility(View.VISIBLE);
            orgNameTv.setText(ic.getOrgName());
            // Logo loads through Glide with the default organisation image as placeholder.
            GlideCatchUtil.getInstance().ImageLoading(context, ic.getLogo(), orgPic, R.drawable.institution_quesheng);
        }
    }
}
