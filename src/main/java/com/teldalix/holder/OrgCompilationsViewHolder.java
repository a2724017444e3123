/*
 * Shows an organization's compilations as a horizontal list inside one row. setUpView takes the
 * list from the Organization and reuses the inner adapter only when the very same list object is
 * bound again. It then installs a fresh horizontal layout manager and a click listener. On a
 * click, the listener casts the tapped entry to HotList and passes it to Config.siteJump.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.adapter.OrgCompilationsAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.HotList;
import com.teldalix.entry.Organization;

import java.util.List;

public class OrgCompilationsViewHolder extends BaseViewHolder<Organization> {

    private Context context;
    /**
     * Raw List from getCompilationsMsg; clicks cast its elements to HotList, so it must hold only
     * HotList entries.
     */
    private List list;
    /**
     * List the current inner adapter was built from; compared by reference, so a new list with
     * equal contents still creates a new adapter.
     */
    private List adapterList;
    private OrgCompilationsAdapter orgCompilationsAdapter;
    @BindView(R.id.org_compilations_recycler_view)
    RecyclerView orgCompilationsRecyclerView;

    public OrgCompilationsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(Organization organization, int position, MultiTypeAdapter adapter) {

        list = organization.getCompilationsMsg();

        // The inner adapter is created again whenever the bound list changes, so it shows the same
        // list that the click listener reads.
        if (orgCompilationsAdapter == null || adapterList != list) {
            orgCompilationsAdapter = new OrgCompilationsAdapter(context, list);
            adapterList = list;
        }

        orgCompilationsRecyclerView.setAdapter(orgCompilationsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orgCompilationsRecyclerView.setLayoutManager(layoutManager);
        orgCompilationsRecyclerView.setVisibility(View.VISIBLE);

        // The listener is set on every bind, even when the adapter is reused, and reads the list
        // field at click time.
        orgCompilationsAdapter.setOnItemClickListener(new OrgCompilationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the index in the inner list and shadows setUpView's row
                // position.
                HotList hotList = (HotList) list.get(position);
                Config.siteJump(context, hotList, "institutionBanner_Click");
            }
        });
    }
}
