/*
 * Two kinds of dialog helpers share this class. One group sets up, shows, dismisses and adds
 * cancel listeners to a ProgressDialog passed in by the caller, and does nothing when that dialog
 * is null. The other manages one static custom AlertDialog: the long showDialog dismisses any
 * earlier one and stops its timer, fills new_dialog_layout, and hides title, body or buttons when
 * their inputs are empty. The button handlers, the cancel listener, the countdown timer and
 * dissMissDialog all close or clean up that shared dialog through the static fields.
 */
package com.teldalix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.activity.RealNameActivity;
import com.teldalix.app.R;
import com.teldalix.common.Config;

/**
 * 对话框的一个通用类
 * 
 */
public class DialogUtil
{
    /** 为了防止多次出现的弹框 为空判断 处理的临时Dialog */
    private static Dialog dialog;

    /**
     * Holds the auto-close timer for the shared dialog; every close path cancels it and sets it to
     * null so a finished timer cannot dismiss a later dialog.
     */
    private static DialogCountDownTimer countDownTimer;

    /**
     * This overload always turns off cancel-on-outside-touch; the four-argument one below lets the
     * caller choose.
     */
    public static void showDialog(ProgressDialog pdialog, String message, boolean canCancel)
    {
        if (pdialog != null)
        {
            pdialog.setCancelable(canCancel);
            pdialog.setCanceledOnTouchOutside(false);
            pdialog.setMessage(message);
            pdialog.show();
        }
    }

    public static void showDialog(ProgressDialog pdialog, String message, boolean canCancel, boolean cancelOutside)
    {
        if (pdialog != null)
        {
            pdialog.setCancelable(canCancel);
            pdialog.setCanceledOnTouchOutside(cancelOutside);
            pdialog.setMessage(message);
            pdialog.show();
        }
    }

    /**
     * Sets the cancel flags without showing, so a later showDialog(pdialog, message) keeps them.
     */
    public static void init(ProgressDialog pdialog, boolean canCancel)
    {
        if (pdialog != null)
        {
            pdialog.setCancelable(canCancel);
            pdialog.setCanceledOnTouchOutside(false);
        }
    } 
    public static void init(ProgressDialog pdialog, boolean canCancel ,boolean flag)
    {
        if (pdialog != null)
        {
            pdialog.setCancelable(canCancel);
            pdialog.setCanceledOnTouchOutside(flag);
        }
    }

    /**
     * 显示进度对话框，内容为空时显示默认文字
     * 
     * @param pdialog
     * @param message
     */
    public static void showDialog(ProgressDialog pdialog, String message)
    {
        // Leaves the cancel flags unchanged; an empty message shows the default loading text.
        if (pdialog != null)
        {
            if (!StringUtils.isEmpty(message))
            {
                pdialog.setMessage(message);
            } else
            {
                pdialog.setMessage("数据加载中...");
            }
            pdialog.show();
        }
    }

    /**
     * 关闭对话框
     * 
     * @param pdialog 要关闭的对话框
     */
    public static void dismissDialog(ProgressDialog pdialog)
    {
        if (pdialog != null)
        {
            pdialog.dismiss();
        }
    }

    /**
     * 给ProgressDialog 设置Cancle 监听
     * 
     * @param pdialog
     * @param listener
     */
    public static void setDialogCanceleListener(ProgressDialog pdialog, DialogInterface.OnCancelListener listener)
    {
        if (pdialog != null)
        {
            pdialog.setOnCancelListener(listener);
        }
    }

