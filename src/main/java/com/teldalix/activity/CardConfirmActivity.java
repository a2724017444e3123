/*
 * Shows a card photo with an editable form of its fields, then sends the confirmed fields down one
 * of several paths chosen by cardType and the global Config.isScanning flag. onCreate reads the
 * image Uri, card type and mid from the launching intent. Type 3 fills the form from a CardInfo
 * passed in, while every other type uploads the image for recognition. The biz objects are built
 * with the shared handler, whose message codes update the form, show toasts, re-enable the confirm
 * button, return a result or finish. The info field links recognition, the form and the returned
 * result.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.WindowUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @name CardConfirmActivity
 * 名片分析结果展示
 */
public class CardConfirmActivity extends BaseActivity implements CustomAdapt {

    @BindView(R.id.card_pic_img)
    ImageView cardImg;
    @BindView(R.id.name_tv)
    EditText nameEt;
    @BindView(R.id.company_tv)
    EditText companyEt;
    @BindView(R.id.phone_tv)
    EditText phoneEt;
    @BindView(R.id.department_tv)
    EditText departmentEt;
    @BindView(R.id.position_tv)
    EditText positionEt;
    @BindView(R.id.email_tv)
    EditText emailEt;
    @BindView(R.id.name_clear_img)
    ImageView nameClearImg;
    @BindView(R.id.company_clear_img)
    ImageView companyClearImg;
    @BindView(R.id.phone_clear_img)
    ImageView phoneClearImg;
    @BindView(R.id.department_clear_img)
    ImageView departmentClearImg;
    @BindView(R.id.position_clear_img)
    ImageView positionClearImg;
    @BindView(R.id.email_clear_img)
    ImageView emailClearImg;
    @BindView(R.id.department_layout)
    RelativeLayout departmentLayout;
    @BindView(R.id.department_line)
    View departmentLine;
    @BindView(R.id.position_must_tag)
    TextView positionMustTag;
    @BindView(R.id.email_must_tag)
    TextView emailMustTag;
    @BindView(R.id.department_must_tag)
    TextView departmentMustTag;
    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    /**
     * Image Uri read from the launching intent; it is shown in cardImg, uploaded for recognition
     * and put into the result intents as outputUri.
     */
    private Uri resultUri;
    /**
     * Selects the flow: 3 arrives with prefilled info and skips upload, 1 submits an
     * authentication, 3 and 4 return the edited info to the caller, and 1 or 2 also close
     * CameraActivity when the user gives up.
     */
    private int cardType;
    /**
     * Passed on only to submitAuthentication for cardType 1.
     */
    private String mid;
    /**
     * Holds the recognized or passed-in card, then is overwritten by the form values on confirm
     * and returned to the caller.
     */
    private CardInfo info;
    /**
     * Set only when a scanning-mode add request is sent, so the replace button shown after a
     * duplicate reply can resend the same contact with its uid.
     */
    private Audience tempUser;//临时存储联系人，扫码

    /**
     * Created lazily in uploadingCard, so it stays null for cardType 3, which is why the give-up
     * path checks it before cancelling.
     */
    private UpdataBiz updataBiz;
    private WorkbenchBiz workbenchBiz;

    /**
     * Wraps the contact returned by the add request; it is handed to Config.workbenchUserInfo with
     * -4 once the add or the replace succeeds.
     */
    private WorkbenchUser workbenchUser;

    /**
     * Copies info into the six fields and does nothing while info is null, so a failed or empty
     * recognition leaves the form blank. Giving the name field focus also makes its clear icon
     * visible through the focus listener set in initView.
     */
    private void setCardInfo() {
        if (info != null) {
            nameEt.setText(info.getName());
            // Places the cursor after the last character of the name so typing appends to it.
            nameEt.setSelection(info.getName().length());
            nameEt.requestFocus();
            companyEt.setText(info.getOrgName());
            phoneEt.setText(info.getMobile());
            departmentEt.setText(info.getDepartmentName());
            positionEt.setText(info.getPositionName());
            emailEt.setText(info.getEmail());
        }
    }

