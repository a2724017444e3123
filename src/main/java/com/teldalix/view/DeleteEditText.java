/*
 * Adds a clear icon on the right of an EditText and clears the text when the icon is tapped. The
 * icon shows only while the field has focus and holds text. The constructor picks the icon and
 * sets its first state, then registers this view as its own focus and text listener so edits and
 * focus changes keep the icon in step. An optional DeleteClearListener hears each clear along with
 * the view id.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teldalix.app.R;

/**
 * 自定义可以删改的EditText
 */
public class DeleteEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private boolean hasFoucs = false;
    private Drawable mAutoDrawable;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        // The auto-complete text view style is the default, so the field takes that style unless
        // attributes override it.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (getText().toString().length() > 0) {
            setRightIconVisable(true);
        } else {
            setRightIconVisable(false);
        }
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private DeleteClearListener listener = null;

    public interface DeleteClearListener {
        void deleteClear(int id);
    }

    /**
     * 设置删除时的回调
     */
    public void setDeleteClearListener(DeleteClearListener l) {
        listener = l;
    }

    private void init() {
        // Index 2 is the right drawable; one set in XML is kept, otherwise clear_img is used.
        mAutoDrawable = getCompoundDrawables()[2];
        if (mAutoDrawable == null) {
            mAutoDrawable = getResources().getDrawable(R.drawable.clear_img);
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its intrinsic size here.
        mAutoDrawable.setBounds(0, 0, mAutoDrawable.getIntrinsicWidth(), mAutoDrawable.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                mAutoDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 设置是否显示删除的小图标
     */
    private void setRightIconVisable(boolean visable) {
        Drawable right = visable ? mAutoDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // getTotalPaddingRight includes the icon and its padding, so together the two
                // tests accept a tap whose x falls between the icon's left edge and the inner
                // right padding.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()));
                boolean isInnerHeight = (event.getX() < (getWidth() - getPaddingRight()));
                boolean isClean = (isInnerWidth && isInnerHeight);
                if (isClean) {
                    setText(""); //点击了删除按钮
                    if (listener != null) {
                        listener.deleteClear(getId());
                    }
                }
            }
        }
        // The event is passed on in every case, so a tap on the icon still gets the normal
        // EditText handling.
        return super.onTouchEvent(event);
    }

    @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays hidden even when the text changes, for example when text is
        // set from code.
        if (hasFoucs) {
            setRightIconVisable(s.length() > 0);
        }
    }

    @Override public void afterTextChanged(Editable s) {
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setRightIconVisable(getText().length() > 0);
        } else {
            setRightIconVisable(false);
        }
    }
}