    public static void dissMissDialog()
    {
        // Acts only while the dialog is showing; a dialog that exists but is hidden keeps its
        // field and timer.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
            if (countDownTimer != null)
            {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * 显示 弹框
     * 
     * @param context
     * @param titleText 标题内容
     * @param tilteImageRes -1 表示 不显示标题栏
     * @param bodyText 内容
     * @param bodyTextColor 内容颜色
     * @param leftButtonText 左边按钮 内容
     * @param rightButtonText 右边按钮内容
     * @param outTime 最倒计时时间 -1 表示不自动关闭
     */
    public static void showDialog(final Context context, String titleText, int tilteImageRes, String bodyText, int bodyTextColor, String leftButtonText,
        String rightButtonText, int outTime)
    {
        // The earlier timer and dialog are cleared first, so only one shared dialog is open and an
        // old timer cannot close the new one.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView so the AlertDialog has built its window; the layout
        // then replaces the window content.
        dialog.show();
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.new_dialog_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width minus a 30dp margin converted by FormatUtil.dip2px on each
        // side; if that conversion gives 90 px on a 1080 px screen, the dialog is 900 px wide.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - (FormatUtil.dip2px(context, 30) * 2);
        window.setAttributes(lp);
        // 标题部分
        TextView titleTextView = (TextView)window.findViewById(R.id.titleText);
        ImageView titleImageView = (ImageView)window.findViewById(R.id.titleImage);
        LinearLayout titleLayout = (LinearLayout)window.findViewById(R.id.title_layout);
        View titleLineView = window.findViewById(R.id.title_line);
        // 内容部分
        LinearLayout bodyLayout = (LinearLayout)window.findViewById(R.id.body_layout);
        TextView bodyTextView = (TextView)window.findViewById(R.id.body_text);
        bodyTextView.setText(bodyText);
        bodyTextView.setTextColor(bodyTextColor);

        // The title line is made visible only when title text or an image is present; otherwise it
        // keeps the layout's own visibility.
        if (StringUtils.isEmpty(titleText))
        {// 不显示标题
            titleTextView.setVisibility(View.GONE);
        } else
        {// 显示标题
            titleTextView.setText(titleText);
            // 显示横线
            titleLineView.setVisibility(View.VISIBLE);
        }

        if (tilteImageRes != -1)
        {// 显示标题图片
            titleImageView.setImageResource(tilteImageRes);
            // 显示横线
            titleLineView.setVisibility(View.VISIBLE);
        } else
        {// 不显示标题图片
            titleImageView.setVisibility(View.GONE);
        }

        // With neither title text nor image, both the title and body layouts are hidden; otherwise
        // the body is shown, though an empty bodyText hides it again below.
        if (StringUtils.isEmpty(titleText) && tilteImageRes == -1)
        {
            // 没有 标题内容 隐藏
            titleLayout.setVisibility(View.GONE);
            bodyLayout.setVisibility(View.GONE);
        } else
        {
            bodyLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(bodyText))
        {
            bodyLayout.setVisibility(View.GONE);
        }

        // ---------------------------------------底部部分-------------------------------------
        // 底部第一层:整个背景布局
        LinearLayout buttonBackgroudLayout = (LinearLayout)window.findViewById(R.id.bottom_layout);
        // 底部第2层：左边布局
        final LinearLayout leftButtonLayout = (LinearLayout)window.findViewById(R.id.left_button_layout);
        TextView leftButton = (TextView)window.findViewById(R.id.left_button_text);
        // 底部第2层：右边布局
        TextView rightButton = (TextView)window.findViewById(R.id.right_button_text);
        // 按钮的显示内容
        if (StringUtils.isEmpty(leftButtonText))
        {
            leftButtonLayout.setVisibility(View.GONE);
        } else
        {
            leftButton.setText(leftButtonText);
        }

        if (StringUtils.isEmpty(rightButtonText))
        {
            rightButton.setVisibility(View.GONE);
        } else
        {
            rightButton.setText(rightButtonText);
        }

        // With both button texts empty the whole bottom area is hidden, so only the timer, back or
        // dissMissDialog can close the dialog.
        if (StringUtils.isEmpty(leftButtonText) && StringUtils.isEmpty(rightButtonText))
        {// 左右按钮都不显示
            buttonBackgroudLayout.setVisibility(View.GONE);
        }

        rightButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // A hidden left layout means a one-button dialog, so the right button only closes
                // it; with two buttons it also opens RealNameActivity when logged in.
                if (leftButtonLayout.getVisibility() == View.GONE)
                {
                    dialog.dismiss();
                    dialog = null;
                } else
                {

                    if (Config.isLogin)
                    {
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context
                        // passed in is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, RealNameActivity.class);
                        context.startActivity(intent);
                    }
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        leftButton.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Closing happens on finger release; returning true consumes every touch event on
                // the left button.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (countDownTimer != null)
                    {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                return true;
            }
        });

        // Back-button cancel stops the timer but leaves the static dialog field set; the next
        // showDialog dismisses and replaces it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface arg0)
            {
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

            }
        });

        // outTime is in milliseconds; 3000 closes the dialog after 3 s, and zero or -1 starts no
        // timer.
        if (outTime > 0)
        {// 定时显示
            countDownTimer = new DialogCountDownTimer(outTime, outTime / 2);
            countDownTimer.start();
        }
    }

    /**
     * onTick does nothing, so the interval outTime / 2 has no effect and only onFinish matters.
     */
    static class DialogCountDownTimer extends CountDownTimer
    {

        public DialogCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Dismisses only if the shared dialog is still showing; the field is left set and is
            // replaced by the next showDialog.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {

        }

    }

}
