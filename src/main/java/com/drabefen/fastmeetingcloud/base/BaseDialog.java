/*
 * Stores the Activity given to the constructor as context and applies the chosen theme; this class
 * never calls the three abstract init hooks, so each subclass must call them itself.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * 模块对话框的基类：子类在构造中设置布局后依次调用 initViews、initValues、initListener
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.context = activity;
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
