/*
 * Shows one question-and-answer row: the question capped at three lines with an expand control, an
 * optional answer after a grey position label, and a section title with the total count on the
 * first question row. showOrHideContent decides whether the expand control is needed, measuring at
 * once when the text already has a layout and otherwise on the next pre-draw pass. Tapping the
 * control lifts the limit until the next bind.
 */
package com.teldalix.holder;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Answer;
import com.teldalix.entry.Ask;
import com.teldalix.entry.InterFlow;

public class InterFlowViewHolder extends BaseViewHolder<InterFlow> {
    @BindView(R.id.answer_img)
    ImageView answerImg;
    @BindView(R.id.ask_tv)
    TextView askTv;
    @BindView(R.id.unfold_tv)
    TextView unfoldTv;
    @BindView(R.id.answer_content_tv)
    TextView answerContentTv;
    @BindView(R.id.qa_explain_tv)
    TextView qaExplainTv;
    @BindView(R.id.qa_count_tv)
    TextView qaCountTv;
    private Context context;

    public InterFlowViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(InterFlow model, int position, MultiTypeAdapter adapter) {
        // && binds tighter than ||, so the title shows at position 1 when there is a top item and
        // at position 0 when there is none; a count of 12 shows as "(12)".
        if (model.isHasTop() && 1 == position || !model.isHasTop() && 0 == position) {
            qaExplainTv.setVisibility(View.VISIBLE);
            qaCountTv.setVisibility(View.VISIBLE);
            qaCountTv.setText("(" + model.getTotalCount() + ")");
        } else {
            qaExplainTv.setVisibility(View.GONE);
            qaCountTv.setVisibility(View.GONE);
        }
        // Reset on every bind, since an earlier expand on a recycled holder replaced the line
        // limit with a height limit.
        askTv.setMaxLines(3);
        Ask ask = model.getAsk();
        // Concatenating with "" turns the content into a String; a null content becomes the text
        // "null".
        askTv.setText("" + ask.getContent());
        showOrHideContent(askTv, unfoldTv, 3);
        unfoldTv.setOnClickListener(v -> {
            // setMaxHeight switches the TextView from a line limit to a pixel limit, so the
            // question can grow up to the screen's height.
            askTv.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels);
            unfoldTv.setVisibility(View.GONE);
        });
        Answer answer = model.getAnswer();
        if (answer != null) {
            answerImg.setVisibility(View.VISIBLE);
            answerContentTv.setVisibility(View.VISIBLE);
            answerContentTv.setText(getAnswerContent(answer));
        } else {
            answerImg.setVisibility(View.GONE);
            answerContentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name: content" with the label in grey and the answer in black; position "Chair" and
     * content "Yes" give "Chair: " over 0 to 7 and "Yes" over 7 to 10.
     */
    private SpannableStringBuilder getAnswerContent(Answer answer) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(answer.getPositionName() + ": ");
        int index = ssb.length();
        // EXCLUSIVE_EXCLUSIVE keeps the grey span from growing over the text appended after it.
        ssb.setSpan(new ForegroundColorSpan(0xff999999), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(answer.getContent());
        int index1 = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(0xFF000000), index, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 根据文本行数显示或隐藏展开按钮
     */
    private void showOrHideContent(final TextView contentTv, final TextView unfoldTextView, final int maxLines) {
        Layout layout = contentTv.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > maxLines) {
                unfoldTextView.setVisibility(View.VISIBLE);
            } else {
                // Within the line limit the last line can still be cut short with an ellipsis,
                // which also needs the expand control.
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    unfoldTextView.setVisibility(View.VISIBLE);
                } else {
                    unfoldTextView.setVisibility(View.GONE);
                }
            }
        } else {
            // No layout yet means the text has not been laid out, so the check waits until just
            // before the next draw.
            final ViewTreeObserver vto = contentTv.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Layout layout = contentTv.getLayout();
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            if (lines > maxLines) {
                                unfoldTextView.setVisibility(View.VISIBLE);
                            } else {
                                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                                if (ellipsisCount > 0) {
                                    unfoldTextView.setVisibility(View.VISIBLE);
                                } else {
                                    unfoldTextView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The listener removes itself after one pass so the check does not run on
                        // every frame, and returns true to let the draw go ahead.
                        try {
                            contentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                });
            }
        }
    }
}
