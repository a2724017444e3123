/*
 * Shows a full-height dialog on the right with a grid of finance classes to pick from, and hands
 * the picked classes to a listener. The constructor builds and shows the dialog at once. A
 * listener set afterwards is still used, because it is read only when confirm is tapped. Confirm
 * passes the adapter's selection on and dismisses the dialog; reset clears the selection and
 * leaves the dialog open.
 */
package com.teldalix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalix.adapter.FinanceClassAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.FinanceClass;

import java.util.List;

/**
 * 金融圈类别选择dialog
 */

public class FinanceClassDialog {

    @BindView(R.id.class_grid_view)
    GridView classGridView;

    private Context mContext;

    private Dialog      mDialog;

    private OnFilterClassListener onFilterClassListener;
    private FinanceClassAdapter financeClassAdapter;

    private List<FinanceClass> financeClasses;

    public FinanceClassDialog(Context context, List<FinanceClass> financeClasses) {
        mContext = context;
        this.financeClasses = financeClasses;
        initView();
    }


    public void initView() {

        // The dialog is reused if initView runs again, but the content view, binding and adapter
        // are created anew each time.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.dialog_bottom_full);
        }

        mDialog.setCanceledOnTouchOutside(true);//点击外面区域，可以dismiss
        mDialog.setCancelable(true);//点击返回键，可以dismiss
        // 获取Dialog对应的窗口Window
        Window window = mDialog.getWindow();
        //设置窗口显示位置
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations (R.style.RightToLeftAnim);//设置窗口的动画

        View view = View.inflate(mContext, R.layout.class_popup_window, null);
        // Binding through FinanceClassDialog_ViewBinding fills classGridView and attaches onClick
        // to both buttons, so it must run before the grid is used below.
        ButterKnife.bind(this, view);
        window.setContentView(view);

        //设置窗口宽高
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Wrap-content width, full height and right gravity turn the dialog into a side panel that
        // enters with the right-to-left animation.
        window.setLayout(layoutParams.width,layoutParams.height);

        financeClassAdapter = new FinanceClassAdapter(mContext,financeClasses);
        classGridView.setAdapter(financeClassAdapter);

        financeClassAdapter.notifyDataSetChanged();

        mDialog.show();
    }


    @OnClick({R.id.determine_tv, R.id.reset_tv})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.determine_tv:
                List<FinanceClass> selectedFinanceClasses = financeClassAdapter.getSelectClass();
                // With no listener the selection is dropped, but the dialog still closes.
                if (onFilterClassListener != null) {
                    onFilterClassListener.filterClass(selectedFinanceClasses);//确认筛选
                }
                if(mDialog!= null){
                    mDialog.dismiss();
                }
                break;
            case R.id.reset_tv:
                financeClassAdapter.resetClass();//清空已选择的类别
                break;
            default:
                break;
        }
    }

    /**
     * 设置课程筛选监听器
     */
    public void setOnFilterClassListener(OnFilterClassListener onFilterClassListener) {
        this.onFilterClassListener = onFilterClassListener;
    }

    /**
     * 课程筛选接口
     */
    public interface OnFilterClassListener {
        void filterClass(List<FinanceClass> classList);
    }
}
