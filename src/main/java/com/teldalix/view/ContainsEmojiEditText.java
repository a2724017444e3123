/*
 * Each constructor adds a TextWatcher that scans the whole text after every change and deletes
 * each char that isEmojiChar flags. It works one UTF-16 unit at a time, so both halves of a
 * surrogate pair go, as do joiners and variation selectors.
 */
package com.teldalix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that takes no emoji: emoji typed or pasted are removed again and a short notice is
 * shown.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean removed = false;
                // Walks from the end so that deleting a char does not shift the indices still to
                // be checked.
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (isEmojiChar(s.charAt(i))) {
                        s.delete(i, i + 1);
                        removed = true;
                    }
                }
                if (removed) {
                    Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Surrogate halves (emoji above U+FFFF) and the symbol blocks U+2100-U+27BF, U+2B00-U+2BFF. */
    static boolean isEmojiChar(char c) {
        // Matching single chars means a lone U+FE0F or U+200D left from an emoji sequence is also
        // removed. The ranges also catch non-emoji symbols such as the arrows at U+2190 to U+21FF.
        return Character.isSurrogate(c)
                || (c >= 0x2100 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }
}
