/*
 * A full-screen card that shows one CallUserInfo and offers save to phone book, start phone
 * meeting, edit and back. Calling, editing and permission handling are delegated to the presenter.
 * Saving needs WRITE_CONTACTS. Once that is granted, the stored "remind_tip" preference decides
 * whether a confirmation dialog appears or the contact is saved at once. setCallUserInfo must run
 * before any action, since every action reads callUserInfo.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IPhoneMeetingContract;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.PhoneInfoUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.nativeapi.adaptor.CallUserInfo;
import com.drabefen.onlinecall.utils.SharedPreferencesUtils;
import com.wbtech.ums.UmsAgent;

public class ContactInfoDialog extends FullScreenWithStatusBarDialog implements View.OnClickListener {
    Button backButton;
    TextView nameTextView;
    TextView editTextView;
    TextView phoneTextView;
    TextView emailTextView;
    TextView rankTextView;
    TextView inputCompanyTextView;
    TextView addressTextView;
    TextView openPhoneMeetingTextView;
    TextView savePhoneBookTextView;
    private CallUserInfo callUserInfo;
    private DoubleButtonDialog saveUserToPhoneBook;
    private IPhoneMeetingContract.IPhoneMeetingPresenter presenter;

    public ContactInfoDialog(Context context, IPhoneMeetingContract.IPhoneMeetingPresenter presenter) {
        super(context, ScreenUtils.isPortrait(context));
        setContentView(R.layout.fsmeeting_dialog_contact_info);
        findView();
        this.presenter = presenter;
        // context is assigned before initValues, which builds the confirmation dialog from it.
        this.context = context;
        initViews();
        initValues();
        initListener();
    }

    private void findView() {
        backButton = findViewById(R.id.btn_back);
        nameTextView =findViewById(R.id.tv_name);
        editTextView = findViewById(R.id.tv_edit);
        phoneTextView = findViewById(R.id.tv_phone);
        emailTextView = findViewById(R.id.tv_email);
        rankTextView = findViewById(R.id.tv_rank);
        inputCompanyTextView = findViewById(R.id.tv_input_company);
        addressTextView = findViewById(R.id.tv_address);
        openPhoneMeetingTextView = findViewById(R.id.tv_open_phone_meeting);
        savePhoneBookTextView = findViewById(R.id.tv_save_phone_book);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initValues() {
        // The confirmation dialog is built once here and reused on every save click.
        saveUserToPhoneBook = DoubleButtonDialog.initInstance(context)
                .setTitle(context.getString(R.string.login_tip))
                .setContentData(context.getString(R.string.save_phone_book))
                .setLeftButtonText(context.getString(R.string.cancel))
                .setRightButtonText(context.getString(R.string.sure))
                .setLeftButtonColor(context.getResources().getColor(R.color.textcolor_28282d))
                .setRightButtonColor(context.getResources().getColor(R.color.textcolor_3290f6))
                .setCancelViewVisibility(View.VISIBLE)
                .setCheckListener(v -> {
                    // The checkbox toggles its own state and writes the same value to
                    // "remind_tip". A ticked box makes later save clicks skip this dialog.
                    if (saveUserToPhoneBook.isCheck()) {
                        saveUserToPhoneBook.setCheckState(false);
                        SharedPreferencesUtils.putBoolean("remind_tip", false);
                    } else {
                        saveUserToPhoneBook.setCheckState(true);
                        SharedPreferencesUtils.putBoolean("remind_tip", true);
                    }
                }).setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {
                        // Cancelling while the checkbox is visible resets "remind_tip" to false. A
                        // tick followed by cancel therefore still asks again next time.
                        if (saveUserToPhoneBook.getCancelViewVisibility()) {
                            SharedPreferencesUtils.putBoolean("remind_tip", false);
                        }
                        saveUserToPhoneBook.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        // Confirming saves the contact and leaves "remind_tip" as the checkbox set
                        // it.
                        savePhoneBook();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void initListener() {
        savePhoneBookTextView.setOnClickListener(this);
        openPhoneMeetingTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editTextView.setOnClickListener(this);
    }

    public void setCallUserInfo(CallUserInfo callUserInfo) {
        this.callUserInfo = callUserInfo;
        nameTextView.setText(callUserInfo.userNickname);
        phoneTextView.setText(callUserInfo.userPhoneNumber);
        emailTextView.setText(callUserInfo.email);
        rankTextView.setText(callUserInfo.rank);
        inputCompanyTextView.setText(callUserInfo.company);
        addressTextView.setText(callUserInfo.address);
    }

    private void savePhoneBook() {
        UmsAgent.onEvent(HstApplication.getContext(), "more_teleconference_save");
        // addContact reports success as a boolean, which selects the success or failure toast.
        if (PhoneInfoUtils.addContact(context, callUserInfo)) {
            ToastUtils.shortToast(context.getString(R.string.save_success));
        } else {
            ToastUtils.shortToast(context.getString(R.string.save_fail));
        }
    }

    private void callPhoneMeeting() {
        presenter.onCall(callUserInfo);
    }

    private void editInfo() {
        presenter.onEditContactInfo(callUserInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save_phone_book) {
            // With permission granted, "remind_tip" false (also the default) shows the
            // confirmation dialog, and true saves directly. Without permission, the request goes
            // out with code 1001, and this click does nothing further.
            if (presenter.checkPermissions(Manifest.permission.WRITE_CONTACTS)) {
                if (!SharedPreferencesUtils.getBoolean("remind_tip",false)) {
                    saveUserToPhoneBook.initShow();
                } else {
                    savePhoneBook();
                }
            } else {
                presenter.requestPermissions(Manifest.permission.WRITE_CONTACTS,1001);
            }
        } else if (id == R.id.tv_open_phone_meeting) {
            callPhoneMeeting();
        } else if (id == R.id.tv_edit) {
            editInfo();
        } else if (id == R.id.btn_back) {
            dismiss();
        }
    }
}
