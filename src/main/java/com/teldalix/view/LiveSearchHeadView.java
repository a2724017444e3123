/*
 * Shows a short list of live rooms with an optional hint text, and opens a room screen when one is
 * tapped. setheadList copies the rooms into the view's own list, notifies the adapter, and shows
 * or hides the room section. The adapter reads that same list for its count, items and rows. A tap
 * first calls the optional HeadViewListener, then starts the room activity with the tapped room's
 * id and name. The room section and the hint both start hidden.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.activity.ListOfLiveRoomActivity;
import com.teldalix.app.R;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间搜索未点添加内容呈现
 */
public class LiveSearchHeadView extends RelativeLayout {

	private LinearLayout liveRoomLayout = null;
	private MyListView liveSearchLv = null;
	/**
	 * Owned by this view and never reassigned; only its contents change, so the adapter and the
	 * click handler always see the same instance.
	 */
	private List<LiveRoomInfo> list = new ArrayList<LiveRoomInfo>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private RoomSearchAdapter adapter;
	private TextView liveText;

	/**
	 * Optional callback, invoked just before a tapped room's screen is started.
	 */
	public interface HeadViewListener {
		public void headViewListener();
	}

	private HeadViewListener listener;

	public LiveSearchHeadView(Context context) {
		super(context);
		viewInit();
	}

	public LiveSearchHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}

	public LiveSearchHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewInit();

	}

	private void viewInit() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.live_search_headview_layout, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, layoutParams);
		liveRoomLayout = (LinearLayout) view.findViewById(R.id.liveRoomLayout);
		liveSearchLv = (MyListView) view.findViewById(R.id.liveSearchLv);
		adapter = new RoomSearchAdapter();
		liveSearchLv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		liveText = (TextView) view.findViewById(R.id.liveText);

		imageLoader = UIUtils.getIamgeLoader(getContext());
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.vedio_defualt).showImageForEmptyUri(R.drawable.vedio_defualt).showImageOnFail(R.drawable.vedio_defualt).cacheInMemory(false)
				.cacheOnDisc(true).build();

		// Both parts start hidden; setheadList and setLiveText reveal them separately.
		liveRoomLayout.setVisibility(View.GONE);
		liveText.setVisibility(View.GONE);
		liveSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null listener is skipped, so navigation works without one.
				if (listener != null) {
					listener.headViewListener();
				}
				// The click position is used directly as the list index.
				LiveRoomInfo liveRoomInfo = list.get(position);
				Intent intent = new Intent();
				intent.setClass(getContext(), ListOfLiveRoomActivity.class);
				intent.putExtra("snsRoomId", liveRoomInfo.getSnsRoomId());
				intent.putExtra("LivingRoomName", liveRoomInfo.getSnsRoomName());
				getContext().startActivity(intent);
			}
		});
	}

	public void setListener(HeadViewListener listener) {
		this.listener = listener;
	}

	public void setheadList(List<LiveRoomInfo> list) {
		// A null or empty input also clears the stored rooms, so the adapter shows zero rows and
		// hasData becomes false.
		if (list == null || list.size() == 0) {
			this.list.clear();
			adapter.notifyDataSetChanged();
			liveRoomLayout.setVisibility(View.GONE);
			return;
		}
		// Copying instead of keeping the caller's reference means later changes to the caller's
		// list do not alter rows until setheadList is called again.
		this.list.clear();
		this.list.addAll(list);
		adapter.notifyDataSetChanged();
		liveRoomLayout.setVisibility(View.VISIBLE);
	}

	public boolean hasData() {
		// The field is only ever cleared, never set to null, so this reduces to whether any room
		// is stored.
		return list != null && list.size() != 0;
	}

	/**
	 * 是否显示提示文字
	 * 
	 * @param isShow
	 */
	public void setLiveText(boolean isShow) {
		if (isShow) {
			liveText.setVisibility(View.VISIBLE);
		} else {
			liveText.setVisibility(View.GONE);
		}
	}

	/**
	 * Backed directly by the outer list; getItemId returns the position itself.
	 */
	class RoomSearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			// A recycled row keeps its HoldView in the tag, so lookups by id happen once per
			// inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.live_search_headview_item, null);
				holdView = new HoldView();
				holdView.roomImage = (RoundImageView) convertView.findViewById(R.id.roomImage);
				holdView.liveRoomTitle = (TextView) convertView.findViewById(R.id.liveRoomTitle);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			LiveRoomInfo liveRoomInfo = list.get(position);
			// Each bind attaches a new listener tied to this row's image view, so a reused row
			// shows the stub while the new logo loads.
			imageLoader.displayImage(liveRoomInfo.getLogoUrl(), holdView.roomImage, options, new MyImageShowListener(holdView.roomImage));
			holdView.liveRoomTitle.setText(liveRoomInfo.getSnsRoomName());
			return convertView;
		}

		class HoldView {
			RoundImageView roomImage;
			TextView liveRoomTitle;
		}

	}

	/**
	 * Same fallback behaviour as the room list header's listener, except that a cancelled load
	 * leaves the image as it is.
	 */
	class MyImageShowListener implements ImageLoadingListener {

		private ImageView imageView;

		public MyImageShowListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			imageView.setImageResource(R.drawable.vedio_defualt);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			imageView.setImageResource(R.drawable.vedio_defualt);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				imageView.setImageBitmap(loadedImage);
			} else {
				imageView.setImageResource(R.drawable.vedio_defualt);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
}
