/*
 * A title bar that inflates its own layout and exposes its back button, title, and create and call
 * texts through setters. Callers attach listener interfaces and change visibility and enabled
 * state. Once the bar has layout params, they call setToolBarHeight to switch between portrait and
 * landscape heights.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.util.ScreenUtils;

/**
 * 带返回、标题、“创建”和“呼叫”的标题栏
 */
public class BackToolBar extends RelativeLayout {

    private final Button backButton;
    private final TextView titleTextView;
    private final TextView createTextView;
    private final TextView callTextView;

    /**
     * There is only an XML constructor, so the bar is created by inflation. attachToRoot true
     * makes the inflated children direct children of this layout before findViewById runs.
     */
    public BackToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fsmeeting_view_back_toolbar, this, true);
        backButton = findViewById(R.id.toolbar_back_button);
        titleTextView = findViewById(R.id.toolbar_title_textview);
        createTextView = findViewById(R.id.toolbar_create_textview);
        callTextView = findViewById(R.id.toolbar_call_textview);
    }

    public void setBackListener(BackListener listener) {
        // The listener is invoked on click, so it must be non-null; a later call replaces the
        // earlier listener.
        backButton.setOnClickListener(v -> listener.onBack());
    }

    public void setCreateListener(CreateListener listener) {
        createTextView.setOnClickListener(v -> listener.onCreate());
    }

    public void setOnCallListener(CallListener listener) {
        callTextView.setOnClickListener(v -> listener.onCall());
    }

    public void setTitleTextView(String title) {
        titleTextView.setText(title);
    }

    public void setCreateTextViewVisibility(int visibility) {
        createTextView.setVisibility(visibility);
    }

    public void setCallTextViewVisibility(int visibility) {
        callTextView.setVisibility(visibility);
    }

    public void setCreateTextViewParam(int colorId, boolean clickable) {
        createTextView.setTextColor(getResources().getColor(colorId));
        // Clickable and enabled are set together so a disabled entry neither takes clicks nor
        // shows the enabled state; colorId is a color resource id.
        createTextView.setClickable(clickable);
        createTextView.setEnabled(clickable);
    }

    public void setCallTextViewParam(int colorId, boolean clickable) {
        callTextView.setTextColor(getResources().getColor(colorId));
        callTextView.setClickable(clickable);
        callTextView.setEnabled(clickable);
    }

    /**
     * 按横竖屏设置标题栏高度
     */
    public void setToolBarHeight() {
        // LayoutParams here is RelativeLayout's nested type, so the parent must be a
        // RelativeLayout or the cast fails. Before the bar is placed in a parent there are no
        // params, and the method does nothing.
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = (int) getResources().getDimension(ScreenUtils.isPortrait(getContext())
                ? R.dimen.toolbarHeight : R.dimen.toolbarHeightLand);
        setLayoutParams(lp);
    }

    public interface BackListener {
        void onBack();
    }

    public interface CreateListener {
        void onCreate();
    }

    public interface CallListener {
        void onCall();
    }
}
