/*
 * Binds an InstitutionClass row in the workbench organisation list, showing its logo, name and
 * industry. A search explanation line shows on the row flagged first when a query is set. A more
 * button shows only on the last adapter item, and only when that model is marked as having more.
 * Clicks on the button go back to the adapter as child click code 2 with the row position.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.YuanJiaoView;

public class WorkbenchOrgViewHolder extends BaseViewHolder<InstitutionClass> {


    private Context context;

    private boolean isFirst;
    @BindView(R.id.search_org_explain_tv)
    TextView searchOrgExplainTv;
    @BindView(R.id.more_org_tv)
    TextView moreOrgTv;
    @BindView(R.id.w_org_img)
    YuanJiaoView orgImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.label_tv)
    TextView labelTv;
    public WorkbenchOrgViewHolder(Context context, View itemView) {
        super(itemView);
        this.context=context;
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(InstitutionClass model, int position, MultiTypeAdapter adapter) {
        if (!isFirst){
            isFirst=true;
        }
        if (!StringUtils.isEmpty(model.getQuery())&&model.isFirst())
            searchOrgExplainTv.setVisibility(View.VISIBLE);
        else
            searchOrgExplainTv.setVisibility(View.GONE);
        // Example: with 5 items, only position 4 can show the button, and only if its model's
        // isMore is true.
        if (model.isMore() && adapter.getItemCount()-1 == position){
            moreOrgTv.setVisibility(View.VISIBLE);
        } else {
            moreOrgTv.setVisibility(View.GONE);
        }
        GlideCatchUtil.getInstance().ImageLoading(context,model.getLogo(),orgImg,R.drawable.institution_quesheng);
        orgNameTv.setText(model.getOrgName());
        labelTv.setText(model.getIndustry());
        // The listener is reattached on each bind so that it captures the current position of a
        // recycled row.
        moreOrgTv.setOnClickListener(view -> adapter.onItemChildViewClick(2, position));

    }
}
