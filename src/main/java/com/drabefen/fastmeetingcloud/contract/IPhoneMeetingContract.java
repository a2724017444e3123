/*
 * Presenter-only contract: acts on a CallUserInfo (call or edit) and checks or requests a named
 * permission with a caller-chosen request code.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.nativeapi.adaptor.CallUserInfo;

/**
 * 电话会议的联系人操作
 */
public interface IPhoneMeetingContract {

    interface IPhoneMeetingPresenter {
        void onCall(CallUserInfo info);

        void onEditContactInfo(CallUserInfo info);

        boolean checkPermissions(String permission);

        void requestPermissions(String permission, int requestCode);
    }
}