    /**
     * Receives every result from updataBiz, workbenchBiz, the local WorkbenchBizImpl instances and
     * the exit hint, dispatching on msg.what; failure codes carry their message text in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // card recognized
                    confirmTv.setVisibility(View.VISIBLE);
                    // Only the first recognized card is used; any further entries in the list are
                    // ignored, and an empty or null list keeps the previous info.
                    List<CardInfo> list = (List<CardInfo>) msg.obj;
                    if (list != null && list.size() > 0) {
                        info = list.get(0);
                    }
                    setCardInfo();
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 1002:
                    // card recognition failed
                    confirmTv.setVisibility(View.VISIBLE);
                    // Reached when recognition fails; the progress overlay is hidden either way so
                    // the user can fill the form by hand.
                    UIUtils.toastMessage(CardConfirmActivity.this, msg.obj.toString());
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 1047:
                    // contact added from scanning
                    Config.IS_REFRESH_CONTANCT_LIST = true;
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    // Gson maps the reply JSON onto Audience, and a contactId key, when present,
                    // overrides the id so the replace request can use it.
                    Audience newWorkbenchUser = new Gson().fromJson(jsonObj.toString(), Audience.class);
                    if (jsonObj.containsKey("contactId")) {
                        newWorkbenchUser.setId(jsonObj.getInteger("contactId"));
                    }
                    if(workbenchUser==null) {
                        workbenchUser = new WorkbenchUser();
                    }
                    workbenchUser.setAudience(newWorkbenchUser);
                    // A duplicate reply keeps the activity open and asks before replacing; the
                    // server's existTip is shown, or a default prompt when it is empty.
                    if (jsonObj.containsKey("isExist") && jsonObj.getBoolean("isExist")) {
                        String tipStr = jsonObj.getString("existTip");

                        if (StringUtils.isEmpty(tipStr))
                            tipStr = "您已添加该用户,是否替换\n该用户原有的名片信息?";

                        final AlertDialog dialog = new AlertDialog.Builder(CardConfirmActivity.this).create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        // Without a window the dialog cannot be laid out, so the handler stops
                        // there and the activity stays open.
                        if (window == null) {
                            return;
                        }

                        // Width is 278dp converted to pixels and set before setContentView swaps
                        // in the custom layout.
                        window.getAttributes().width = (int) DensityUtil.dp2px(278);
                        window.setGravity(Gravity.CENTER);
                        window.setContentView(R.layout.verify_dialog);
                        TextView titleTv = window.findViewById(R.id.dialog_title);
                        titleTv.setText(tipStr);
                        TextView leftTv = window.findViewById(R.id.left_tv);
                        leftTv.setText("取消");
                        TextView rightTv = window.findViewById(R.id.right_tv);
                        rightTv.setText("替换");
                        leftTv.setOnClickListener(v -> dialog.dismiss());
                        // Replacing reuses the contact built on confirm, adding the returned id as
                        // its contact uid; its outcome comes back as 1050 or 1051.
                        rightTv.setOnClickListener(v -> {
                            dialog.dismiss();
                            tempUser.setContactUid(newWorkbenchUser.getId() + "");
                            WorkbenchBiz workbenchBiz = new WorkbenchBizImpl(handler);
                            String wdoid = app.getProperty("workDeskOid");
                            workbenchBiz.UpdateUserCard(app.getProperty("token"), wdoid, tempUser);
                        });
                        return;
                    }
                    Config.workbenchUserInfo(CardConfirmActivity.this,workbenchUser,-4);
                    UIUtils.toastMessage(CardConfirmActivity.this, "新增成功");
                    finish();
                    break;
                case 1048:
                case 3002:
                    // Confirm was made unclickable on submit, so each failure code re-enables it
                    // before showing the error.
                    confirmTv.setClickable(true);
                    UIUtils.toastMessage(CardConfirmActivity.this, msg.obj.toString());
                    break;
                case 1050:
                    // existing contact's card replaced
                    UIUtils.toastMessage(CardConfirmActivity.this, "保存成功");
                    // Same follow-up as a fresh add: the wrapped contact is passed to
                    // Config.workbenchUserInfo and the screen closes.
                    Config.workbenchUserInfo(CardConfirmActivity.this,workbenchUser,-4);
                    finish();
                    break;
                case 1051:
                    confirmTv.setClickable(true);
                    UIUtils.toastMessage(CardConfirmActivity.this, msg.obj.toString());
                    break;
                case 1111:
                    // user gave up in the exit hint
                    if (updataBiz != null) {
                        // Called with 1000 on the upload helper, which exists only when
                        // recognition was started.
                        updataBiz.cancelHttp(1000);
                    }
                    // Types 1 and 2 came through CameraActivity, so the first CameraActivity in
                    // the app's activity list is closed as well; other types leave it open.
                    if (2 == cardType || 1 == cardType) {
                        List<Activity> list1 = app.getActivityList();
                        for (Activity aty : list1) {
                            if (aty instanceof CameraActivity) {
                                aty.finish();
                                break;
                            }
                        }
                    }
                    // Captured Uris are cleared so the abandoned photo is not reused.
                    EasyCamera.clearUris();
                    finish();
                    break;
                case 2001:
                    // authentication submitted
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("isSuccess", true);
                    resultIntent.putExtra("outputUri", resultUri);
                    resultIntent.putExtra("userAuditTxt", (String) msg.obj);
                    resultIntent.putExtra("cardInfo", info);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                case 2002:
                    confirmTv.setClickable(true);
                    UIUtils.toastMessage(CardConfirmActivity.this, (String) msg.obj);
                    break;
                case 3001:
                    // Closes the camera screen, tells listeners of the batch-card action that one
                    // card was added, then finishes.
                    for (Activity aty : app.getActivityList()) {
                        if (aty instanceof CameraActivity) {
                            aty.finish();
                            break;
                        }
                    }
                    Intent batchIntent = new Intent();
                    batchIntent.setAction("com.teldalix.activity.CardListActivity.batchCard");
                    batchIntent.putExtra("cardNumber", 1);
                    sendBroadcast(batchIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is applied only from API 19 up and before setContentView.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_card_confirm);
        Intent intent = getIntent();
        resultUri = EasyCamera.getOutput(intent);
        cardType = EasyCamera.getCardType(intent);
        mid = EasyCamera.getMid(intent);
        // Only type 3 is launched with an already filled CardInfo; other types get theirs from
        // recognition.
        if (3 == cardType) {
            info = intent.getParcelableExtra("cardInfo");
        }
        initView();
        if (workbenchBiz == null) {
            workbenchBiz = new WorkbenchBizImpl(handler);
        }
    }

    private void initView() {
        // The Uri is resolved to a file path so Glide can load the image from a File.
        String realPath = FileUtils.getRealFilePath(this, resultUri);

        GlideCatchUtil.getInstance().ImageLoading(this, new File(realPath), cardImg);

        // Each field shows its clear icon only while focused, so at most one clear icon is visible
        // at a time.
        nameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nameClearImg.setVisibility(View.VISIBLE);
            } else {
                nameClearImg.setVisibility(View.GONE);
            }
        });

        companyEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                companyClearImg.setVisibility(View.VISIBLE);
            } else {
                companyClearImg.setVisibility(View.GONE);
            }
        });

        phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                phoneClearImg.setVisibility(View.VISIBLE);
            } else {
                phoneClearImg.setVisibility(View.GONE);
            }
        });

        departmentEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                departmentClearImg.setVisibility(View.VISIBLE);
            } else {
                departmentClearImg.setVisibility(View.GONE);
            }
        });

        positionEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                positionClearImg.setVisibility(View.VISIBLE);
            } else {
                positionClearImg.setVisibility(View.GONE);
            }
        });

        emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                emailClearImg.setVisibility(View.VISIBLE);
            } else {
                emailClearImg.setVisibility(View.GONE);
            }
        });

        // Scanning mode marks position and email as required and hides the department row, which
        // that flow does not send.
        if (Config.isScanning) {
            positionMustTag.setVisibility(View.VISIBLE);
            emailMustTag.setVisibility(View.VISIBLE);
            departmentLayout.setVisibility(View.GONE);
            departmentLine.setVisibility(View.GONE);
        } else {
            positionMustTag.setVisibility(View.INVISIBLE);
            emailMustTag.setVisibility(View.INVISIBLE);
            departmentLayout.setVisibility(View.VISIBLE);
            departmentLine.setVisibility(View.VISIBLE);
        }

        // Type 3 already has its data, so the confirm button shows at once; other types keep it
        // hidden until recognition reports back through 1001 or 1002.
        if (3 == cardType) {
            confirmTv.setVisibility(View.VISIBLE);
            setCardInfo();
        } else {
            uploadingCard();
        }

    }

    /**
     * Shows the progress overlay and sends the image as a one-element file list with the card type
     * and token; the overlay is hidden again by handler cases 1001 and 1002.
     */
    private void uploadingCard() {
        progressLayout.setVisibility(View.VISIBLE);
        if (updataBiz == null) {
            updataBiz = new UpdataBizImpl(this, handler);
        }
        String filePath = FileUtils.getRealFilePath(CardConfirmActivity.this, resultUri);
        List<String> fileList = new ArrayList<>();
        fileList.add(filePath);
        updataBiz.distinguish(cardType, fileList, app.getProperty("token"));
    }

