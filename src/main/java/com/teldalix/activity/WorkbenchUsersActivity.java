/*
 * Lists one organization's attendees, subscribers or contacts inside a WorkbenchUserFragment,
 * chosen by the type extra: 1, 2, or any other value for contacts. For contacts it first requests
 * the contact groups, and the handler fills a horizontal group strip and only then attaches the
 * fragment, while the other types attach it at once. Picking a group or subgroup tells the
 * fragment which group id to load, and the search and add actions open other screens whose return
 * triggers a reload. When a contacts list is left, the fragment's total count is returned to the
 * caller with result code 1003.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.ContactsGroupAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.ContactsGroup;
import com.teldalix.fragment.WorkbenchUserFragment;
import com.teldalix.utils.CenterLayoutManager;
import com.teldalix.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchUsersActivity extends WhiteThemeBaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.add_img)
    ImageView addImg;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.group_recycler_view)
    RecyclerView groupRecyclerView;
    @BindView(R.id.subgroup_recycler_view)
    RecyclerView subgroupRecyclerView;

    /**
     * Separate adapters and layout managers drive the main group strip and the subgroup strip.
     */
    private ContactsGroupAdapter contactsGroupAdapter;
    private ContactsGroupAdapter subContactsGroupAdapter;

    private CenterLayoutManager groupLayoutManager;
    private CenterLayoutManager subgroupLayoutManager;

    /**
     * Typed as Object to fit ContactsGroupAdapter; both lists are filled only from ContactsGroup
     * lists, and elements are cast back on each use.
     */
    private List<Object> contactsGroups = new ArrayList<>();
    private List<Object> subContactsGroups = new ArrayList<>();

    private int type;// 1参会人 2订阅用户 3联系人
    private int oid;

    private WorkbenchBiz workbenchBiz;
    private WorkbenchUserFragment workbenchUserFragment;
    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.no_network_img)
    ImageView noNetworkImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_user);
        Intent intent = getIntent();
        oid = intent.getIntExtra("oid", -1);
        type = intent.getIntExtra("type", 1);
        // initView runs first, so for contacts the group request goes out before the fragment
        // exists; the handler attaches the fragment only if initFragment created it.
        initView();
        initFragment();
    }

    private void initView() {
        String title = "";
        if (1 == type) {
            title = "参会的人";
        } else if (2 == type) {
            title = "订阅用户";
        } else {
            if (workbenchBiz == null) {
                workbenchBiz = new WorkbenchBizImpl(handler);
            }
            String token = app.getProperty("token");
            // Only the contacts type fetches groups; the handler's 1062 case consumes the reply.
            workbenchBiz.getContactsGroup(oid, token, 1);
            title = "联系人";
        }
        titleTv.setText(title);
    }

    private void initFragment() {
        // 检查网络是否可用
        if (!NetUtil.isNetworkAvailable(this)) {
            noNetworkImg.setVisibility(View.VISIBLE);
            return;
        } else {
            noNetworkImg.setVisibility(View.GONE);
        }
        // Attendees and subscribers attach the fragment immediately; contacts wait for the group
        // list, and the 1062 case attaches the fragment.
        if (1 == type) {// 参会的人
            workbenchUserFragment = workbenchUserFragment.newInstance(oid, "",
                    -2, "");
            searchTv.setVisibility(View.VISIBLE);
            addFrameLayout();
        } else if (2 == type) {// 订阅的用户
            workbenchUserFragment = workbenchUserFragment.newInstance(oid, "",
                    -3, "");
            addFrameLayout();
        } else {// 联系人
            workbenchUserFragment = workbenchUserFragment.newInstance(oid, "",
                    -4, "");
            searchImg.setVisibility(View.VISIBLE);
            addImg.setVisibility(View.VISIBLE);
            groupRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void addFrameLayout() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.users_layout, workbenchUserFragment)
                .commitAllowingStateLoss();
    }

    @OnClick({R.id.no_network_img,R.id.search_img, R.id.search_tv, R.id.add_img, R.id.back_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img:
            case R.id.search_tv:
            // Both search entries open the same screen with request code 1003; onActivityResult
            // reloads the list when it returns 2003.
            Intent intent = new Intent(this, WorkbenchSearchActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("oid", oid);
            startActivityForResult(intent, 1003);
            break;
            case R.id.add_img:
            // 添加联系人
            Config.IS_REFRESH_CONTANCT_LIST = true;
            Config.workbenchAddContact(this, addImg, app.getProperty("workDeskOid"));
            break;
            case R.id.back_img:
            // Only the contacts type reports back, with the fragment's total count under
            // totalCount and result code 1003.
            if (3 == type) {
                if (null != workbenchUserFragment) {
                    intent = new Intent();
                    intent.putExtra("totalCount", workbenchUserFragment.getTotalCount());
                    setResult(1003, intent);
                }
            }
            finish();
            break;
            case R.id.no_network_img:
            // For contacts this also requests the groups again; initView always creates
            // workbenchBiz for that type, so the null check passes.
            initFragment();
            if (3 == type && workbenchBiz != null) {
                workbenchBiz.getContactsGroup(oid, app.getProperty("token"), 1);
            }
            break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1062:// 获取联系人分组
                List<ContactsGroup> list = (List<ContactsGroup>) msg.obj;
                // Replaces the previous groups rather than appending, so a repeated request after
                // a retry does not duplicate them.
                if (contactsGroups != null && contactsGroups.size() > 0) {
                    contactsGroups.clear();
                }
                contactsGroups.addAll(list);
                initMainGroup();
                // If 1062 arrives while offline, initFragment never created the fragment, so it is
                // attached only once it exists.
                if (workbenchUserFragment != null) {
                    addFrameLayout();
                }
                break;
            }
        }
    };

    private void initMainGroup() {
        // The adapter and layout manager are created once and reused, so a repeated 1062 only
        // rebinds them and sets the click listener again.
        if (contactsGroupAdapter == null) {
            contactsGroupAdapter = new ContactsGroupAdapter(this, contactsGroups);
        }
        contactsGroupAdapter.isMain(true);
        groupRecyclerView.setAdapter(contactsGroupAdapter);
        if (groupLayoutManager == null) {
            groupLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        groupRecyclerView.setLayoutManager(groupLayoutManager);
        contactsGroupAdapter.setOnItemClickListener(position -> {
            // 显示当前点击item
            ContactsGroup contactsGroup = (ContactsGroup) contactsGroups.get(position);
            // Single selection: the tapped group is selected and every other group, compared with
            // equals, is cleared.
            contactsGroup.setSelect(true);
            for (ContactsGroup group : (List<ContactsGroup>) (Object) contactsGroups) {
                if (!group.equals(contactsGroup)) {
                    group.setSelect(false);
                }
            }
            contactsGroupAdapter.notifyDataSetChanged();
            // recyclerview 滑到屏幕中间
            scrollShowGroup();
            //点击当前item显示数据
            List<ContactsGroup> subgroupId = contactsGroup.getSubgroup();
            // A group with subgroups shows the subgroup strip and lets initSubgroup load its first
            // entry; a group without subgroups hides the strip and loads its own id, passing true
            // as the second argument where subgroups pass false.
            if (subgroupId != null && subgroupId.size() > 0) {
                if (subContactsGroups != null && subContactsGroups.size() > 0) {
                    subContactsGroups.clear();
                }
                subContactsGroups.addAll(subgroupId);
                initSubgroup();
                subgroupRecyclerView.setVisibility(View.VISIBLE);
            } else {
                subgroupRecyclerView.setVisibility(View.GONE);
                // Requires workbenchUserFragment, which initFragment sets only when the network
                // was available.
                workbenchUserFragment.updateData(contactsGroup.getGroupId(), true, false);
            }
        });
        contactsGroupAdapter.notifyDataSetChanged();

    }

    private void initSubgroup() {
        // The listener and layout manager are set only on first use; later calls just reset the
        // selection and refresh.
        if (subContactsGroupAdapter == null) {
            subContactsGroupAdapter = new ContactsGroupAdapter(this, subContactsGroups);
            subContactsGroupAdapter.isMain(false);
            subgroupRecyclerView.setAdapter(subContactsGroupAdapter);
            if (subgroupLayoutManager == null) {
                subgroupLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            }
            subgroupRecyclerView.setLayoutManager(subgroupLayoutManager);
            subContactsGroupAdapter.setOnItemClickListener(position -> {
                // 显示当前点击item
                ContactsGroup contactsGroup = (ContactsGroup) subContactsGroups.get(position);
                // Loads the tapped subgroup before the selection markers are updated.
                workbenchUserFragment.updateData(contactsGroup.getGroupId(), false, false);
                contactsGroup.setSelect(true);
                for (ContactsGroup group : (List<ContactsGroup>) (Object) subContactsGroups) {
                    if (!group.equals(contactsGroup)) {
                        group.setSelect(false);
                    }
                }
                subContactsGroupAdapter.notifyDataSetChanged();
                // recyclerview 滑到屏幕中间
                scrollShowSubgroup();
            });
        }
        // 当点击主分组显示子分组的时候默认选择第一个显示数据
        for (ContactsGroup group : (List<ContactsGroup>) (Object) subContactsGroups) {
            group.setSelect(false);
        }
        // Index 0 exists because the only caller invokes this right after adding a non-empty
        // subgroup list.
        ContactsGroup subContactsGroup = (ContactsGroup) subContactsGroups.get(0);
        subContactsGroup.setSelect(true);
        workbenchUserFragment.updateData(subContactsGroup.getGroupId(), false, false);
        subContactsGroupAdapter.notifyDataSetChanged();
    }

    // 让recyclerview的item 显示在屏幕的中间位置
    private void scrollShowGroup() {
        // Scrolls to each selected group; under single selection that is one position, for example
        // index 3 when the fourth group was tapped.
        if (contactsGroups != null) {
            for (int i = 0; i < contactsGroups.size(); i++) {
                ContactsGroup group = (ContactsGroup) contactsGroups.get(i);
                if (group.isSelect()) {
                    groupLayoutManager.smoothScrollToPosition(groupRecyclerView, new RecyclerView.State(), i);
                }
            }
        }
    }

    /**
     * Same centering for the subgroup strip, using its own layout manager.
     */
    private void scrollShowSubgroup() {
        if (subContactsGroups != null) {
            for (int i = 0; i < subContactsGroups.size(); i++) {
                ContactsGroup subgroup = (ContactsGroup) subContactsGroups.get(i);
                if (subgroup.isSelect()) {
                    subgroupLayoutManager.smoothScrollToPosition(subgroupRecyclerView, new RecyclerView.State(), i);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The add-contact action sets this flag, and the first resume afterwards reloads the
        // contacts and clears it, so later resumes do not reload.
        if (3 == type && Config.IS_REFRESH_CONTANCT_LIST) {
            if (workbenchUserFragment != null) {
                workbenchUserFragment.getData(-1, 1);
            }
            Config.IS_REFRESH_CONTANCT_LIST = false;
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2003 from the search screen reloads the list; any other result leaves it
        // unchanged.
        if (requestCode == 1003 && resultCode == 2003) {
            workbenchUserFragment.getData(-1, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for any key, setting the same totalCount result as the back image for contacts
        // before the default key handling.
        if (3 == type && workbenchUserFragment != null) {
            Intent intent = new Intent();
            intent.putExtra("totalCount", workbenchUserFragment.getTotalCount());
            setResult(1003, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
