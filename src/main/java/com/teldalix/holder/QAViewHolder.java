/*
 * Fills a question-and-answer row from a QAVisitable: the ask supplies the header and the
 * question, and the answer supplies the optional last line. The folding comes from
 * RealTimeLiveViewHolder.bindFold, and the unfolded state is stored on the Ask so a rebound row
 * keeps it.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Answer;
import com.teldalix.entry.Ask;
import com.teldalix.entry.QAVisitable;
import com.teldalix.utils.GlideCatchUtil;

/**
 * One question with its answer: asker's avatar, name and time, pinned and official marks, the
 * question folded to five lines until "展开" is tapped, and the answer ("position: content") when
 * there is one.
 */
public class QAViewHolder extends BaseViewHolder<QAVisitable> {

    private final Context context;

    public QAViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The row spans the list's width and wraps its height, whatever params it was inflated
        // with.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(QAVisitable data, int position, MultiTypeAdapter adapter) {
        // getAsk must not return null, whereas getAnswer may.
        Ask ask = data.getAsk();
        GlideCatchUtil.getInstance().ImageLoading(context, ask.getAvatar(), (ImageView) getView(R.id.avatar_img), R.drawable.user_default);
        ((TextView) getView(R.id.user_name_tv)).setText(ask.getNickerName());
        ((TextView) getView(R.id.time_tv)).setText(ask.getTime());
        getView(R.id.set_top_tv).setVisibility(ask.isSetTop() ? View.VISIBLE : View.GONE);
        getView(R.id.official_tv).setVisibility(ask.isOfficial() ? View.VISIBLE : View.GONE);
        TextView askTv = (TextView) getView(R.id.ask_tv);
        askTv.setText(ask.getContent());
        RealTimeLiveViewHolder.bindFold(askTv, (TextView) getView(R.id.unfold_tv), ask.isUnfold(), () -> ask.setUnfold(true));
        Answer answer = data.getAnswer();
        TextView answerTv = (TextView) getView(R.id.answer_content_tv);
        // Both branches set visibility because a recycled row may still show a previous answer.
        if (answer != null) {
            answerTv.setVisibility(View.VISIBLE);
            // Example: position name "A" and content "B" give "A: B".
            answerTv.setText(answer.getPositionName() + ": " + answer.getContent());
        } else {
            answerTv.setVisibility(View.GONE);
        }
    }
}
