/*
 * Fills a report row with the bound Report's title, description and creation time, after sizing
 * the row to full width and content height.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Report;

/**
 * @desc  路演报告
 */
public class ReportViewHolder extends BaseViewHolder<Report> {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.report_tv)
    TextView reportTv;
    @BindView(R.id.report_time_tv)
    TextView reportTimeTv;
    private Context context;
    private Report report;

    public ReportViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // RelativeLayout params give the row full width and wrap-content height before the row is
        // attached.
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void setUpView(Report report, int position, MultiTypeAdapter adapter) {
        this.report = report;
        titleTv.setText(report.getTitle());
        descTv.setText(report.getDesc());
        // The getcTime text is shown as it comes, without trimming or formatting.
        reportTimeTv.setText(report.getcTime());
    }
}
