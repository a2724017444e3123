/*
 * Shows and edits the auditFree flag of one contact, whose id arrives as the deleteId intent
 * extra, and lets the user remove that contact. onCreate asks WorkbenchBiz for the current value.
 * The reply on the handler sets the switch and only then attaches the listener, which sends each
 * toggle back through WorkbenchBiz. auditFree mirrors the switch as 1 or 0 and goes back to the
 * caller with result code 1010 on both back paths. Removal passes through a bottom sheet and then
 * a confirm dialog.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SwitchButton;
import com.tandong.bottomview.view.BottomView;

public class MaterialSettingActivity extends WhiteThemeBaseActivity {

    @BindView(R.id.title_tv)TextView titleTv;
    @BindView(R.id.open_check_sb)
    SwitchButton openSetSb;

    /**
     * Id of the contact being edited, taken from the intent; used by the query, the update and the
     * delete.
     */
    private String deleteId;

    private BottomView bottomView;

    /**
     * 1 when the switch is on, 0 when off; returned to the caller.
     */
    private int auditFree = 0;

    private  WorkbenchBiz workbenchBiz;

    /**
     * isOpen holds the user's last choice so a failed update can be undone; isSetFail marks that
     * the next listener call is that undo.
     */
    private boolean isOpen;
    private boolean isSetFail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_setting);
        deleteId = getIntent().getStringExtra("deleteId");
        if (workbenchBiz == null){
            workbenchBiz = new WorkbenchBizImpl(handler);
        }
        String token = app.getProperty("token");
        String userId= app.getProperty("workDeskOid");
        // The switch listener is attached only after this request answers with message 1083 or
        // 1084.
        workbenchBiz.getUserInfo(token,userId, deleteId);
        initView();
    }

    private void initView() {
        titleTv.setText("资料设置");
    }

    private void setListener(){
        // A call while isSetFail is set is the revert made by message 1051: the flag is cleared
        // and nothing is sent. Otherwise the choice is stored and sent as 1 or 0.
        openSetSb.setOnCheckedChangeListener((openSetSb, isChecked) -> {
            if (isSetFail){
                isSetFail = false;
                return;
            }
            isOpen = isChecked;
            String token = app.getProperty("token");
            String userId= app.getProperty("workDeskOid");
            auditFree = isChecked ? 1 : 0;
            workbenchBiz.updateUserPrivilege(token,userId,
                    deleteId,isChecked ? 1 : 0);
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // The switch is set before the listener is attached, so showing the stored value
                // does not send an update.
                case 1083:
                    auditFree = (int) msg.obj;
                    if (auditFree == 1){
                        openSetSb.setChecked(true);
                    }else {
                        openSetSb.setChecked(false);
                    }
                    setListener();
                    break;
                // Attaches the listener without changing the switch.
                case 1084:
                    setListener();
                    break;
                case 1047:
                    // Result code -1 is the value of RESULT_OK.
                    setResult(-1);
                    finish();
                    break;
                case 1048:
                    UIUtils.toastMessage(MaterialSettingActivity.this,msg.obj.toString());
                    break;
                case 1050:
                    UIUtils.toastMessage(MaterialSettingActivity.this,"设置成功");
                    break;
                case 1051:
                    // The update failed, so the switch is flipped back and auditFree restored. For
                    // example, the user turns it on (isOpen true, auditFree 1); on failure the
                    // switch goes off and auditFree returns to 0.
                    isSetFail = true;
                    openSetSb.setChecked(!isOpen);
                    auditFree = isOpen ? 0 : 1;
                    UIUtils.toastMessage(MaterialSettingActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @OnClick({R.id.back_img,R.id.del_contact_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_img:
                // Reports the current auditFree with result code 1010, the same as onBackPressed.
                Intent intent = new Intent();
                intent.putExtra("auditFree",auditFree);
                setResult(1010,intent);
                finish();
                break;
            case R.id.del_contact_tv:
                deleteContact();
                break;
        }
    }

    private void deleteContact() {
        bottomView = new BottomView(MaterialSettingActivity.this, R.style.BottomViewTheme_Defalut,
                R.layout.del_popup_window);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        View bottomViewGroup = bottomView.getView();
        TextView delTv = bottomViewGroup.findViewById(R.id.del_tv);
        TextView cancelTv = bottomViewGroup.findViewById(R.id.cancel_tv);
        // Removal needs two taps: the sheet's delete item opens a confirm dialog. Token and user
        // id are read at that moment.
        delTv.setOnClickListener(v -> {
            String token = app.getProperty("token");
            String userId= app.getProperty("workDeskOid");
            AlertDialog  normalDialog = new AlertDialog.Builder(MaterialSettingActivity.this).create();
            normalDialog.show();
            Window window = normalDialog.getWindow();
            // Without a window the dialog keeps its default content and no buttons are wired.
            if (window == null){return;}
            window.setContentView(R.layout.verify_dialog);
            TextView dialogTitle = window.findViewById(R.id.dialog_title);
            dialogTitle.setText("确认移除联系人？");
            TextView leftTv = window.findViewById(R.id.left_tv);
            leftTv.setText("取消");
            TextView rightTv = window.findViewById(R.id.right_tv);
            rightTv.setText("移除");
            leftTv.setOnClickListener(v1 -> {
                normalDialog.dismiss();
                bottomView.dismissBottomView();
            });
            rightTv.setOnClickListener(v12 -> {
                // Sends the delete through a new WorkbenchBizImpl on the same handler, with
                // arguments token, deleteId, userId; the dialog and the sheet close right away.
                WorkbenchBiz workbenchBiz = new WorkbenchBizImpl(handler);
                workbenchBiz.delUser(token,deleteId,userId);
                normalDialog.dismiss();
                bottomView.dismissBottomView();
            });
        });

        cancelTv.setOnClickListener(v -> bottomView.dismissBottomView());
    }

    @Override
    public void onBackPressed() {
        // Same result as the back image, so both ways out return auditFree.
        Intent intent = new Intent();
        intent.putExtra("auditFree",auditFree);
        setResult(1010,intent);
        super.onBackPressed();
    }
}
