/*
 * Connects IntroduceFragment to its inflated layout. The constructor looks up each required view
 * in source and stores it in the fragment's fields, then routes seven clickable views to the
 * fragment's onClick. unbind undoes both, nulling the fields and removing the listeners, and may
 * run only once per binding. The field names and view classes here must match the fragment's
 * declarations and the layout ids, or binding fails at run time.
 */
package com.teldalix.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teldalix.app.R;
import com.teldalix.view.HorizontalListView;
import com.teldalix.view.YuanJiaoView;

/**
 * Binds the views and clicks that IntroduceFragment declares with @BindView/@OnClick (no annotation
 * processor runs, so the binding is written out like the others).
 */
public class IntroduceFragment_ViewBinding implements Unbinder {
    private IntroduceFragment target;
    private View[] clickViews;

    /**
     * Each lookup throws IllegalStateException, naming the field in quotes, when the id is missing
     * from source or the view has another class. A layout change that drops or retypes a view
     * therefore fails here rather than later.
     */
    public IntroduceFragment_ViewBinding(final IntroduceFragment target, View source) {
        this.target = target;
        target.orgImg = Utils.findRequiredViewAsType(source, R.id.org_img, "field 'orgImg'", YuanJiaoView.class);
        target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
        target.orgCodeTv = Utils.findRequiredViewAsType(source, R.id.org_code_tv, "field 'orgCodeTv'", TextView.class);
        target.subscribeImg = Utils.findRequiredViewAsType(source, R.id.subscribe_img, "field 'subscribeImg'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.sponsorTv = Utils.findRequiredViewAsType(source, R.id.sponsor_tv, "field 'sponsorTv'", TextView.class);
        target.speakerTv = Utils.findRequiredViewAsType(source, R.id.speaker_tv, "field 'speakerTv'", TextView.class);
        target.evaluateLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_layout, "field 'evaluateLayout'", LinearLayout.class);
        target.followNumberTv = Utils.findRequiredViewAsType(source, R.id.follow_number_tv, "field 'followNumberTv'", TextView.class);
        target.cautiousNumberTv = Utils.findRequiredViewAsType(source, R.id.cautious_number_tv, "field 'cautiousNumberTv'", TextView.class);
        target.goodNumberTv = Utils.findRequiredViewAsType(source, R.id.good_number_tv, "field 'goodNumberTv'", TextView.class);
        // Despite their names, the three progress layouts are looked up as ImageView and
        // selectEvaluateLine as TextView, so the layout's views must have these classes.
        target.goodProgressLayout = Utils.findRequiredViewAsType(source, R.id.good_progress_layout, "field 'goodProgressLayout'", ImageView.class);
        target.followProgressLayout = Utils.findRequiredViewAsType(source, R.id.follow_progress_layout, "field 'followProgressLayout'", ImageView.class);
        target.cautiousProgressLayout = Utils.findRequiredViewAsType(source, R.id.cautious_progress_layout, "field 'cautiousProgressLayout'", ImageView.class);
        target.selectEvaluateLine = Utils.findRequiredViewAsType(source, R.id.select_evaluate_line, "field 'selectEvaluateLine'", TextView.class);
        target.selectEvaluateExplainTv = Utils.findRequiredViewAsType(source, R.id.select_evaluate_explain_tv, "field 'selectEvaluateExplainTv'", TextView.class);
        target.selectEvaluateLayout = Utils.findRequiredViewAsType(source, R.id.select_evaluate_layout, "field 'selectEvaluateLayout'", LinearLayout.class);
        target.detailWebView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'detailWebView'", WebView.class);
        target.showViewBt = Utils.findRequiredViewAsType(source, R.id.show_view_bt, "field 'showViewBt'", TextView.class);
        target.showOrRetractLayout = Utils.findRequiredViewAsType(source, R.id.show_or_retract_layout, "field 'showOrRetractLayout'", LinearLayout.class);
        target.relateMeetTv = Utils.findRequiredViewAsType(source, R.id.relate_meet_tv, "field 'relateMeetTv'", TextView.class);
        target.relateMeetLayout = Utils.findRequiredViewAsType(source, R.id.relate_meet_layout, "field 'relateMeetLayout'", HorizontalListView.class);
        target.offlineEnrollLine = Utils.findRequiredViewAsType(source, R.id.offline_enroll_line, "field 'offlineEnrollLine'", TextView.class);
        target.offlineEnrollTv = Utils.findRequiredViewAsType(source, R.id.offline_enroll_tv, "field 'offlineEnrollTv'", TextView.class);
        target.evaluateProgressLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_progress_layout, "field 'evaluateProgressLayout'", LinearLayout.class);
        target.evaluateTxtProgressLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_txt_progress_layout, "field 'evaluateTxtProgressLayout'", LinearLayout.class);
        target.emptyEvaluateImg = Utils.findRequiredViewAsType(source, R.id.empty_evaluate_img, "field 'emptyEvaluateImg'", ImageView.class);
        // All seven ids share target.onClick, which has to tell them apart by the view's id.
        // good_tv, follow_tv, cautious_tv and org_layout are only click sources and are never
        // stored in fields.
        int[] clickIds = {R.id.show_or_retract_layout, R.id.subscribe_img, R.id.good_tv, R.id.follow_tv, R.id.cautious_tv, R.id.offline_enroll_tv, R.id.org_layout};
        // Kept so that unbind can detach exactly the listeners set here.
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            // ButterKnife's debouncing listener drops a click that arrives before the main thread
            // has re-enabled clicks after the previous one, so a quick double tap reaches onClick
            // once.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Uses the constructor's final target parameter, not the field, so clearing
                    // the field in unbind does not stop this listener; removing the listeners in
                    // unbind does.
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        IntroduceFragment target = this.target;
        // A second unbind finds target null and throws, which also keeps the loop below from
        // running on the already cleared clickViews.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above holds even if a later line throws.
        this.target = null;

        // Nulling the fields lets the views be collected while the fragment object lives on.
        target.orgImg = null;
        target.orgNameTv = null;
        target.orgCodeTv = null;
        target.subscribeImg = null;
        target.titleTv = null;
        target.statusTv = null;
        target.timeTv = null;
        target.sponsorTv = null;
        target.speakerTv = null;
        target.evaluateLayout = null;
        target.followNumberTv = null;
        target.cautiousNumberTv = null;
        target.goodNumberTv = null;
        target.goodProgressLayout = null;
        target.followProgressLayout = null;
        target.cautiousProgressLayout = null;
        target.selectEvaluateLine = null;
        target.selectEvaluateExplainTv = null;
        target.selectEvaluateLayout = null;
        target.detailWebView = null;
        target.showViewBt = null;
        target.showOrRetractLayout = null;
        target.relateMeetTv = null;
        target.relateMeetLayout = null;
        target.offlineEnrollLine = null;
        target.offlineEnrollTv = null;
        target.evaluateProgressLayout = null;
        target.evaluateTxtProgressLayout = null;
        target.emptyEvaluateImg = null;
        // Removing the listeners drops each view's reference to the fragment, which the anonymous
        // listener holds.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = null;
    }
}
