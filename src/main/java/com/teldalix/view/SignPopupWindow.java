/*
 * Popup for typing and sending a question. It has an input field that rejects emoji, a send button
 * and an anonymity toggle. Send trims the text, refuses it if empty, passes it to the supplied
 * Handler as a Message with what 1000, and then closes the popup. The toggle flips the static
 * Config.isAnonymous flag and swaps its icon, so every instance shares the choice; the toggle view
 * itself starts out hidden.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignPopupWindow extends PopupWindow {

    private View mMenuView;
    private ContainsEmojiEditText msgET;
    private TextView sendTV;
    private TextView isAnonymousTV = null;
    /**
     * Receives the sent text; it must be non-null by the time send is tapped.
     */
    private Handler handler = null;


    public SignPopupWindow(Context context, Handler handler, int isAnonymous) {
        super(context);
        this.handler = handler;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.message_send_dialog, null);
        sendTV = mMenuView.findViewById(R.id.message_send_tv);
        msgET = mMenuView.findViewById(R.id.message_context_et);
        isAnonymousTV = mMenuView.findViewById(R.id.is_anonymous_tv);
        msgET.setFilters(new InputFilter[]{new InputFilter() {
            // A match anywhere in the inserted text rejects the whole insertion and shows a toast
            // each time.
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast.makeText(context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                    // Under the InputFilter contract, an empty result discards the inserted range,
                    // while null keeps the input as typed.
                    return "";
                }
                return null;
            }
        }});
        msgET.setHint("请输入问答内容");
        isAnonymousTV.setVisibility(View.GONE);

        // The starting icon reflects the shared flag, so a choice made in an earlier popup carries
        // over.
        if (Config.isAnonymous) {
            Drawable passwordImgDrawable = context.getResources().getDrawable(
                    R.drawable.inform_select);
            // setCompoundDrawables draws using the drawable's bounds as given, so the bounds are
            // set to its minimum size first; without them the icon would not show.
            passwordImgDrawable.setBounds(0, 0, passwordImgDrawable.getMinimumWidth(),
                    passwordImgDrawable.getMinimumHeight());
            isAnonymousTV.setCompoundDrawables(passwordImgDrawable, null, null, null);
        } else {
            Drawable passwordImgDrawable = context.getResources().getDrawable(
                    R.drawable.inform_pic);
            passwordImgDrawable.setBounds(0, 0, passwordImgDrawable.getMinimumWidth(),
                    passwordImgDrawable.getMinimumHeight());
            isAnonymousTV.setCompoundDrawables(passwordImgDrawable, null, null, null);
        }


        sendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace trims to empty and is refused with a toast, and
                // the popup stays open.
                String msg = msgET.getText().toString().trim();
                if (StringUtils.isEmpty(msg)) {
                    UIUtils.toastMessage(context, "不能发送空信息");
                    return;
                }
                Message verifyMsg = new Message();
                verifyMsg.what = 1000;
                verifyMsg.obj = msg;
                // handleMessage is called directly rather than posted, so the handler's code runs
                // right away on this thread, before dismiss.
                SignPopupWindow.this.handler.handleMessage(verifyMsg);
                SignPopupWindow.this.dismiss();
            }
        });

        isAnonymousTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared static flag and swaps the icon to match, so the next popup
                // starts from this choice.
                if (!Config.isAnonymous) {
                    Config.isAnonymous = true;
                    Drawable passwordImgDrawable = context.getResources().getDrawable(
                            R.drawable.inform_select);
                    passwordImgDrawable.setBounds(0, 0, passwordImgDrawable.getMinimumWidth(),
                            passwordImgDrawable.getMinimumHeight());
                    isAnonymousTV.setCompoundDrawables(passwordImgDrawable, null, null, null);
                } else {
                    Config.isAnonymous = false;
                    Drawable passwordImgDrawable = context.getResources().getDrawable(
                            R.drawable.inform_pic);
                    passwordImgDrawable.setBounds(0, 0, passwordImgDrawable.getMinimumWidth(),
                            passwordImgDrawable.getMinimumHeight());
                    isAnonymousTV.setCompoundDrawables(passwordImgDrawable, null, null, null);
                }

            }
        });

        // 设置SignPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SignPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SignPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SignPopupWindow弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置SignPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // With ADJUST_RESIZE, the window is resized when the keyboard opens, rather than the
        // keyboard being drawn over it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }





}
