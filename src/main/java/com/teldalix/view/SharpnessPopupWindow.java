/*
 * Popup panel for picking a stream quality. It shows up to three labels, one for each quality key
 * found in the stream map, and highlights the label whose key matches the current one. Live mode
 * offers "origin" and "lld"; other modes offer "lhd", "lsd" and "lld". Tapping a label maps it
 * back to a key, and the registered listener is told only when that key differs from the current
 * one. setWindowAlpa dims or restores the host activity's window, and a tap released above the
 * list dismisses the panel and undims the window.
 */
package com.teldalix.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.utils.StringUtils;

import java.util.Map;

public class SharpnessPopupWindow extends PopupWindow {
    private View view;
    private Map<String, String> streamMap;
    /**
     * Key that gets the highlight colour, and the key a tap must differ from before the listener
     * is called; nothing here updates it.
     */
    private String currentSharpness;
    private boolean isLive;
    private Context mContext;
    private OnSharpnessSwitchListener onSharpnessSwitchListener;

    /**
     * The map, mode and key are stored before initView runs, because initView reads all three
     * straight away.
     */
    public SharpnessPopupWindow(Context context, boolean isLive, Map<String, String> streamMap, String currentSharpness) {
        this.mContext = context;
        this.streamMap = streamMap;
        this.currentSharpness = currentSharpness;
        this.isLive=isLive;
        initView();
    }

    @SuppressLint("InflateParams")
    public void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.sharpness_layout, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // Fixed width in pixels. Because the popup is not focusable, the window behind it keeps
        // key input. Outside touches, together with the transparent background set below, let the
        // popup close itself.
        setWidth(766);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The touch y is in the root view's coordinates and is compared with the top of
        // multiple_play_layout. Releasing above that top dismisses the panel and fades the window
        // back in. Returning true consumes every touch that reaches the root.
        view.setOnTouchListener((v, event) -> {
            int height = view.findViewById(R.id.multiple_play_layout).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss();
                    setWindowAlpa(false);
                }
            }
            return true;
        });
        if (streamMap!=null){
            // currentSharpness must be non-null whenever the map is. In live mode only the second
            // and third labels are filled, and their text is set here.
            if (isLive){
                if (streamMap.containsKey("origin")){
                    if (currentSharpness.equals("origin")){
                        twoTv.setTextColor(0xFFDAB866);
                    } else {
                        twoTv.setTextColor(0xFFFFFFFF);
                    }
                    twoTv.setText("原画");
                    twoTv.setVisibility(View.VISIBLE);
                }
                if (streamMap.containsKey("lld")){
                    if (currentSharpness.equals("lld")){
                        threeTv.setTextColor(0xFFDAB866);
                    } else {
                        threeTv.setTextColor(0xFFFFFFFF);
                    }
                    threeTv.setText("流畅");
                    threeTv.setVisibility(View.VISIBLE);
                }
            } else {
                // With two or more streams, each known key makes its label visible but keeps the
                // layout's text. Example: keys {lhd, lld} with current "lld" leave oneTv white,
                // highlight threeTv, and leave twoTv untouched.
                if (streamMap.size() > 1) {
                    if (streamMap.containsKey("lhd")) {
                        if (currentSharpness.equals("lhd")) {
                            oneTv.setTextColor(0xFFDAB866);
                        } else {
                            oneTv.setTextColor(0xFFFFFFFF);
                        }
                        oneTv.setVisibility(View.VISIBLE);
                    }
                    if (streamMap.containsKey("lsd")) {
                        if (currentSharpness.equals("lsd")) {
                            twoTv.setTextColor(0xFFDAB866);
                        } else {
                            twoTv.setTextColor(0xFFFFFFFF);
                        }
                        twoTv.setVisibility(View.VISIBLE);
                    }
                    if (streamMap.containsKey("lld")) {
                        if (currentSharpness.equals("lld")) {
                            threeTv.setTextColor(0xFFDAB866);
                        } else {
                            threeTv.setTextColor(0xFFFFFFFF);
                        }
                        threeTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A single stream, whatever its key, is shown as "原画" in the middle slot and
                    // is always highlighted.
                    twoTv.setTextColor(0xFFDAB866);
                    twoTv.setText("原画");
                    twoTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps the tapped label to a key. In live mode the middle slot gives "origin". Otherwise it
     * gives "lsd", unless its text is "原画" (the single-stream case); then the key stays empty and
     * nothing is sent.
     */
    @OnClick({R.id.one_tv, R.id.two_tv, R.id.three_tv})
    public void onClick(View view) {
        String sharpnessStr = "";
        switch (view.getId()) {
            //高清
            case R.id.one_tv:
                sharpnessStr = "lhd";
                break;
            //标清
            case R.id.two_tv:
                if (isLive){
                    sharpnessStr = "origin";
                } else {
                    if (!twoTv.getText().equals("原画")){
                        sharpnessStr = "lsd";
                    }
                }
                break;
            //流畅
            case R.id.three_tv:
                sharpnessStr = "lld";
                break;
            default:
                break;
        }
        // The listener fires only when it is set, the key is non-empty, and the key differs from
        // the current one. Example: with current "lld", tapping threeTv sends nothing. The panel
        // stays open in every case.
        if (onSharpnessSwitchListener != null && !StringUtils.isEmpty(sharpnessStr)) {
            if (!sharpnessStr.equals(currentSharpness)) {
                onSharpnessSwitchListener.onSharpnessSwitchListener(sharpnessStr);
            }
        }
    }

    /**
     * 设置窗体透明度
     *
     * @param show 透明度渐变状态
     */
    public void setWindowAlpa(boolean show) {
        // When show is true, the activity window's alpha animates from 1 to 0.5 over 400 ms; when
        // false, it animates from 0.5 back to 1. mContext must be an Activity, or the cast throws.
        // Below API 11 nothing happens.
        if (Build.VERSION.SDK_INT < 11) {
        } else {
            final Activity activity = (Activity) mContext;
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            final ValueAnimator animator;
            if (show) {
                animator = ValueAnimator.ofFloat(1f, 0.5f);
            } else {
                animator = ValueAnimator.ofFloat(0.5f, 1f);

            }
            animator.setDuration(400);
            animator.addUpdateListener(animation -> {
                float a = (float) animation.getAnimatedValue();
                params.alpha = a;
                window.setAttributes(params);
            });
            animator.start();
        }
    }

    /**
     * Holds one listener; a later call replaces it, and null stops notifications.
     */
    public void setOnSharpnessSwitchListener(OnSharpnessSwitchListener listener) {
        this.onSharpnessSwitchListener = listener;
    }

    /**
     * Assigned by ButterKnife.bind in initView, so these fields are null before that call.
     */
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;


    public interface OnSharpnessSwitchListener {
        void onSharpnessSwitchListener(String key);
    }
}
