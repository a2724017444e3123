/*
 * Shows a captured card image, sends it for recognition, and lets the user correct the result
 * before saving it either as a whitelist entry or as a contact with groups and remarks. onCreate
 * reads the image URI, card type and mid from the launching Intent through EasyCamera, and
 * initView then starts the upload at once. Every network and dialog outcome comes back to the
 * single handler, dispatched on msg.what. The handler fills the form, toasts, shows a replace
 * dialog or finishes. State is shared between steps through fields: the recognized info, the last
 * submitted tempUser, the workbenchUser built from the add response, and the chosen groupIds.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.teldalix.app.R;
import com.teldalix.biz.UpdataBiz;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.UpdataBizImpl;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.CardInfo;
import com.teldalix.entry.GroupVisitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ToastUtils;
import com.teldalix.utils.UIUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 添加白名单联系人
 */
public class WorkbenchAddContactsActivity extends WhiteThemeBaseActivity {

    /**
     * Each annotated view field is injected by ButterKnife from the layout id named in its
     * annotation.
     */
    @BindView(R.id.card_pic_img)
    ImageView cardImg;
    @BindView(R.id.name_tv)
    EditText nameEt;
    @BindView(R.id.company_tv)
    EditText companyEt;
    @BindView(R.id.position_tv)
    EditText positionEt;
    @BindView(R.id.phone_tv)
    EditText phoneEt;
    @BindView(R.id.email_tv)
    EditText emailEt;
    @BindView(R.id.name_clear_img)
    ImageView nameClearImg;
    @BindView(R.id.company_clear_img)
    ImageView companyClearImg;
    @BindView(R.id.position_clear_img)
    ImageView positionClearImg;
    @BindView(R.id.phone_clear_img)
    ImageView phoneClearImg;
    @BindView(R.id.email_clear_img)
    ImageView emailClearImg;
    @BindView(R.id.add_img)
    TextView addImg;
    /**
     * Made visible in uploadingCard and hidden again only by handler cases 1001 and 1002.
     */
    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.group_tv)
    TextView groupTv;
    @BindView(R.id.group_layout)
    RelativeLayout groupLayout;
    @BindView(R.id.group_line)
    View groupLine;
    @BindView(R.id.remarks_layout)
    RelativeLayout remarksLayout;
    @BindView(R.id.remarks_line)
    View remarksLine;
    @BindView(R.id.remarks_clear_img)
    ImageView remarksClearImg;
    @BindView(R.id.remarks_et)
    EditText remarksEt;
    /**
     * Its visibility also works as a flag: onClick makes the name field required only while this
     * tag is visible, which happens only when cardType is 5.
     */
    @BindView(R.id.company_must_tag)
    TextView companyMustTag;
    @BindView(R.id.position_must_tag)
    TextView positionMustTag;
    @BindView(R.id.email_must_tag)
    TextView emailMustTag;

    /**
     * Sent to the group picker as an extra, and replaced wholesale by the list the picker returns
     * in onActivityResult.
     */
    private List<GroupVisitable> selectGroup = new ArrayList<>();
    /**
     * Comma-joined subgroup ids built in onActivityResult; for example, ids 3 and 7 give "3,7". It
     * stays empty until a group is chosen and is sent only on the cardType 5 path.
     */
    private String groupIds = "";

    /**
     * Created once in onCreate; onClick and the replace dialog build their own local instances,
     * bound to the same handler.
     */
    private WorkbenchBiz workbenchBiz;
    /**
     * Created lazily in uploadingCard; case 1111 cancels its request tagged 1000 only when it
     * exists.
     */
    private UpdataBiz updataBiz;
    /**
     * Holds the first recognized card from case 1001; setCardInfo copies it into the form.
     */
    private CardInfo info;

    /**
     * Wraps the Audience parsed in case 1047 and is passed to Config.workbenchUserInfo with -4
     * when the add completes.
     */
    private WorkbenchUser workbenchUser;
    /**
     * Read from the Intent in onCreate and sent only through addWhiteListUser.
     */
    private String mid;//添加白名单时提交的标识

    /**
     * Comes from the Intent. A value of 5 shows the group and remark rows and submits through
     * addUser, while any other value submits through addWhiteListUser. Values 1 and 2 also close
     * CameraActivity in case 1111, and the value is passed on to distinguish.
     */
    private int cardType;
    /**
     * Resolved to a file path twice, once to display the picture and once to upload it.
     */
    private Uri resultUri;

    /**
     * The Audience last submitted from onClick; the replace button in case 1047 stamps it with the
     * existing contact id and resubmits it.
     */
    private Audience tempUser;

    /**
     * Does nothing while info is null. It puts the cursor at the end of the name and focuses that
     * field, so the name clear icon appears through its focus listener. Remarks and groups are not
     * touched.
     */
    private void setCardInfo() {
        if (info == null)
            return;

        nameEt.setText(info.getName());
        nameEt.setSelection(info.getName().length());
        nameEt.requestFocus();

        companyEt.setText(info.getOrgName());
        phoneEt.setText(info.getMobile());
        positionEt.setText(info.getPositionName());
        emailEt.setText(info.getEmail());
    }

    /**
     * Single callback for UpdataBizImpl, WorkbenchBizImpl and the exit hint, all of which receive
     * this handler. It is built during field initialization on the main thread, so the view
     * updates below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<CardInfo> info;
            CardInfo item;
            switch (msg.what) {
                // Only the first entry of the list is used. A null or empty list leaves info
                // unchanged, so setCardInfo may do nothing, yet the toast still shows and the
                // progress layout still hides.
                case 1001:
                    info = (List<CardInfo>) msg.obj;
                    if (info != null && info.size() > 0) {
                        item = info.get(0);
                        WorkbenchAddContactsActivity.this.info = item;
                    }
                    setCardInfo();
                    UIUtils.toastMessage(WorkbenchAddContactsActivity.this, "\u8bc6\u522b\u5b8c\u6210");
                    progressLayout.setVisibility(View.GONE);
                    break;

                // Shows the message text and hides the progress layout; the form stays as it was
                // for manual entry.
                case 1002:
                    UIUtils.toastMessage(WorkbenchAddContactsActivity.this, msg.obj.toString());
                    progressLayout.setVisibility(View.GONE);
                    break;
                // Sets the static refresh flag before closing.
                case 1077:
                    Config.IS_REFRESH_WHITE_LIST_USER = true;
                    UIUtils.toastMessage(WorkbenchAddContactsActivity.this, "\u6dfb\u52a0\u767d\u540d\u5355\u6210\u529f");
                    finish();
                    break;
                // Both codes only toast, so the screen stays open and the user can edit and submit
                // again.
                case 1078:
                case 3002:
                    ToastUtils.toastMessage(WorkbenchAddContactsActivity.this, msg.obj.toString());
                    break;
                // Cancels the upload request tagged 1000 when updataBiz exists. For card types 1
                // and 2 it also closes CameraActivity. It then clears EasyCamera's stored URIs and
                // finishes.
                case 1111:
                    if (updataBiz != null) {
                        updataBiz.cancelHttp(1000);
                    }
                    if (2 == cardType || 1 == cardType) {
                        After468Exit();
                    }
                    EasyCamera.clearUris();
                    finish();
                    break;

                // Closes CameraActivity regardless of cardType, then broadcasts the batch action
                // with cardNumber 1 before finishing.
                case 3001:
                    After468Exit();
                    Intent intent = new Intent();
                    intent.setAction("com.teldalix.activity.CardListActivity.batchCard");
                    intent.putExtra("cardNumber", 1);
                    sendBroadcast(intent);
                    finish();
                    break;

                // The JSON is re-serialized to a string so Gson can map it onto Audience. A
                // contactId key, when present, is copied into the id separately, and workbenchUser
                // is created on first use.
                case 1047:
                    JSONObject object = (JSONObject) msg.obj;
                    final Audience audience = new Gson().fromJson(object.toString(), Audience.class);
                    if (object.containsKey("contactId")) {
                        audience.setId(object.getInteger("contactId"));
                    }
                    if (workbenchUser == null) {
                        workbenchUser = new WorkbenchUser();
                    }
                    workbenchUser.setAudience(audience);
                    // The replace dialog appears only when isExist is present and true; a missing
                    // or empty existTip falls back to the built-in prompt.
                    if (object.containsKey("isExist") && object.getBoolean("isExist")) {
                        String existTip = object.getString("existTip");
                        if (StringUtils.isEmpty(existTip)) {
                            existTip = "\u60a8\u5df2\u6dfb\u52a0\u8be5\u7528\u6237,\u662f\u5426\u66ff\u6362\n\u8be5\u7528\u6237\u539f\u6709\u7684\u540d\u7247\u4fe1\u606f?";
                        }
                        // The dialog is shown before its window is customized, because the content
                        // view and texts are set on the window that show() creates. The 278 dp
                        // width is converted to pixels through DensityUtil.
                        final AlertDialog dialog = new AlertDialog.Builder(WorkbenchAddContactsActivity.this).create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        // Without a window the case ends here, and nothing below in this branch
                        // runs.
                        if (window == null) return;
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = DensityUtil.dp2px(278);
                        window.setGravity(Gravity.CENTER);
                        window.setContentView(R.layout.verify_dialog);
                        TextView titleTv = (TextView) window.findViewById(R.id.dialog_title);
                        titleTv.setText(existTip);
                        TextView leftTv = (TextView) window.findViewById(R.id.left_tv);
                        leftTv.setText("\u53d6\u6d88");
                        TextView rightTv = (TextView) window.findViewById(R.id.right_tv);
                        rightTv.setText("\u66ff\u6362");

                        leftTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Sends tempUser as an update to the contact id taken from the response,
                        // converted to a string. The outcome comes back through this same handler.
                        rightTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                tempUser.setContactUid(audience.getId()+"");
                                WorkbenchBiz workbenchBiz = new WorkbenchBizImpl(handler);
                                String workDeskOid = app.getProperty("workDeskOid");
                                workbenchBiz.UpdateUserCard(app.getProperty("token"),
                                        workDeskOid,tempUser);
                            }
                        });

                    } else {
                        // New contact path: workbenchUser is handed on with -4 and the screen
                        // closes.
                        Config.workbenchUserInfo(WorkbenchAddContactsActivity.this, workbenchUser, -4);
                        UIUtils.toastMessage(WorkbenchAddContactsActivity.this, "\u65b0\u589e\u6210\u529f");
                        finish();
                    }

                    break;
                case 1048:
                    ToastUtils.toastMessage(WorkbenchAddContactsActivity.this, msg.obj.toString());
                    break;
                // Performs the same hand-off as the new-contact path in case 1047, but with a
                // different toast.
                case 1050:
                    UIUtils.toastMessage(WorkbenchAddContactsActivity.this, "\u6dfb\u52a0\u6210\u529f");
                    Config.workbenchUserInfo(WorkbenchAddContactsActivity.this, workbenchUser, -4);
                    finish();
                    break;
                case 1051:
                    UIUtils.toastMessage(WorkbenchAddContactsActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Walks the app's activity list and finishes the first CameraActivity found, stopping there.
     * It does nothing if there is none.
     */
    private void  After468Exit(){
        // 关闭拍照Activity
        for(Activity activity : app.getActivityList()){
            if(activity instanceof CameraActivity){
                activity.finish();
                break;
            }
        }
    }

    /**
     * The Intent values must be read before initView, because initView depends on cardType and
     * resultUri and starts the upload immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_add_contacts);
        Intent intent = getIntent();
        resultUri = EasyCamera.getOutput(intent);
        cardType = EasyCamera.getCardType(intent);
        mid = EasyCamera.getMid(intent);
        if (workbenchBiz == null) {
            workbenchBiz = new WorkbenchBizImpl(handler);
        }
        initView();
    }

    /**
     * For cardType 5 this shows the group and remark rows and the must tag. Other types hide the
     * tag with INVISIBLE, which keeps its space in the layout. Each field's clear icon shows only
     * while that field has focus. The method ends by starting recognition.
     */
    private void initView() {
        if (5 == cardType){
            groupLayout.setVisibility(View.VISIBLE);
            groupLine.setVisibility(View.VISIBLE);

            remarksLayout.setVisibility(View.VISIBLE);
            remarksLine.setVisibility(View.VISIBLE);
            titleTv.setText("\u6dfb\u52a0\u8054\u7cfb\u4eba");
            companyMustTag.setVisibility(View.VISIBLE);
        }else {
            titleTv.setText("\u6dfb\u52a0\u767d\u540d\u5355");
            companyMustTag.setVisibility(View.INVISIBLE);
        }

        // The same URI is resolved again in uploadingCard for the upload list.
        String picPath = FileUtils.getRealFilePath(this, resultUri);
        GlideCatchUtil.getInstance().ImageLoading(this, new File(picPath), cardImg);
        nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameClearImg.setVisibility(View.VISIBLE);
                } else {
                    nameClearImg.setVisibility(View.GONE);
                }
            }
        });

        companyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    companyClearImg.setVisibility(View.VISIBLE);
                } else {
                    companyClearImg.setVisibility(View.GONE);
                }
            }
        });
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneClearImg.setVisibility(View.VISIBLE);
                } else {
                    phoneClearImg.setVisibility(View.GONE);
                }
            }
        });
        positionEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    positionClearImg.setVisibility(View.VISIBLE);
                } else {
                    positionClearImg.setVisibility(View.GONE);
                }
            }
        });
        emailEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailClearImg.setVisibility(View.VISIBLE);
                } else {
                    emailClearImg.setVisibility(View.GONE);
                }
            }
        });
        remarksLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    remarksClearImg.setVisibility(View.VISIBLE);
                } else {
                    remarksClearImg.setVisibility(View.GONE);
                }
            }
        });
        uploadingCard();
    }

    /**
     * The progress layout stays visible until the handler gets 1001 or 1002. The request carries a
     * one-element path list, the cardType and the stored token.
     */
    private void uploadingCard() {
        progressLayout.setVisibility(View.VISIBLE);
        if (updataBiz == null) {
            updataBiz = new UpdataBizImpl(WorkbenchAddContactsActivity.this, handler);
        }
        String picPath = FileUtils.getRealFilePath(this, resultUri);
        List<String> orgPicPaths = new ArrayList<>();
        orgPicPaths.add(picPath);

        updataBiz.distinguish(cardType, orgPicPaths, app.getProperty("token"));
    }


    /**
     * The Config.isNotFastClick gate drops rapid repeat taps on every listed view, including the
     * clear icons.
     */
    @OnClick({R.id.back_img, R.id.name_clear_img, R.id.company_clear_img, R.id.add_img, R.id.phone_clear_img,
            R.id.position_clear_img, R.id.email_clear_img,R.id.group_tv,R.id.select_group_img,R.id.remarks_clear_img})
    public void onClick(View view) {
        if (!Config.isNotFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_img:
                exit();
                break;
            case R.id.name_clear_img:
                nameEt.setText("");
                break;
            case R.id.company_clear_img:
                companyEt.setText("");
                break;
            case R.id.position_clear_img:
                positionEt.setText("");
                break;
            case R.id.phone_clear_img:
                phoneEt.setText("");
                break;
            case R.id.email_clear_img:
                emailEt.setText("");
                break;
            case R.id.remarks_clear_img:
                remarksEt.setText("");
                break;
            // Checks run in order, and the first failure toasts and returns without sending
            // anything. Name is required only while companyMustTag is visible, company is always
            // required, and at least one of phone or email is needed. For example, with cardType
            // 0, an empty name, company "X" and email "a@b", all checks pass.
            case R.id.add_img:
                String name = nameEt.getText().toString().trim();
                String company = companyEt.getText().toString().trim();
                String position = positionEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                String email = emailEt.getText().toString().trim();
                String remarks = remarksEt.getText().toString().trim();

                if(companyMustTag.getVisibility() ==  View.VISIBLE&&  StringUtils.isEmpty(name)){
                    ToastUtils.toastMessage(this, "\u8bf7\u586b\u5199\u59d3\u540d");
                    return;
                }

                if (StringUtils.isEmpty(company)) {
                    ToastUtils.toastMessage(this, "\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");
                    return;
                }

                if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(email)) {
                    ToastUtils.toastMessage(this, "\u624b\u673a/\u90ae\u7bb1\u5fc5\u586b\u5176\u4e00");
                    return;
                }
                String property = app.getProperty("token");
                String workDeskOid = app.getProperty("workDeskOid");

                // This local instance reports to the same handler, so responses reach the cases
                // above.
                WorkbenchBiz workbenchBiz = new WorkbenchBizImpl(handler);
                Audience audience = new Audience();
                audience.setNickName(name);
                audience.setCompanyName(company);
                audience.setPosition(position);
                audience.setMobile(phone);
                audience.setEmail(email);
                // Group ids and remarks are attached only for cardType 5, which goes through
                // addUser with type 5. Every other type goes through addWhiteListUser with mid,
                // and position may be empty on either path.
                if(5 == cardType){
                    audience.setGroupIds(groupIds);
                    audience.setRemark(remarks);
                    workbenchBiz.addUser(workDeskOid,property,5,audience);
                }else {

                    workbenchBiz.addWhiteListUser(workDeskOid, property, mid, audience);
                }
                // Kept so that the replace dialog in case 1047 can resubmit the same data.
                tempUser = audience;
                break;
            // Opens the picker with request code 1008; onActivityResult accepts its answer only
            // with result code 1009.
            case R.id.select_group_img:
            case R.id.group_tv:
                Intent intent = new Intent(this, SelectContactsGroupActivity.class);
                intent.putExtra("selectGroup", (Serializable)selectGroup);
                startActivityForResult(intent,1008);
                break;
        }

    }

    /**
     * Resets the contact-list refresh flag and shows a confirmation hint whose prompt depends on
     * whether cardType is 5. The hint gets the handler, so the user's choice is reported there.
     */
    private void exit() {
        Config.IS_REFRESH_CONTANCT_LIST = false;
        hidePad();

        HintUtils.showCardHint(WorkbenchAddContactsActivity.this,
                5 == cardType ?"\u653e\u5f03\u672c\u6b21\u6dfb\u52a0\u8054\u7cfb\u4eba\uff1f":"\u653e\u5f03\u672c\u6b21\u6dfb\u52a0\u767d\u540d\u5355\uff1f","\u653e\u5f03",
                "\u7ee7\u7eed\u6dfb\u52a0",handler);
    }


    /**
     * Both strings are rebuilt from scratch from the returned list, and the trailing comma is then
     * cut. For example, groups A (id 3) and B (id 7) give "A,B" and "3,7". An empty list leaves
     * both strings empty, and the length checks skip the trim.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1008&&
                resultCode == 1009){

            String s = "";
            groupIds = "";
            selectGroup = (List<GroupVisitable>) data.getSerializableExtra("selectGroup");
            for (GroupVisitable groupVisitable : selectGroup){
                s = s + groupVisitable.getSubgroup() +",";
                groupIds = groupIds +groupVisitable.getSubgroupId() + ",";
            }
            if (groupIds.length()>1){
                groupIds = groupIds.substring(0,groupIds.length()-1);
            }

            if (s.length()>1){
                s = s.substring(0,s.length()-1);
            }
            groupTv.setText(""+s);
        }
    }

    /**
     * Umeng page tracking is paired here and in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Routes back presses through exit so the confirmation hint shows; super is not called, so the
     * screen does not close directly.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
