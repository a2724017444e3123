/*
 * Turns taps on a comment's menu into Handler messages and leaves all the work to the screen that
 * owns the handler. The comment given at construction rides along as the message object for reply
 * and agree. A report instead first shows a reason list and sends only the chosen reason number.
 */
package com.teldalix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Comment;

/**
 * Action popup of one comment: reply (message 222), agree (444 with the comment; only when the
 * comment can still be agreed with) and report (555 with the reason number 1-4 picked from a
 * list). The messages go to the given handler; the popup closes on any action.
 */
public class ReplyPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The order matters: a reason's index plus one is the number sent, so "其他" at index 3 is sent
     * as 4.
     */
    static final String[] REPORT_REASONS = {"垃圾广告", "色情低俗", "人身攻击", "其他"};

    private final Activity activity;
    private final Handler handler;
    private final Comment comment;

    public ReplyPopupWindow(Activity activity, Handler handler, Comment comment) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        this.comment = comment;
        View view = LayoutInflater.from(activity).inflate(R.layout.reply_popup_layout, null);
        view.findViewById(R.id.comment_reply_tv).setOnClickListener(this);
        TextView agreeTv = (TextView) view.findViewById(R.id.agree_tv);
        agreeTv.setOnClickListener(this);
        // With no comment the agree action stays enabled, and its message then carries null.
        agreeTv.setEnabled(comment == null || comment.isCanAgree());
        view.findViewById(R.id.report_tv).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is set; outside-touch dismissal of a PopupWindow
        // relies on a background being present.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        // Dismissed before acting, so the report dialog opens with the popup already gone.
        dismiss();
        int id = v.getId();
        if (id == R.id.comment_reply_tv) {
            handler.sendMessage(Message.obtain(handler, 222, comment));
        } else if (id == R.id.agree_tv) {
            handler.sendMessage(Message.obtain(handler, 444, comment));
        } else if (id == R.id.report_tv) {
            new AlertDialog.Builder(activity)
                    .setTitle("举报")
                    .setItems(REPORT_REASONS, (dialog, which) ->
                            handler.sendMessage(Message.obtain(handler, 555, which + 1)))
                    .show();
        }
    }
}
