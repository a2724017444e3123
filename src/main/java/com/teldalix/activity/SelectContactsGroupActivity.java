/*
 * Lets the user pick up to three contact subgroups and returns them to the caller. onCreate reads
 * the earlier selection from the intent, builds the list, then asks WorkbenchBiz for the groups.
 * The reply arrives on the handler as message 1062, which flattens the groups into one row per
 * subgroup and sets each row's state from the selection. Row taps change state on the shared
 * visitableList and selectGroup, and the confirm button sends selectGroup back with result code
 * 1009.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.ContactsGroup;
import com.teldalix.entry.GroupVisitable;
import com.teldalix.entry.Visitable;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class SelectContactsGroupActivity extends WhiteThemeBaseActivity
        implements PullBaseView.OnRefreshListener, CustomAdapt {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.add_or_edit_tv)
    TextView sureTv;
    @BindView(R.id.select_group_recycler_view)
    PullRecyclerView recyclerView;

    private WorkbenchBiz workbenchBiz;
    /**
     * Rows shown by the adapter. The same list object is handed to MultiTypeAdapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Visitable> visitableList = new ArrayList<>();
    private MultiTypeAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts_group);
        // Read before initData starts the request, because the reply handler checks every row
        // against this list.
        selectGroup = (List<GroupVisitable>) getIntent().getSerializableExtra("selectGroup");
        initView();
        initData();
    }

    private void initView() {
        titleTv.setText("选择分组");
        sureTv.setVisibility(View.VISIBLE);
        sureTv.setText("确认");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                14, getResources().getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setCanPullDown(true);
        recyclerView.setCanPullUp(false);
        if (adapter == null) {
            adapter = new MultiTypeAdapter(visitableList);
        }
        recyclerView.setAdapter(adapter);
        // Row states are 0 selectable, 1 selected and 2 disabled because three are already chosen.
        // A tap on a state-2 row matches neither branch and changes nothing. Taps are ignored
        // whenever Config.isNotFastClick() returns false.
        adapter.setOnItemClickListener((v, position) -> {
            if (!Config.isNotFastClick()) {
                return;
            }
            GroupVisitable gv = (GroupVisitable) visitableList.get(position);
            // Selecting the third row disables every other unselected row. For example, with two
            // chosen, tapping a state-0 row makes it 1, the size becomes 3, and all remaining 0
            // rows become 2.
            if (gv.getSelectStatus() == 0) { //可以添加选择
                gv.setSelectStatus(1);
                selectGroup.add(gv);
                if (selectGroup.size() == 3) {
                    for (Visitable visitable : visitableList) {
                        GroupVisitable visitable1 = (GroupVisitable) visitable;
                        if (visitable1.getSelectStatus() == 0) {
                            visitable1.setSelectStatus(2);
                        }
                    }
                }
            } else if (gv.getSelectStatus() == 1) { //取消选择
                int subgroupId = gv.getSubgroupId();
                // Leaving a full selection re-enables the disabled rows. This check runs before
                // the removal, while the size is still 3.
                if (selectGroup.size() == 3) {
                    for (Visitable visitable : visitableList) {
                        GroupVisitable visitable1 = (GroupVisitable) visitable;
                        if (2 == visitable1.getSelectStatus()) {
                            visitable1.setSelectStatus(0);
                        }
                    }
                }
                gv.setSelectStatus(0);
                // Entries are matched by subgroupId rather than by object. If several entries
                // match, only the last one is removed.
                GroupVisitable delVisitable = null;
                for (Visitable visitable : selectGroup) {
                    GroupVisitable gv1 = (GroupVisitable) visitable;
                    if (subgroupId == gv1.getSubgroupId()) {
                        delVisitable = gv1;
                    }
                }
                if (delVisitable != null) {
                    selectGroup.remove(delVisitable);
                }
            }
            // Redraws every row, since one tap can change the state of many.
            adapter.notifyDataSetChanged();
        });
    }

    private void initData() {
        if (workbenchBiz == null) {
            workbenchBiz = new WorkbenchBizImpl(handler);
        }
        // Integer.valueOf throws NumberFormatException if the stored workDeskOid is missing or not
        // numeric.
        String workDeskOid = app.getProperty("workDeskOid");
        String token = app.getProperty("token");
        workbenchBiz.getContactsGroup(Integer.valueOf(workDeskOid), token, -1);
    }

    @Override
    public void onHeaderRefresh(PullBaseView view) {

    }

    @Override
    public void onFooterRefresh(PullBaseView view) {

    }

    /**
     * Receives results posted by WorkbenchBizImpl. Only code 1062, the group list, is handled;
     * other codes fall through.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1062:
                    List<ContactsGroup> mData = (List<ContactsGroup>) msg.obj;
                    if (visitableList.size() > 0) {
                        visitableList.clear();
                    }
                    // Makes one row per subgroup, so a group with no subgroups adds no row. Only a
                    // group's first row carries the group name, so it reads as a header: group A
                    // with subgroups x and y gives rows (A, x) and ("", y).
                    for (ContactsGroup contactsGroup : mData) {
                        List<ContactsGroup> subgroup = contactsGroup.getSubgroup();
                        if (subgroup != null && subgroup.size() > 0) {
                            for (int i = 0; i < subgroup.size(); i++) {
                                ContactsGroup subgroup1 = subgroup.get(i);
                                GroupVisitable visitable = new GroupVisitable();
                                visitable.setGroupId(contactsGroup.getGroupId());
                                if (i == 0) {
                                    visitable.setGroupName(contactsGroup.getGroupName());
                                } else {
                                    visitable.setGroupName("");
                                }
                                visitable.setSubgroupId(subgroup1.getGroupId());
                                visitable.setSubgroup(subgroup1.getGroupName());
                                // A row starts disabled if three are already selected and
                                // selectable otherwise. It is then set to selected when its
                                // subgroupId appears in selectGroup.
                                if (selectGroup.size() == 3) {
                                    visitable.setSelectStatus(2);
                                } else {
                                    visitable.setSelectStatus(0);
                                }
                                if (selectGroup.size() > 0) {
                                    for (GroupVisitable groupVisitable : selectGroup) {
                                        if (groupVisitable.getSubgroupId() == subgroup1.getGroupId()) {
                                            visitable.setSelectStatus(1);
                                        }
                                    }
                                }
                                visitableList.add(visitable);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @OnClick({R.id.back_img, R.id.add_or_edit_tv})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

            case R.id.add_or_edit_tv:
                Intent intent = new Intent();
                // Returns the whole selection, including entries kept from the incoming intent,
                // with result code 1009.
                intent.putExtra("selectGroup", (Serializable) selectGroup);
                setResult(1009, intent);
                finish();
                break;
        }
    }

    /**
     * Current choice of subgroups. onCreate replaces it with the incoming list. The tap handler
     * adds entries only from selectable rows, and every row is disabled once the list holds three.
     */
    private List<GroupVisitable> selectGroup = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the Umeng analytics library can track time on this
        // page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
