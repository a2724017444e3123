/*
 * A form screen for adding or editing a contact, or adding a white-list user, that validates the
 * typed fields and hands them to WorkbenchBiz. onCreate reads the intent extras and builds
 * WorkbenchBizImpl around the handler field, and initView then configures the form for one of
 * three modes: white list, new contact, or editing an existing contact. Results come back as
 * messages to the handler, which shows toasts, fills in group names, asks whether to replace an
 * existing card, or closes the screen. The group picker returns through onActivityResult, which
 * rewrites groupIds and selectGroup; both are later read when a contact is saved.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.ContactsGroup;
import com.teldalix.entry.GroupVisitable;
import com.teldalix.entry.Visitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ToastUtils;
import com.teldalix.utils.UIUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddOrEditUserActivity extends WhiteThemeBaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.add_or_edit_tv)
    TextView addOrEditTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.org_et)
    EditText orgEt;
    @BindView(R.id.position_et)
    EditText positionEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.email_et)
    EditText emailEt;
    @BindView(R.id.group_explain_tv)
    TextView groupExplainTv;
    @BindView(R.id.group_et)
    TextView groupEt;
    @BindView(R.id.select_group_img)
    ImageView selectGroupImg;
    @BindView(R.id.group_line_tv)
    TextView groupLineTv;
    @BindView(R.id.remarks_explain_tv)
    TextView remarksExplainTv;
    @BindView(R.id.remarks_et)
    EditText remarksEt;
    @BindView(R.id.remarks_line_tv)
    TextView remarksLineTv;
    /**
     * The email, phone and org hints come in pairs (the plain view and its "1" twin), and initView
     * shows one view of each pair; onClick later tests orgExplainTv's visibility to decide whether
     * the company name is required.
     */
    @BindView(R.id.email_explain_tv)
    TextView emailExplainTv;
    @BindView(R.id.email_explain_tv1)
    TextView emailExplainTv1;
    @BindView(R.id.phone_explain_tv)
    TextView phoneExplainTv;
    @BindView(R.id.phone_explain_tv1)
    TextView phoneExplainTv1;
    @BindView(R.id.org_explain_tv)
    TextView orgExplainTv;
    @BindView(R.id.org_explain_tv1)
    TextView orgExplainTv1;

    private WorkbenchBiz workbenchBiz;
    /**
     * Null when adding a new contact; when set, initView pre-fills the form from it and the save
     * branch edits it in place.
     */
    private Audience user;//编辑人脉数据
    private String token;
    /**
     * Stays null until the handler receives message 1047; message 1050 checks it to choose between
     * Config.workbenchUserInfo and setResult.
     */
    private WorkbenchUser workbenchUser;
    private String oid;
    /**
     * Read from the intent in onCreate and defaults to false; when true, initView hides the group
     * and remark rows and the save goes through addWhiteListUser.
     */
    private Boolean whiteUser = false;//是否是添加白名单用户
    /**
     * Sent to the group picker as its starting selection; onActivityResult replaces it, and
     * message 1062 appends matched subgroups to it.
     */
    private List<GroupVisitable> selectGroup = new ArrayList<>();
    /**
     * Comma-separated subgroup ids, for example "3,7", with no trailing comma once it has been
     * rebuilt.
     */
    private String groupIds = "";
    /**
     * The Audience built on the last save, kept so the handler's "替换" dialog can resend it with
     * the existing contact's id.
     */
    private Audience tempUser;
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_user);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        user = (Audience) intent.getSerializableExtra("user");
        oid = intent.getStringExtra("oid");
        whiteUser = intent.getBooleanExtra("whiteUser", false);
        // Token saved in the app properties, passed on every WorkbenchBiz call from this screen.
        token = app.getProperty("token");
        mid = intent.getStringExtra("mid");
        // The handler field initializer runs while the object is constructed, before onCreate, so
        // the handler passed here is never null.
        if (workbenchBiz == null) {
            workbenchBiz = new WorkbenchBizImpl(handler);
        }
        initView();

    }

    private void initView() {
        // After a 998 ms delay this moves the cursor to the end of the name text, focuses the
        // field and toggles the soft keyboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int nameEtLength = nameEt.getText().toString().trim().length();
                nameEt.setSelection(nameEtLength);
                nameEt.setFocusable(true);
                nameEt.setFocusableInTouchMode(true);
                nameEt.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 998);
        addOrEditTv.setVisibility(View.VISIBLE);
        // White-list mode keeps the group and remark rows in their layout state and shows the
        // alternate org hint, so the company-name check in onClick is skipped.
        if(whiteUser) {
            titleTv.setText("添加白名单");
            addOrEditTv.setText("添加");
            addOrEditTv.setTextColor(0xFFD3B365);
            orgExplainTv.setVisibility(View.INVISIBLE);
            orgExplainTv1.setVisibility(View.VISIBLE);

        }else{
            orgExplainTv.setVisibility(View.VISIBLE);
            orgExplainTv1.setVisibility(View.GONE);
            // A null user means add mode; the "保存" label set in the else branch is what onClick
            // later compares against to recognise edit mode.
            if (user == null) {
                titleTv.setText("添加联系人");
                addOrEditTv.setText("添加");
                addOrEditTv.setTextColor(0xFFD3B365);
            } else {
                String source = user.getSource();
                // For sources "1", "4" and "6" the form swaps to the alternate phone and email
                // hints, matching onClick, which skips the phone-or-email check for these sources.
                if ("1".equals(source) || "4".equals(source) || "6".equals(source)) {
                    phoneEt.setHint("请输入手机号码");
                    emailEt.setHint("请输入邮箱地址");
                    emailExplainTv.setVisibility(View.INVISIBLE);
                    emailExplainTv1.setVisibility(View.VISIBLE);
                    phoneExplainTv.setVisibility(View.INVISIBLE);
                    phoneExplainTv1.setVisibility(View.VISIBLE);
                }
                titleTv.setText("编辑联系人");
                addOrEditTv.setText("保存");
                nameEt.setText(user.getNickName());
                orgEt.setText(user.getCompanyName());
                positionEt.setText(user.getPosition());
                phoneEt.setText(user.getMobile());
                emailEt.setText(user.getEmail());
                //重新获取所有的组
                groupIds = user.getGroupIds();
                // These locals shadow the fields; the group request uses the "workDeskOid"
                // property, not the oid from the intent. Integer.valueOf throws
                // NumberFormatException if the property is null or not numeric.
                String oid = app.getProperty("workDeskOid");
                String token = app.getProperty("token");
                workbenchBiz.getContactsGroup(Integer.valueOf(oid), token, -1);
                remarksEt.setText(user.getRemark());
                addOrEditTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Both add and edit contact modes show the group and remark rows; only white-list mode
            // leaves them unchanged.
            groupExplainTv.setVisibility(View.VISIBLE);
            groupEt.setVisibility(View.VISIBLE);
            selectGroupImg.setVisibility(View.VISIBLE);
            groupLineTv.setVisibility(View.VISIBLE);
            remarksExplainTv.setVisibility(View.VISIBLE);
            remarksEt.setVisibility(View.VISIBLE);
            remarksLineTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back_img, R.id.add_or_edit_tv, R.id.select_group_img, R.id.group_et})
    public void onClick(View v) {
        // Ignore the tap when Config.isNotFastClick reports a click too soon after the previous
        // one.
        if (Config.isNotFastClick() == false) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_img:
                // Leaving through back clears the contact-list refresh flag before asking whether
                // to discard the edits.
                Config.IS_REFRESH_CONTANCT_LIST = false;
                hidePad();
                AlertDialog dialog1 = new AlertDialog.Builder(this).create();
                dialog1.show();
                Window view1 = dialog1.getWindow();
                if (view1 == null) {
                    return;
                }
                // Width is 278 dp converted to pixels, and gravity 17 is the platform's centre
                // value.
                view1.getAttributes().width = DensityUtil.dp2px(278);
                view1.setGravity(17);
                view1.setContentView(R.layout.verify_dialog);
                TextView dialog_title = (TextView) view1.findViewById(R.id.dialog_title);
                dialog_title.setText("您编辑的内容尚未保存");
                TextView left_tv = (TextView) view1.findViewById(R.id.left_tv);
                left_tv.setText("放弃编辑");
                TextView right_tv = (TextView) view1.findViewById(R.id.right_tv);
                right_tv.setText("继续编辑");
                // "放弃编辑" closes both the dialog and the screen, while "继续编辑" only closes the
                // dialog.
                left_tv.setOnClickListener(v1 -> {
                    dialog1.dismiss();
                    finish();
                });
                right_tv.setOnClickListener(v1 -> dialog1.dismiss());
                break;
            case R.id.add_or_edit_tv:
                String name = nameEt.getText().toString();
                // The name is checked untrimmed, so whether spaces alone pass depends on
                // StringUtils.isEmpty.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.toastMessage(AddOrEditUserActivity.this, "请输入名称");
                    return;
                }
                String org = orgEt.getText().toString();
                String position = positionEt.getText().toString();
                String phone = phoneEt.getText().toString();
                String email = emailEt.getText().toString();
                String remarks = remarksEt.getText().toString();
                // orgExplainTv is visible only outside white-list mode, so the company name is
                // required only for contacts.
                if (orgExplainTv.getVisibility() == View.VISIBLE && StringUtils.isEmpty(org)) {
                    ToastUtils.toastMessage(AddOrEditUserActivity.this, "请输入公司名称");
                    return;
                }
                if (user == null) {
                    if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(email)) {
                        ToastUtils.toastMessage(AddOrEditUserActivity.this, "手机/邮箱必填其一");
                        return;
                    }
                } else {
                    String source = user.getSource();
                    // In edit mode the phone-or-email rule applies only when the source is none of
                    // "1", "4" or "6"; the non-short-circuit & gives the same result as && here.
                    if (!"1".equals(source) & !"4".equals(source) & !"6".equals(source)) {
                        if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(email)) {
                            ToastUtils.toastMessage(AddOrEditUserActivity.this, "手机/邮箱必填其一");
                            return;
                        }
                    }
                }
                Audience audience = new Audience();
                audience.setNickName(name);
                audience.setCompanyName(org);
                audience.setPosition(position);
                audience.setMobile(phone);
                audience.setEmail(email);
                // White-list users are sent without group ids or remarks, since those rows are not
                // used in that mode.
                if (whiteUser) {
                    workbenchBiz.addWhiteListUser(oid, token, mid, audience);
                } else {
                    // Edit mode is detected by the button label set in initView; in that mode the
                    // original user object is updated and sent, and the fresh audience object is
                    // not.
                    if("保存".equals(addOrEditTv.getText().toString())) {
                        //编辑
                        user.setNickName(name);
                        user.setCompanyName(org);
                        user.setPosition(position);
                        user.setMobile(phone);
                        user.setEmail(email);
                        user.setGroupIds(groupIds);
                        user.setRemark(remarks);
                        workbenchBiz.UpdateUserCard(token, oid, user);
                    }else{
                        audience.setGroupIds(groupIds);
                        audience.setRemark(remarks);
                        workbenchBiz.addUser(oid, token, 2, audience);
                    }
                }
                // Stored even in edit mode, where it holds the new values but no id, before the
                // request's reply reaches the handler.
                tempUser = audience;
                hidePad();
                break;
            case R.id.select_group_img:
            case R.id.group_et:
                // The picker starts with the current selection, and onActivityResult only accepts
                // its reply when the request code is 1008 and the result code is 1009.
                Intent selectGroupIntent = new Intent(AddOrEditUserActivity.this, SelectContactsGroupActivity.class);
                selectGroupIntent.putExtra("selectGroup", (Serializable) selectGroup);
                startActivityForResult(selectGroupIntent, 1008);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard on every resume; the delayed task posted from initView may show it
        // again afterwards.
        hidePad();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * A Handler with no Looper argument binds to the thread that builds the activity, so
     * handleMessage runs there and can touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1047:
                    // The reply JSON is parsed into an Audience with Gson, and a "contactId" key,
                    // when present, overrides its id.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    Audience audience = new Gson().fromJson(jsonObject.toString(), Audience.class);
                    if(jsonObject.containsKey("contactId")){
                        int contactId = jsonObject.getInteger("contactId");
                        audience.setId(contactId);
                    }
                    if(workbenchUser==null){
                        workbenchUser = new WorkbenchUser();
                    }
                    workbenchUser.setAudience(audience);
                    // When "isExist" is true, this asks before replacing, falling back to a
                    // built-in prompt if "existTip" is empty, and keeps the screen open.
                    if(jsonObject.containsKey("isExist") && jsonObject.getBoolean("isExist")){
                        String existTip = jsonObject.getString("existTip");
                        if(StringUtils.isEmpty(existTip)){
                            existTip="您已添加该用户,是否替换\n该用户原有的名片信息?";
                        }
                        AlertDialog dialog = new AlertDialog.Builder(AddOrEditUserActivity.this).create();
                        dialog.show();
                        Window view = dialog.getWindow();
                        if (view == null) {
                            return;
                        }
                        view.getAttributes().width = DensityUtil.dp2px(278);
                        view.setGravity(17);
                        view.setContentView(R.layout.verify_dialog);
                        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
                        dialog_title.setText(existTip);
                        TextView left_tv = (TextView) view.findViewById(R.id.left_tv);
                        left_tv.setText("取消");
                        TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
                        right_tv.setText("替换");
                        left_tv.setOnClickListener(v1 -> {
                            dialog.dismiss();
                        });
                        right_tv.setOnClickListener(v1 -> {
                            dialog.dismiss();
                            // The replace action copies the id parsed above into tempUser's
                            // contactUid and sends it through UpdateUserCard, whose reply comes
                            // back as message 1050.
                            tempUser.setContactUid(""+audience.getId());
                            workbenchBiz.UpdateUserCard(token, oid, tempUser);
                        });
                    }else{
                        // When the contact does not already exist, the parsed audience is passed
                        // to Config.workbenchUserInfo with -4, and the screen closes.
                        Config.workbenchUserInfo(AddOrEditUserActivity.this,workbenchUser,-4);
                        UIUtils.toastMessage(AddOrEditUserActivity.this, "添加成功");
                        finish();
                    }
                    break;
                case 1062:
                    // Only subgroups become rows; the first row of each parent carries the
                    // parent's name, and later rows carry an empty name.
                    String[] split = groupIds.split(",");
                    List<Visitable> list = new ArrayList<>();
                    for (ContactsGroup contactsGroup : (List<ContactsGroup>) msg.obj) {
                        List<ContactsGroup> sun = contactsGroup.getSubgroup();
                        if (sun != null && sun.size() > 0) {
                            for (int j = 0; j < sun.size(); j++) {
                                ContactsGroup sunCon = sun.get(j);
                                GroupVisitable groupVisitable = new GroupVisitable();
                                groupVisitable.setGroupId(contactsGroup.getGroupId());
                                if (j == 0) {
                                    groupVisitable.setGroupName(contactsGroup.getGroupName());
                                } else {
                                    groupVisitable.setGroupName("");
                                }
                                groupVisitable.setSubgroupId(sunCon.getGroupId());
                                groupVisitable.setSubgroup(sunCon.getGroupName());
                                groupVisitable.setSelectStatus(1);
                                list.add(groupVisitable);
                            }
                        }
                    }
                    String groupName = "";
                    // Matches follow the order of ids in groupIds, so groupIds "15,12" with
                    // subgroups 12 "A" and 15 "B" gives "B,A," and then "B,A". An empty groupIds
                    // splits into [""], which matches no id.
                    for (String id : split) {
                        for (Visitable visitable : list) {
                            GroupVisitable groupVisitable = (GroupVisitable) visitable;
                            if (id.equals("" + groupVisitable.getSubgroupId())) {
                                groupName += groupVisitable.getSubgroup() + ",";
                                selectGroup.add(groupVisitable);
                            }
                        }
                    }
                    // Strip the trailing comma; with no match the group field keeps its current
                    // text.
                    if (groupName.length() > 0) {
                        groupName = groupName.substring(0, groupName.length() - 1);
                        groupEt.setText(groupName);
                    }
                    break;
                case 1050:
                    UIUtils.toastMessage(AddOrEditUserActivity.this, "修改成功");
                    // workbenchUser is only set after a 1047 reply, so a plain edit instead
                    // returns -1, the platform's RESULT_OK value, to the caller.
                    if(workbenchUser!=null){
                        Config.workbenchUserInfo(AddOrEditUserActivity.this, workbenchUser, -4);
                    }else {
                        setResult(-1);
                    }
                    finish();
                    break;
                case 1077:
                    // After a white-list add, set the white-list refresh flag and close.
                    Config.IS_REFRESH_WHITE_LIST_USER = true;
                    UIUtils.toastMessage(AddOrEditUserActivity.this,"添加成功");
                    finish();
                    break;
                case 1048:
                case 1051:
                case 1078:
                    // The failure messages show msg.obj's text as a toast and leave the form open
                    // for another try.
                    ToastUtils.toastMessage(AddOrEditUserActivity.this, msg.obj.toString());
                    break;
            }
        };
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the group picker's reply with result code 1009 is handled; any other result leaves
        // the selection untouched.
        if (requestCode == 1008 && resultCode == 1009) {
            List<GroupVisitable> group = (List<GroupVisitable>) data.getSerializableExtra("selectGroup");
            selectGroup = group;
            groupIds = "";
            String name = "";
            for (GroupVisitable info : group) {
                name += info.getSubgroup() + ",";
                groupIds += info.getSubgroupId() + ",";
            }
            // The length > 1 checks strip the trailing comma: two subgroups (3 "A") and (7 "B")
            // give groupIds "3,7" and the name "A,B", while an empty list leaves both empty.
            if(groupIds.length()>1) {
                groupIds = groupIds.substring(0, groupIds.length() - 1);
            }
            if (name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }
            groupEt.setText("" + name);
        }
    }
}
