/*
 * Builds a wrap-content popup from the add_popup_window layout that offers two actions, scanning a
 * card or adding one by hand, and passes the chosen one to the listener set through
 * setOnWorkbecnAddListener. ButterKnife.bind in initView connects both action views to onClick
 * through the matching binding class. A touch listener on the root view dismisses the popup when a
 * release lands above the content layout.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalix.app.R;

public class WorkbenchAddPopupWindow extends PopupWindow {

    /**
     * Optional; while it is null, taps on either action do nothing instead of failing.
     */
    private OnWorkbecnAddListener onWorkbecnAddListener;

    private Context context;
    private View view;

    public WorkbenchAddPopupWindow(Context context) {
        this.context = context;

        initView();
    }

    private void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.add_popup_window, null);
        // Binding needs the inflated view, so it must follow inflate; it attaches the click
        // handlers for both action views.
        ButterKnife.bind(this, view);

        setContentView(view);

        // 设置宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        setFocusable(true);
        // 设置软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //透明背景，实现点击pop外关闭popupwindow
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        // 点击内容区域上方时关闭
        view.setOnTouchListener((v, event) -> {

            // A release whose y is smaller than the content layout's top, say y 40 against a top
            // of 120, counts as a tap in the empty band above the content and dismisses the popup.
            int top = view.findViewById(R.id.add_popup_layout).getTop();
            int y = (int) event.getY();

            if (event.getAction() == MotionEvent.ACTION_UP) {

                if (y < top) {
                    dismiss();
                }
            }
            // Returning true consumes every touch that reaches the root, including those that do
            // not dismiss.
            return true;
        });
    }

    @OnClick({R.id.scanning_card_tv, R.id.manual_add_tv})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.scanning_card_tv://扫描名片

                if (onWorkbecnAddListener != null) {
                    onWorkbecnAddListener.scanningCard();
                }
                break;

            case R.id.manual_add_tv://手动添加

                if (onWorkbecnAddListener != null) {
                    onWorkbecnAddListener.manualAdd();
                }
                break;

        }
    }

    public interface OnWorkbecnAddListener {

        void scanningCard();//扫描名片

        void manualAdd();//手动添加
    }

    public void setOnWorkbecnAddListener(OnWorkbecnAddListener onWorkbecnAddListener) {
        this.onWorkbecnAddListener = onWorkbecnAddListener;
    }

}
