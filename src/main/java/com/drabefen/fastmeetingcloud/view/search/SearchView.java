/*
 * Search box inflated from fsmeeting_view_search, which must contain the input and clear ids.
 * Every text change, typed or set in code, reports the full current text to the search callback.
 * The clear icon empties the box through clearInput and then calls the clear callback. Both
 * callbacks are optional and can be set at any time. The clear icon starts hidden, and only
 * setIvClearVisiable or clearInput change it.
 */
package com.drabefen.fastmeetingcloud.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;

/**
 * 搜索框：输入变化时回调搜索，点清除按钮清空并回调
 */
public class SearchView extends LinearLayout {

    private final EditText inputEditText;
    private final ImageView clearImageView;
    private SearchCallBack searchCallBack;
    private ClearCallBack clearCallBack;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fsmeeting_view_search, this, true);
        inputEditText = findViewById(R.id.search_input_edittext);
        clearImageView = findViewById(R.id.search_clear_imageview);
        // Typing never shows the icon by itself; callers make it visible through
        // setIvClearVisiable.
        clearImageView.setVisibility(View.INVISIBLE);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the whole text, including an empty string after
                // deleting; with no callback set, edits are ignored.
                if (searchCallBack != null) {
                    searchCallBack.searchAciton(s.toString());
                }
            }
        });
        // The box is emptied first without a search report, then the clear callback runs and sees
        // an empty input.
        clearImageView.setOnClickListener(v -> {
            clearInput();
            if (clearCallBack != null) {
                clearCallBack.clearAciton();
            }
        });
    }

    public void setOnClickSearch(SearchCallBack callBack) {
        this.searchCallBack = callBack;
    }

    public void setOnClearSearch(ClearCallBack callBack) {
        this.clearCallBack = callBack;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setIvClearVisiable(int visibility) {
        clearImageView.setVisibility(visibility);
    }

    /**
     * 清空输入（不触发搜索回调）
     */
    public void clearInput() {
        // The search callback is detached while setText runs, so the watcher skips the empty-text
        // search; restoring it afterward lets later typing report again.
        SearchCallBack callBack = searchCallBack;
        searchCallBack = null;
        inputEditText.setText("");
        searchCallBack = callBack;
        clearImageView.setVisibility(View.INVISIBLE);
    }
}
