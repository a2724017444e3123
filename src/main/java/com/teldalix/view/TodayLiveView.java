/*
 * Shows a vertical list of meets as inflated rows inside an inner LinearLayout, and hides the
 * whole view when there is nothing to show. Construction inflates the container and calls
 * setTodayMeet with the empty initial list, so the view starts hidden. It then computes the shared
 * row size from the screen width. Each setTodayMeet call rebuilds every row from scratch, and each
 * row's click listener reads the list most recently passed in, by position, to open
 * RoadShowDetailActivity. The context must be an Activity because the screen width is read through
 * its window manager.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;

import java.util.ArrayList;
import java.util.List;

public class TodayLiveView extends RelativeLayout {
	private Context context = null;
	private LinearLayout linearLayout = null;
	/**
	 * Replaced by reference on each setTodayMeet call; click listeners index into whatever list it
	 * holds at click time, so it must keep the same order as the rows built from it.
	 */
	private List<Meet> lists = new ArrayList<Meet>();
	private int width = 0;
	private int height = 0;
	/**
	 * One LayoutParams instance shared by every row, giving each row full width and a 16:9 height
	 * derived from the screen width.
	 */
	RelativeLayout.LayoutParams itemLayoutParams = null;

	public TodayLiveView(Context context) {
		super(context);
		this.context = context;
		viewInit();
	}

	public TodayLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewInit();
	}

	public TodayLiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		viewInit();
	}

	private void viewInit() {

		// Inflated without a parent, so the params passed to addView below decide its size.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.today_live_layout, null);
		linearLayout = (LinearLayout) view.findViewById(R.id.today_linearlayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);

		// With the initial empty list this removes any rows and sets the view GONE until real data
		// arrives; it runs before itemLayoutParams exists, which the early return makes harmless.
		setTodayMeet(lists);
		width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		int padding = FormatUtil.dip2px(context, 50);
		height = (width - padding) * 9 / 16;

		// Example: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px per row, since integer
		// division drops the .5.
		itemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 9 / 16);

	}

	/**
	 * Rebuilds all rows on every call; a null or empty list clears the rows and hides the view
	 * instead. The list is kept by reference, not copied.
	 */
	public void setTodayMeet(List<Meet> list) {
		this.lists = list;
		if (list == null || list.size() == 0) {
			linearLayout.removeAllViews();
			setVisibility(View.GONE);
			return;
		}

		linearLayout.removeAllViews();
		setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.roadshow_type_item_layout, null);
			HoldView holdView = new HoldView();
			holdView.allItemLayout = (LinearLayout) view
					.findViewById(R.id.all_item_layout);
			holdView.leftLayout = (LinearLayout) view
					.findViewById(R.id.leftLayout);
			holdView.itemLayout = (RelativeLayout) view
					.findViewById(R.id.item_layout);
			holdView.centerLayout = (LinearLayout) view
					.findViewById(R.id.center_layout);
			holdView.coverImage = (ImageView) view
					.findViewById(R.id.coveryImage);
			holdView.verifiedImage = (ImageView) view
					.findViewById(R.id.vImage);
			holdView.roadShowTitle = (TextView) view
					.findViewById(R.id.roadShowTitle);
			holdView.roadShowTimeText = (TextView) view
					.findViewById(R.id.roadShow_time_text);
			holdView.roadShowPeriodNumText = (TextView) view
					.findViewById(R.id.roadShow_perion_num_text);
			holdView.roadShowCompanyLogo = (ImageView) view
					.findViewById(R.id.roadShow_company_logo);
			holdView.roadShowCompanyText = (TextView) view
					.findViewById(R.id.roadShow_company_text);
			holdView.roadShowPlayStatusText = (TextView) view
					.findViewById(R.id.roadShow_play_staue_text);

			holdView.centerCompanyLayout = (RelativeLayout) view
					.findViewById(R.id.center_company_layout);
			holdView.centerCompanyLogo = (ImageView) view
					.findViewById(R.id.center_company_logo);
			holdView.centerCompanyText = (TextView) view
					.findViewById(R.id.center_company_text);

			holdView.bottomPicLayout = (LinearLayout) view
					.findViewById(R.id.bottom_picLayout);
			holdView.bottomTimeText = (TextView) view
					.findViewById(R.id.bottom_time_text);
			holdView.bottomCompanyLayout = (LinearLayout) view
					.findViewById(R.id.bottom_company_layout);

			view.setTag(holdView);

			// Creates the shared params if they do not exist yet, using the same 16:9 rule as
			// viewInit.
			if (itemLayoutParams == null) {
				itemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 9 / 16);
			}
			view.setLayoutParams(itemLayoutParams);

			Meet item = list.get(i);

			// Each row uses only the cover, title, company and status parts of the item layout;
			// the left, center-company and bottom sections are hidden.
			holdView.leftLayout.setVisibility(View.GONE);
			holdView.centerCompanyLayout.setVisibility(View.GONE);
			holdView.bottomPicLayout.setVisibility(View.GONE);
			holdView.bottomTimeText.setVisibility(View.GONE);

			GlideCatchUtil.getInstance().ImageLoading(getContext(),
					item.getCoverUrl(), holdView.coverImage,
					R.drawable.main_logo);

			// Values 0, 1, 3 and any value not listed hide the badge; 2, 4 and 5 each pick their
			// own badge drawable.
			int meetPriority = item.getMeetPriority();
			if ((0 == meetPriority) || 1 == meetPriority
					|| 3 == meetPriority) {
				holdView.verifiedImage.setVisibility(View.GONE);
			} else {
				holdView.verifiedImage.setVisibility(View.VISIBLE);
				if (2 == meetPriority) {
					holdView.verifiedImage.setImageResource(R.drawable.v_right);
				} else if (4 == meetPriority) {
					holdView.verifiedImage.setImageResource(R.drawable.simi_icon);
				} else if (5 == meetPriority) {
					holdView.verifiedImage.setImageResource(R.drawable.renzheng_icon);
				} else {
					holdView.verifiedImage.setVisibility(View.GONE);
				}
			}

			holdView.roadShowTitle.setText(item.getMeetTitle());

			GlideCatchUtil.getInstance().ImageLoading(getContext(),
					item.getLogo(), holdView.roadShowCompanyLogo,
					R.drawable.about_logo);

			holdView.roadShowCompanyText.setText(item.getOrgName());
			holdView.roadShowPeriodNumText.setText(item.getTotalJoin() + " 人浏览过");

			String times = FormatUtil.changTodayTime(item.getStartTime(),
					item.getEndTime());
			holdView.roadShowTimeText.setText(times);

			// Status 1 shows its label and also hides the view count; 2 and 3 get their own labels
			// and colours; any other value falls to the last label.
			int playStatus = item.getPlayStatus();
			if (playStatus == 1) {
				holdView.roadShowPlayStatusText.setText(R.string.yuyue);
				holdView.roadShowPlayStatusText.setBackgroundColor(0xcc0090fe);
				holdView.roadShowPeriodNumText.setVisibility(View.GONE);
			} else if (playStatus == 2) {
				holdView.roadShowPlayStatusText.setText(R.string.living_status);
				holdView.roadShowPlayStatusText.setBackgroundColor(0xccf4b903);
			} else if (playStatus == 3) {
				holdView.roadShowPlayStatusText.setText(R.string.jiesu);
				holdView.roadShowPlayStatusText.setBackgroundColor(0xcc404040);
			} else {
				holdView.roadShowPlayStatusText.setText(R.string.huikan);
				holdView.roadShowPlayStatusText.setBackgroundColor(0xcc6fb40b);
			}

			// The listener stores only the row index and looks the meet up in lists when clicked.
			holdView.allItemLayout.setOnClickListener(new MyOnClickListener(i));
			view.setBackgroundResource(R.drawable.search_item_selector);
			linearLayout.addView(view);
		}
	}

	class HoldView {
		LinearLayout allItemLayout;
		LinearLayout leftLayout;
		RelativeLayout itemLayout;
		LinearLayout centerLayout;
		ImageView coverImage;
		ImageView verifiedImage;
		TextView roadShowTitle;
		TextView roadShowTimeText;
		TextView roadShowPeriodNumText;
		ImageView roadShowCompanyLogo;
		TextView roadShowCompanyText;
		TextView roadShowPlayStatusText;
		// center
		RelativeLayout centerCompanyLayout;
		ImageView centerCompanyLogo;
		TextView centerCompanyText;
		// bottom
		LinearLayout bottomPicLayout;
		TextView bottomTimeText;
		LinearLayout bottomCompanyLayout;
	}

	/**
	 * Handles clicks on a row's outer layout by opening the detail screen for the meet at the
	 * stored position.
	 */
	class MyOnClickListener implements OnClickListener {
		private int position;

		public MyOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.all_item_layout:
				Meet meet = lists.get(position);

				Intent intent = new Intent(getContext(),
						RoadShowDetailActivity.class);
				// The mid extra is added only when the meet exists and its mid is not the empty
				// string; otherwise the detail screen starts without it.
				if (meet != null && !"".equals(meet.getMid())) {
					intent.putExtra("mid", meet.getMid());
				}
				getContext().startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

}
