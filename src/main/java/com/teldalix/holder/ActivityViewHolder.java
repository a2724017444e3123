/*
 * Shows one activity row with its subject, an enrollment button, a time and an enrolled count. The
 * enroll image is kept in the layout but made invisible on the workbench, and its picture is
 * chosen by enrollStatus. A tap reaches the adapter's child-click callback only while the status
 * is 0, and it is reported as child 0 at this row's position.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Activity;
import com.teldalix.utils.StringUtils;

public class ActivityViewHolder extends BaseViewHolder<Activity> {
    @BindView(R.id.activity_name_tv)
    TextView activityNameTv;
    @BindView(R.id.enroll_img)
    ImageView enrollImg;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.enroll_count_tv)
    TextView enrollCountTv;

    public ActivityViewHolder(Context context, View view) {
        super(view);
        // Forces the row to full width and content height. The context argument is not stored.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
    }

    @Override
    public void setUpView(Activity activity, final int position, final MultiTypeAdapter adapter) {
        activityNameTv.setText(activity.getSubject());
        // INVISIBLE is used instead of GONE so the row keeps its layout when the button is hidden.
        if (activity.isWorkbench()) {
            enrollImg.setVisibility(View.INVISIBLE);
        } else {
            enrollImg.setVisibility(View.VISIBLE);
        }
        // Status 1 picks enroll_bt and 0 picks no_enroll_bt. Every other value, such as 2 or -1,
        // falls through to end_enroll_bt.
        int enrollStatus = activity.getEnrollStatus();
        if (1 == enrollStatus) {
            enrollImg.setImageResource(R.drawable.enroll_bt);
        } else if (0 == enrollStatus) {
            enrollImg.setImageResource(R.drawable.no_enroll_bt);
        } else {
            enrollImg.setImageResource(R.drawable.end_enroll_bt);
        }
        String time = activity.getTime();
        // A null or empty time shows a fixed placeholder text instead.
        if (!StringUtils.isEmpty(time)) {
            timeTv.setText(time);
        } else {
            timeTv.setText("时间开放");
        }
        // A count of 0 hides the label but keeps its space. For example, 12 shows "12 人已报名".
        if (activity.getEnrollCnt() == 0) {
            enrollCountTv.setVisibility(View.INVISIBLE);
        } else {
            enrollCountTv.setVisibility(View.VISIBLE);
            enrollCountTv.setText(activity.getEnrollCnt() + " 人已报名");
        }
        // The status is read again when the tap happens, and the callback fires only for status 0.
        // This lines up with the no_enroll_bt picture.
        enrollImg.setOnClickListener(view -> {
            if (adapter.onItemChildViewClickListener != null) {
                if (activity.getEnrollStatus() == 0) {
                    adapter.onItemChildViewClick(0, position);
                }
            }
        });
    }
}
