/*
 * Auto-rotating image banner built on a ViewPager, with a row of dot indicators below it.
 * notifyDataSetChanged copies the FlowImageInfo list, rebuilds one ImageView and one dot per item
 * in addImage, and installs a fresh adapter that serves those ImageViews. A Timer task on a
 * background thread advances currentPage every six seconds and posts the index to a Handler, which
 * moves the pager on the thread that created the view. Touch events pause the rotation through
 * isContinue. Page changes, by swipe or timer, update currentPage and the dots, and taps open a
 * screen chosen by the item's mid, while MianFlowViewDestory stops the timer.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldalix.activity.BannerActivity;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.app.R;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.utils.GlideCatchUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFlowView extends RelativeLayout {
    private ViewPager mViewPager;
    private List<ImageView> listImageView = new ArrayList<ImageView>();
    private List<FlowImageInfo> listDatas = new ArrayList<FlowImageInfo>();
    private int currentPage = 0;
    private ImageView[] mImageCircleViews;
    private LinearLayout imageLinearLayout;
    private Context context;
    /**
     * Cleared while a finger is down or moving on the pager and set again on release or any other
     * action, so the timer skips ticks during a swipe.
     */
    private boolean isContinue = true;

    private Timer timer = null;

    /**
     * Runs off the UI thread, so it only computes the next index and leaves the pager change to
     * the handler; with no data it does nothing.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isContinue || listDatas.size() <= 0)
                return;

            currentPage++;
            // Wraps to the first page after the last, e.g. with three items page 2 becomes 3,
            // which exceeds 2, so it resets to 0.
            if (currentPage > listDatas.size() - 1) {
                currentPage = 0;
            }
            handler.sendEmptyMessage(currentPage);
        }
    };
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view;
     * msg.what carries the target page index.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(msg.what);
        }
    };


    public MainFlowView(Context context) {
        super(context);
        this.context = context;
        viewInit();
    }

    public MainFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewInit();
    }

    public MainFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        viewInit();
    }

    private void viewInit() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.main_flow_view, null);
        mViewPager = (ViewPager) view.findViewById(R.id.flowPage);
        imageLinearLayout = (LinearLayout) view.findViewById(R.id.imageLinearLayout);
        mViewPager.setOnPageChangeListener(new ImagePageChangeListener());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                // Returning false leaves the event unconsumed so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        timer = new Timer();
        // First tick after 4 seconds, then every 6 seconds until MianFlowViewDestory cancels the
        // timer.
        timer.schedule(task, 4000, 6000); // 开始计时
    }

    /**
     * ViewPager 滑动页面监听
     *
     */
    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPage in step with manual swipes so the next timer tick continues from
            // the page the user chose.
            currentPage = position;
            for (int i = 0; i < mImageCircleViews.length; i++) {

                // The modulo keeps the index inside the dot array; the selected dot is marked
                // checked and every other dot unchecked.
                mImageCircleViews[position % mImageCircleViews.length].setBackgroundResource(R.drawable.page_image_check);
                if (position % mImageCircleViews.length != i) {
                    mImageCircleViews[i].setBackgroundResource(R.drawable.page_image_uncheck);
                }
            }
        }
    }

    /**
     * 释放资源组件
     */
    public void MianFlowViewDestory() {
        // Cancelling the Timer stops the repeating task; calling this again has no further effect
        // since Timer.cancel may be called repeatedly.
        if (timer != null) {
            timer.cancel();
        }
    }


    public void notifyDataSetChanged(List<FlowImageInfo> listDatass) {
        this.listDatas.clear();
        this.listDatas.addAll(listDatass);
        // Restarts from the first page and installs a new adapter so the pager asks for every page
        // again from the rebuilt image list.
        this.currentPage = 0;
        MyViewPagerAdapter adapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        if (listDatas.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        addImage();
        adapter.notifyDataSetChanged();
    }

    private void addImage() {
        int picTotal = listDatas.size();
        // Dot array, dot row and page list are all rebuilt from scratch, so index i in
        // listImageView, mImageCircleViews and listDatas refers to the same item.
        mImageCircleViews = new ImageView[picTotal];
        imageLinearLayout.removeAllViews();
        listImageView.clear();
        for (int i = 0; i < picTotal; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.main_logo);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            listImageView.add(imageView);
            GlideCatchUtil.getInstance().ImageLoading(getContext(), (listDatas.get(i).getAdvPic()),
                    listImageView.get(i), R.drawable.main_logo);

            // Each dot is 20 by 20 pixels with 10-pixel side margins and equal weight in the row.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(20, 20, 1);
            imageParams.rightMargin = 10;
            imageParams.leftMargin = 10;
            ImageView imageViewRound = new ImageView(context);
            imageViewRound.setLayoutParams(imageParams);
            imageViewRound.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageCircleViews[i] = imageViewRound;
            if (i == 0) {
                // 默认选中第一张图片
                mImageCircleViews[i].setBackgroundResource(R.drawable.page_image_check);
            } else {
                mImageCircleViews[i].setBackgroundResource(R.drawable.page_image_uncheck);
            }
            imageLinearLayout.addView(mImageCircleViews[i]);
            // The listener captures i, so a tap reads the matching entry of listDatas at click
            // time.
            listImageView.get(i).setOnClickListener(new ImageOnClickListener(i));
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Hands out the prebuilt ImageView for the position instead of creating one; destroyItem
         * removes it from the container so it can be added again later.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            (container).addView(listImageView.get(position), 0);
            return listImageView.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object object) {
            return arg0 == object;
        }

        @Override
        public int getCount() {
            return listImageView.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so it
         * destroys and re-instantiates them all.
         */
        @Override
        public int getItemPosition(Object arg0) {
            // 这里是重点，为了实时刷新Viewpager
            return POSITION_NONE;
        }
    }

    /**
     * 轮播图点击监听器
     *
     */
    private class ImageOnClickListener implements OnClickListener {

        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null entry does nothing. A null or empty mid opens BannerActivity with the whole
            // item serialized under flowImageInfo, and any other mid opens RoadShowDetailActivity
            // with only that mid.
            FlowImageInfo imageData = listDatas.get(position);
            if (imageData == null) {
                return;
            } else {
                Intent intent = new Intent();
                String mid = imageData.getAdvMid();
                if (mid == null || "".equals(mid)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flowImageInfo", imageData);
                    intent.setClass(context, BannerActivity.class);
                    intent.putExtras(bundle);
                } else {
                    intent.setClass(context, RoadShowDetailActivity.class);
                    intent.putExtra("mid", mid);
                }
                context.startActivity(intent);
            }
        }
    }

}
