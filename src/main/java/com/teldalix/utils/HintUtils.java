/*
 * Builds custom AlertDialog prompts from app layouts: a bind-phone hint, a real-name verification
 * hint, a status hint, offline-enrollment hints and a card hint. All but showVerify store their
 * dialog in the shared static hintDialog, so each call replaces the reference that getMyDialog
 * returns and that the button listeners dismiss; showVerify uses verifyDialog. Each method shows
 * the dialog before setting the window's content view, then fills texts and wires buttons, and
 * several report a button press to the caller's Handler as an empty message with code 1111 or
 * 2222.
 */
package com.teldalix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldalix.activity.RealNameActivity;
import com.teldalix.activity.UserSaveActivity;
import com.teldalix.app.R;

public class HintUtils {
    /**
     * Holds the most recently created hint dialog; every method except showVerify replaces it.
     */
    protected static AlertDialog hintDialog;
    protected static AlertDialog verifyDialog;

    /**
     * Returns null until one of the hint methods has run.
     */
    public static AlertDialog getMyDialog(){
        if (hintDialog != null){
            return hintDialog;
        }
        return null;
    }
    /**
     * 未绑定手机号提醒
     */
    public static void showHint(final Context context){
        // Nothing is shown unless the isShowBind preference is true; the dialog is then
        // non-cancelable, so only its two buttons close it.
        boolean isShowBind = PreferencesUtils.getBoolean(context, "isShowBind", false);

        if (isShowBind ){
            hintDialog = new AlertDialog.Builder(context).create();
            hintDialog.setCancelable(false);
            // show() runs before setContentView because AlertDialog installs its own layout when
            // first shown; setting the custom layout afterwards keeps it from being overwritten.
            hintDialog.show();
            Window window = hintDialog.getWindow();
            // The same unattestation layout serves both prompts; this one hides the verification
            // block and shows the binding block.
            window.setContentView(R.layout.unattestation);
            View attestLinear = window.findViewById(R.id.attested_layout);
            attestLinear.setVisibility(View.GONE);
            View bindLinear = window.findViewById(R.id.binding_layout);
            bindLinear.setVisibility(View.VISIBLE);
            TextView hint_tv = (TextView)window.findViewById(R.id.hint_tv);
            hint_tv.setText(setSpanString());
            TextView cancel_tv = (TextView)window.findViewById(R.id.close_img);
            cancel_tv.setText("跳过");
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintDialog.dismiss();
                }
            });
            TextView go_verify = (TextView)window.findViewById(R.id.go_attestation_tv);
            go_verify.setText("去绑定");
            go_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(context, UserSaveActivity.class);
                    // After closing the dialog, opens UserSaveActivity with isThirdBind set to
                    // true.
                    intent.putExtra("isThirdBind", true);
                    context.startActivity(intent);
                }
            });
        }
    }
    /**
     * 未认证提醒
     */
    public static void showVerify(final Context context, String userName, String benefit){
        // Kept in its own static field, so a verification dialog and a hint dialog can be
        // referenced at once; this dialog stays cancelable.
        verifyDialog = new AlertDialog.Builder(context).create();
        verifyDialog.show();
        Window window = verifyDialog.getWindow();
        window.setContentView(R.layout.unattestation);
        TextView verify_tv = (TextView)window.findViewById(R.id.hint_tv);
        View attestLinear = window.findViewById(R.id.attested_layout);
        attestLinear.setVisibility(View.VISIBLE);
        View bindLinear = window.findViewById(R.id.binding_layout);
        bindLinear.setVisibility(View.GONE);
        // userName must not be null, since setHintString measures its length.
        verify_tv.setText(setHintString(userName,benefit));
        window.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });
        window.findViewById(R.id.go_attestation_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RealNameActivity.class);
                context.startActivity(intent);
                verifyDialog.dismiss();
            }
        });
    }

    /**
     * 状态提示
     */

    public static void showMeetStautsHint(Context context, String hintContent, String otherSide){
        // Passes a null Handler, so the button only closes the dialog.
        newDialog(context, hintContent, otherSide, null);

    }
    /**
     * jumpFunction is the button label; a press sends 2222 to handler when one is given, then
     * dismisses whatever hintDialog refers to at that moment, which is this dialog unless another
     * hint call replaced it.
     */
    public static void newDialog(Context context, String hintContent, String jumpFunction, final Handler handler){
        hintDialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
        hintDialog.show();
        Window window = hintDialog.getWindow();
        window.setContentView(R.layout.hint_binding);
        ((TextView)window.findViewById(R.id.hint_content_tv)).setText(hintContent);
        final TextView jump = (TextView)window.findViewById(R.id.jump_binding_tv);
        jump.setText(jumpFunction);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null){
                    handler.sendEmptyMessage(2222);
                }
                hintDialog.dismiss();
            }
        });
    }


    /**
     * 线下报名结果提示
     */

    public static void showOfflineEnrollResultHint(Context context, String time, String address, String jumpFunction){
        // Shows time and address; the single button only closes the dialog and notifies no one.
        hintDialog = new AlertDialog.Builder(context).create();
        hintDialog.show();
        Window window = hintDialog.getWindow();
        window.setContentView(R.layout.offline_enroll_result_hint);
        ((TextView)window.findViewById(R.id.time_tv)).setText(time);
        ((TextView)window.findViewById(R.id.address_tv)).setText(address);
        final TextView jump = (TextView)window.findViewById(R.id.jump_binding_tv);
        jump.setText(jumpFunction);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
    }

    /**
     * 线下报名中途退出或继续报名时提示
     */
    public static void showOfflineEnrollHint(Context context, String hintContent, final String cancel, final String determine, final Handler handler){
        hintDialog = new AlertDialog.Builder(context).create();
        hintDialog.show();
        final Window window = hintDialog.getWindow();
        window.setContentView(R.layout.offline_enroll_hint);
        ((TextView)window.findViewById(R.id.hint_content_tv)).setText(hintContent);
        final TextView cancelTv = (TextView)window.findViewById(R.id.cancel_tv);
        cancelTv.setText(cancel);
        cancelTv.setOnClickListener(v -> {
            // The cancel button reports 1111 only when its label is exactly 退出; any other label
            // just closes.
            if ("退出".equals(cancelTv.getText().toString())){
                handler.sendEmptyMessage(1111);
            }
            hintDialog.dismiss();
        });
        final TextView jump = (TextView)window.findViewById(R.id.ok_tv);
        jump.setText(determine);
        jump.setOnClickListener(v -> {
            // The confirm button reports 1111 for every label except 继续报名, so handler must be
            // non-null whenever either branch can fire.
            if (!"继续报名".equals(jump.getText().toString())){
                handler.sendEmptyMessage(1111);
            }
            hintDialog.dismiss();
        });
    }

    /**
     * 名片提醒
     */
    public static void showCardHint(Context context, String hintContent, final String cancel, final String determine, final Handler handler){
        hintDialog = new AlertDialog.Builder(context).create();
        hintDialog.show();
        final Window window = hintDialog.getWindow();
        window.setContentView(R.layout.card_hint);
        ((TextView)window.findViewById(R.id.hint_content_tv)).setText(hintContent);
        final TextView cancelTv = (TextView)window.findViewById(R.id.cancel_tv);
        cancelTv.setText(cancel);
        cancelTv.setOnClickListener(v -> {
            // Both buttons always notify here, cancel with 1111 and confirm with 2222, so handler
            // is required.
            handler.sendEmptyMessage(1111);
            hintDialog.dismiss();
        });
        final TextView jump = (TextView)window.findViewById(R.id.ok_tv);
        jump.setText(determine);
        jump.setOnClickListener(v -> {
            handler.sendEmptyMessage(2222);
            hintDialog.dismiss();
        });
    }



    private static SpannableStringBuilder setSpanString(){
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder();

        spanStrBuilder.append("您目前是第三方帐号登录,请完善\n");

        // start marks where 手机/邮箱 begins; its five characters are exactly the colored range start
        // to start + 5.
        int start = spanStrBuilder.length();

        spanStrBuilder.append("手机/邮箱");

        spanStrBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#B6B05C")), start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStrBuilder.append("后可获得更多感兴趣的内容!");

        return spanStrBuilder;
    }

    private static  SpannableStringBuilder setHintString(String user_full_name, String recomend_progress){
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder();

        spanStrBuilder.append("亲爱的" + " ");

        // 亲爱的 plus the space is 4 characters, so a three-character name is colored from 4 to 7;
        // benefit is spliced unchanged into the closing sentence.
        int start = spanStrBuilder.length();
        int end = start + user_full_name.length();

        spanStrBuilder.append(user_full_name);

        spanStrBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#C78E34")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStrBuilder.append("，您目前还未进行实名认证，请您立即进行实名认证，认证后可" + recomend_progress + "。");

        return spanStrBuilder;
    }
}