    @OnClick({R.id.back_img, R.id.name_clear_img, R.id.company_clear_img,
            R.id.phone_clear_img, R.id.department_clear_img, R.id.position_clear_img,
            R.id.email_clear_img, R.id.confirm_tv})
    public void onClick(View view) {
        // Clicks arriving too quickly after the previous one are dropped by Config.isNotFastClick.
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
            case R.id.phone_clear_img:
                phoneEt.setText("");
                break;
            case R.id.department_clear_img:
                departmentEt.setText("");
                break;
            case R.id.position_clear_img:
                positionEt.setText("");
                break;
            case R.id.email_clear_img:
                emailEt.setText("");
                break;
            case R.id.confirm_tv:
                // Values are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                String name = nameEt.getText().toString().trim();
                String company = companyEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                String department = departmentEt.getText().toString().trim();
                String position = positionEt.getText().toString().trim();
                String email = emailEt.getText().toString().trim();

                // Checks run in order name, company, phone, then position and email in scanning
                // mode; the first empty field gets a toast and nothing is submitted.
                if (StringUtils.isEmpty(name)) {
                    UIUtils.toastMessage(this, "请填写姓名");
                    break;
                }

                if (StringUtils.isEmpty(company)) {
                    UIUtils.toastMessage(this, "请填写公司名称");
                    break;
                }

                if (StringUtils.isEmpty(phone)) {
                    UIUtils.toastMessage(this, "请填写手机号码");
                    break;
                }

                if (Config.isScanning) {

                    if (StringUtils.isEmpty(position)) {
                        UIUtils.toastMessage(this, "请填写职位信息");
                        break;
                    }

                    if (StringUtils.isEmpty(email)) {
                        UIUtils.toastMessage(this, "请填写邮箱地址");
                        break;
                    }

                }
                // Blocks repeat submissions; handler failure codes 1048, 1051, 2002 and 3002 make
                // the button clickable again.
                confirmTv.setClickable(false);
                if (info == null) {
                    info = new CardInfo();
                }
                info.setName(name);
                info.setOrgName(company);
                info.setMobile(phone);
                info.setDepartmentName(department);
                info.setPositionName(position);
                info.setEmail(email);
                // Scanning mode adds the person as a contact with type 5 and skips the card-type
                // branches below; department is not sent. The reply arrives as 1047 or 1048.
                if (Config.isScanning) {
                    WorkbenchBiz workbenchBiz = new WorkbenchBizImpl(handler);
                    String wdoid = app.getProperty("workDeskOid");
                    String token = app.getProperty("token");
                    Audience workbenchUser = new Audience();
                    workbenchUser.setNickName(name);
                    workbenchUser.setCompanyName(company);
                    workbenchUser.setPosition(position);
                    workbenchUser.setMobile(phone);
                    workbenchUser.setEmail(email);
                    workbenchBiz.addUser(wdoid, token, 5, workbenchUser);
                    tempUser = workbenchUser;
                    break;
                }
                // Authentication goes through the upload helper, which exists because type 1
                // always uploads first; its reply arrives as 2001 or 2002, and the first-login
                // preference is removed once the request is sent.
                if (1 == cardType) {
                    updataBiz.submitAuthentication(info, app.getProperty("token"), cardType, mid);
                    if (PreferencesUtils.getBoolean(this, "isFirstLogin", false)) {
                        PreferencesUtils.deleteKey(this, "isFirstLogin");
                    }
                    break;
                }
                // Types 3 and 4 need no request: the edited info and image Uri go straight back to
                // the caller.
                if (4 == cardType || 3 == cardType) {
                    Intent intent = new Intent();
                    intent.putExtra("outputUri", resultUri);
                    intent.putExtra("cardInfo", info);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Hides the keyboard, then picks the hint wording by card type: authentication for 1, editing
     * for 3, card submission otherwise. The hint is given the handler, whose 1111 case does the
     * give-up cleanup.
     */
    private void exit() {
        hidePad();
        String title;
        String button;
        if (1 == cardType) {
            title = "放弃本次认证？";
            button = "继续认证";
        } else if (3 == cardType) {
            title = "放弃本次编辑？";
            button = "继续编辑";
        } else {
            title = "放弃本次名片提交？";
            button = "继续提交";
        }
        HintUtils.showCardHint(CardConfirmActivity.this, title, "放弃", button, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System bars are hidden again on every resume, since they can reappear while the activity
        // is in the background.
        WindowUtil.hideSystemBar(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Back does not close the screen directly; it opens the same give-up hint as the back icon.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * AutoSize scales this screen against a 360dp design width.
     */
    @Override
    public float getSizeInDp() {
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

}
