/*
 * Resource-center screen for one organisation id. onCreate reads the id and builds a
 * WorkbenchBizImpl bound to this activity's handler, then initView and getData send the index
 * request. The handler's 777 message fills the four counters and turns each RecommendTag into a
 * page of WorkbenchRecommendUserFragment in a ViewPager with a sliding tab strip; its 888 message
 * hides the tabs and shows a toast. Clicks go through a first-run guide overlay while it is
 * visible, and otherwise open related screens. The contact counter is later refreshed from a
 * result returned by the users screen.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.RecommendTag;
import com.teldalix.fragment.WorkbenchRecommendUserFragment;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.WorkbenchCustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchResourceManagerActivity extends WhiteThemeBaseActivity {

  @BindView(R.id.title_tv)
  TextView titleTv;
  @BindView(R.id.add_img)
  ImageView addImg;

  @BindView(R.id.contact_count_tv)
  TextView contactCountTv;
  @BindView(R.id.org_count_tv)
  TextView orgCountTv;
  @BindView(R.id.participant_count_tv)
  TextView participantCountTv;
  @BindView(R.id.subscriber_count_tv)
  TextView subscriberCountTv;

  @BindView(R.id.tl)
  SlidingTabLayout tabLayout;
  @BindView(R.id.viewPager)
  WorkbenchCustomViewPager vp;
  @BindView(R.id.empty_layout)
  LinearLayout emptyLayout;
  @BindView(R.id.no_network_img)
  ImageView noNetworkImg;
  @BindView(R.id.activity_main)
  CoordinatorLayout activityMain;
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;
  @BindView(R.id.guide_layout)
  RelativeLayout guideLayout;
  @BindView(R.id.guide_img)
  ImageView guideImg;
  @BindView(R.id.guide_click_img)
  ImageView guideClickImg;
  @BindView(R.id.guide_next)
  ImageView guideNext;
  @BindView(R.id.guide_img1)
  ImageView guideImg1;
  @BindView(R.id.guide_click_img1)
  ImageView guideClickImg1;
  @BindView(R.id.guide_back)
  ImageView guideBack;
  @BindView(R.id.guide_next1)
  ImageView guideNext1;
  @BindView(R.id.guide_img4)
  ImageView guideImg4;
  @BindView(R.id.guide_msg_img2)
  ImageView guideMsgImg2;
  @BindView(R.id.guide_msg_ok)
  ImageView guideMsgOk;
  @BindView(R.id.guide_msg_back1)
  ImageView guideMsgBack1;

  @BindView(R.id.linear_layout)
  LinearLayout linearLayout;

  private MyPagerAdapter mAdapter;
  private String[] titles;
  private List<Fragment> fragmentList = new ArrayList<>();
  /**
   * Taken from the "oid" extra, -1 if missing, and passed to the index request, every page
   * fragment and the screens opened from here.
   */
  private int oid;
  /**
   * Rebuilt as a new list each time a 777 message carries a "tag" array.
   */
  private List<RecommendTag> tags;
  private WorkbenchBiz workbenchBiz;

  /**
   * Receives the results of workbenchBiz.index: what 777 carries a JSONObject, and what 888
   * carries text shown as a toast.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {
          case 777:
              JSONObject jsonObject = (JSONObject) msg.obj;
              // Each counter is read as a string and shown as it is.
              if (jsonObject.containsKey("source")) {
                  JSONObject source = jsonObject.getJSONObject("source");

                  String contactCnt = source.getString("contactCnt");
                  contactCountTv.setText(contactCnt + "");
                  String orgCnt = source.getString("orgCnt");
                  orgCountTv.setText(orgCnt + "");
                  String joinAuthCnt = source.getString("joinAuthCnt");
                  participantCountTv.setText(joinAuthCnt + "");
                  String subscribeCnt = source.getString("subscribeCnt");
                  subscriberCountTv.setText(subscribeCnt + "");
              }

              if (jsonObject.containsKey("tag")) {
                  JSONArray tag = jsonObject.getJSONArray("tag");
                  // Each array element is turned back into JSON text with toString and parsed by
                  // Gson into a RecommendTag, so the tab order follows the array order.
                  Gson gson = new Gson();
                  tags = new ArrayList<>();
                  for (int i = 0; i < tag.size(); i++) {
                      RecommendTag tag1 = gson.fromJson(tag.get(i).toString(), RecommendTag.class);
                      tags.add(tag1);
                  }
              }
              // With tags, the header gets SCROLL_FLAG_SCROLL so it scrolls away above the pager.
              // With none, flags 0 pin it in place and the empty layout replaces the tabs and
              // pager.
              if (tags.size() > 0) {
                  tabLayout.setVisibility(View.VISIBLE);
                  vp.setVisibility(View.VISIBLE);
                  emptyLayout.setVisibility(View.GONE);

                  initViewPager();
                  AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) linearLayout.getLayoutParams();
                  p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                  // Setting the params again is what makes the changed scroll flag take effect.
                  linearLayout.setLayoutParams(p);
              } else {
                  AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) linearLayout.getLayoutParams();
                  p.setScrollFlags(0);
                  linearLayout.setLayoutParams(p);
                  tabLayout.setVisibility(View.GONE);
                  vp.setVisibility(View.GONE);
                  emptyLayout.setVisibility(View.VISIBLE);
              }
              break;
          case 888:
              // The empty layout keeps whatever visibility it had.
              tabLayout.setVisibility(View.GONE);
              vp.setVisibility(View.GONE);
              UIUtils.toastMessage(WorkbenchResourceManagerActivity.this, msg.obj.toString());
              break;
    }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_workbench_resource_manager);

    oid = getIntent().getIntExtra("oid", -1);

    // The biz object is built once and holds this handler, so its results arrive on handleMessage.
    if (workbenchBiz == null) {
      workbenchBiz = new WorkbenchBizImpl(handler);
    }
    // initView must run first so the guide overlay is set up before any data arrives.
    initView();
    getData();
  }

  private void getData() {
    // Offline: the whole coordinator and the add button are hidden, leaving only the no-network
    // image, whose click calls getData again.
    if (!NetUtil.isNetworkAvailable(this)) {

      noNetworkImg.setVisibility(View.VISIBLE);
      activityMain.setVisibility(View.GONE);
      addImg.setVisibility(View.GONE);
    } else {
      String token = app.getProperty("token");
      // The request returns later through the handler; the views are switched to their loaded
      // state right away.
      workbenchBiz.index(token, oid);
      addImg.setVisibility(View.VISIBLE);
      noNetworkImg.setVisibility(View.GONE);
      activityMain.setVisibility(View.VISIBLE);
    }
  }

  private void initView() {
    titleTv.setText("资源中心");
    //添加引导页
    if (StringUtils.isEmpty(app.getProperty("workbenchCenterGuide"))) {
      guideLayout.setVisibility(View.VISIBLE);
      guideImg.setVisibility(View.VISIBLE);
      guideClickImg.setVisibility(View.VISIBLE);
      guideNext.setVisibility(View.VISIBLE);
      app.setProperty("workbenchCenterGuide", "yes");
    }
  }

  /**
   * Viewpager适配器和绑定
   */
  private void initViewPager() {
    if (tags.size() <= 0) {
      return;
    }
    // Clearing the list lets a repeated 777 message rebuild the pages from scratch instead of
    // adding to them.
    fragmentList.clear();
    for (RecommendTag tag : tags) {
      WorkbenchRecommendUserFragment workbenchRecommendUserFragment = WorkbenchRecommendUserFragment.newInstance(oid, tag.getId(), tags.size());

      // state is a View visibility value. VISIBLE means this page reported no data, so the tabs
      // and pager are hidden and the header is pinned; any other value restores them. Each page's
      // report changes the whole screen.
      workbenchRecommendUserFragment.setEmptyDataListener(state -> {
        //滑动
        AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) linearLayout.getLayoutParams();
        if (state == View.VISIBLE) {
          p.setScrollFlags(0);
          linearLayout.setLayoutParams(p);
          tabLayout.setVisibility(View.GONE);
          vp.setVisibility(View.GONE);
        } else {
          p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
          linearLayout.setLayoutParams(p);
          tabLayout.setVisibility(View.VISIBLE);
          vp.setVisibility(View.VISIBLE);
        }
        emptyLayout.setVisibility(state);
      });


      // Lets the fragment ask whether the guide overlay is still on screen.
      workbenchRecommendUserFragment.setGuideLayoutListener(() -> guideLayout.getVisibility() == View.VISIBLE);
      fragmentList.add(workbenchRecommendUserFragment);
    }

    mAdapter = new MyPagerAdapter(getSupportFragmentManager());
    int selectIndex = tags.size();


    // A limit equal to the tag count keeps every page alive. For example, with 4 tags the limit is
    // 4, so swiping never destroys a fragment.
    vp.setOffscreenPageLimit(selectIndex);
    vp.setAdapter(mAdapter);
    mAdapter.notifyDataSetChanged();

    //tabLayout
    titles = new String[selectIndex];
    for (int i = 0; i < tags.size(); i++) {
      titles[i] = tags.get(i).getName();
    }
    tabLayout.setViewPager(vp, titles);

    //设置点击监听处理
    tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        vp.setCurrentItem(position);
      }

      @Override
      public void onTabReselect(int position) {

      }
    });
    //设置滑动监听处理
    vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Each rebuild starts on the first tab.
    vp.setCurrentItem(0);
  }

  /**
   * Reads the activity's fragmentList and titles directly, so both must be filled before the pager
   * asks for pages or titles.
   */
  private class MyPagerAdapter extends FragmentStatePagerAdapter {

    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return fragmentList.size();
    }

    @Override
    public Parcelable saveState() {
      return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
      return fragmentList.get(position);
    }
  }

  @OnClick({R.id.back_img, R.id.no_network_img, R.id.add_img, R.id.contact_layout, R.id.org_layout, R.id.participant_layout, R.id.subscriber_layout,
  R.id.call_phone_tv, R.id.guide_back, R.id.guide_msg_back1, R.id.guide_msg_ok, R.id.guide_next, R.id.guide_next1})
  public void onClick(View view) {
    // While the guide overlay is visible, only the guide buttons do anything; navigation clicks
    // are ignored until it is dismissed.
    if (guideLayout.getVisibility() == View.VISIBLE) {
      switch (view.getId()) {
        // Guide flow: step one (guideImg) next leads to step two (guideImg1), next1 leads to step
        // three (guideImg4), back buttons return one step, and ok hides the overlay.
        case R.id.guide_next:
          guideImg.setVisibility(View.GONE);
          guideClickImg.setVisibility(View.GONE);
          guideNext.setVisibility(View.GONE);

          guideImg1.setVisibility(View.VISIBLE);
          guideClickImg1.setVisibility(View.VISIBLE);
          guideBack.setVisibility(View.VISIBLE);
          guideNext1.setVisibility(View.VISIBLE);
          break;
        case R.id.guide_back:
          guideImg.setVisibility(View.VISIBLE);
          guideClickImg.setVisibility(View.VISIBLE);
          guideNext.setVisibility(View.VISIBLE);

          guideImg1.setVisibility(View.GONE);
          guideClickImg1.setVisibility(View.GONE);
          guideBack.setVisibility(View.GONE);
          guideNext1.setVisibility(View.GONE);
          break;
        case R.id.guide_next1:
          guideImg1.setVisibility(View.GONE);
          guideClickImg1.setVisibility(View.GONE);
          guideBack.setVisibility(View.GONE);
          guideNext1.setVisibility(View.GONE);

          guideImg4.setVisibility(View.VISIBLE);
          guideMsgImg2.setVisibility(View.VISIBLE);
          guideMsgOk.setVisibility(View.VISIBLE);
          guideMsgBack1.setVisibility(View.VISIBLE);
          break;
        case R.id.guide_msg_back1:
          guideImg1.setVisibility(View.VISIBLE);
          guideClickImg1.setVisibility(View.VISIBLE);
          guideBack.setVisibility(View.VISIBLE);
          guideNext1.setVisibility(View.VISIBLE);

          guideImg4.setVisibility(View.GONE);
          guideMsgImg2.setVisibility(View.GONE);
          guideMsgOk.setVisibility(View.GONE);
          guideMsgBack1.setVisibility(View.GONE);
          break;
        case R.id.guide_msg_ok:
          guideImg4.setVisibility(View.GONE);
          guideMsgImg2.setVisibility(View.GONE);
          guideMsgOk.setVisibility(View.GONE);
          guideMsgBack1.setVisibility(View.GONE);

          guideLayout.setVisibility(View.GONE);
          break;
      }
    } else {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.no_network_img:
                getData();
                break;
            case R.id.add_img:
                // Adding a contact uses the stored "workDeskOid" property, not this screen's oid.
                Config.workbenchAddContact(this, addImg, app.getProperty("workDeskOid"));
                break;
            // Each counter opens WorkbenchUsersActivity with a type code: contacts 3, subscribers
            // 2, participants 1.
            case R.id.contact_layout:
                //跳转
                itemJump(3);
                break;
            case R.id.subscriber_layout:
                //跳转
                itemJump(2);
                break;
            case R.id.participant_layout:
                itemJump(1);
                //跳转
                break;
            case R.id.org_layout:
                //跳转
                Intent intent = new Intent(this, WorkbenchOrgListActivity.class);
                intent.putExtra("oid", oid);
                startActivity(intent);
                break;
            case R.id.call_phone_tv:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-0000 0000"));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
        }
      }
  }

    /**
     * Only type 3 (contacts) is started for a result with request code 1002, so that
     * onActivityResult can update the contact count.
     */
    private void itemJump(int index) {
        Intent intent = new Intent(this, WorkbenchUsersActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("type", index);
        if (3 == index) {
            startActivityForResult(intent, 1002);
        } else {
            startActivity(intent);
        }
    }

  @Override
  protected void onResume() {
    super.onResume();
    hidePad();
    // Paired with MobclickAgent.onPause so Umeng analytics records this page's visible session.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a contacts result (request 1002) with result code 1003 is used; the count is replaced
    // by totalCount, which is 0 if the extra is missing.
    if (requestCode == 1002 && resultCode == 1003) {
      int totalCount = data.getIntExtra("totalCount", 0);
      contactCountTv.setText(totalCount + "");
    }
  }
}
