/*
 * Shows room tags in a list. Each RoomTag is drawn either as fixed text or, when it is
 * user-defined, as an editable field, and selected tags show a marker. The editable field moves
 * its caret to the end after every change. Its input filter rejects any insertion that holds a
 * character from certain emoji or symbol ranges and shows a toast. setData stores the list by
 * reference.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalix.app.R;
import com.teldalix.entry.RoomTag;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播间小标签adapter
 */

public class LivingRoomTagsAdapter extends android.widget.BaseAdapter {
    private List<RoomTag> tags = null;//源数据
    private Context context = null;

    public LivingRoomTagsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RoomTag> tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        if (tags == null) {
            return "";
        }
        // Returns "" when no data is set; otherwise it returns the RoomTag at i.
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.living_room_item_tag, viewGroup, false);
        }
        final TextView tagNameTv = (TextView) ViewHolder.getViewById(view, R.id.tag_name_tv);
        final TextView chooseTagTv = (TextView) ViewHolder.getViewById(view, R.id.choose_tag_tv);
        final EditText userDefinedTagEt = (EditText) ViewHolder.getViewById(view, R.id.user_defined_tag_tv);
        LinearLayout userDefinedTagLayout = (LinearLayout) ViewHolder.getViewById(view, R.id.user_defined_tag_layout);
        RoomTag tag = tags.get(i);
        if (!tag.isUserDefinedTag()) {
            tagNameTv.setVisibility(View.VISIBLE);
            userDefinedTagLayout.setVisibility(View.GONE);
            tagNameTv.setText(tag.getTagName());
        } else {
            tagNameTv.setVisibility(View.GONE);
            userDefinedTagLayout.setVisibility(View.VISIBLE);
            userDefinedTagEt.setText(tag.getTagName());
        }
        // Runs on every bind, even for fixed tags whose edit layout is hidden, so each bind
        // requests focus for this row's field.
        setFocus(userDefinedTagEt);
        // A new watcher is added on each bind. A reused row keeps its earlier watchers, so
        // afterTextChanged can run setFocus more than once.
        userDefinedTagEt.addTextChangedListener(new TextWatcher() {//设置光标位置
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setFocus(userDefinedTagEt);
            }
        });
        if (tag.isSelect()) {
            chooseTagTv.setVisibility(View.VISIBLE);
        } else {
            chooseTagTv.setVisibility(View.GONE);
        }

        //屏蔽emoji表情符号
        InputFilter emojiFilter = new InputFilter() {
            // Covers two surrogate-pair ranges and the BMP range U+2600 to U+27FF. The case flags
            // have no effect on these ranges.
            String emojiRegex = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
            int flags = Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE;
            Pattern pattern = Pattern.compile(emojiRegex, flags);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // If any inserted character matches, the whole insertion is dropped by returning
                // "". Returning null keeps the input unchanged.
                if (matcher.find()) {//存在屏蔽符号
                    Toast.makeText(context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's existing filters, including a length limit set in the
        // layout.
        userDefinedTagEt.setFilters(new InputFilter[]{emojiFilter});

        return view;
    }

    //设置光标位置
    private void setFocus(EditText et) {
        CharSequence text = et.getText();
        // Empty text hides the cursor. Otherwise the caret moves to the end, so "abc" gets
        // selection index 3.
        if (StringUtils.isEmpty(text.toString())) {
            et.setCursorVisible(false);
        } else {
            et.setCursorVisible(true);
            if (text != null) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
        // Focus is requested in both cases, after the cursor state is set.
        et.requestFocus();
    }
}
