/*
 * Shows the full result list for one search query: contacts when the type extra is 3, otherwise a
 * pool of users or organizations queried with the type as a tab string. A RecyclerViewFragment
 * requests pages through getData, the biz object answers through the handler, and the handler
 * merges each page into the shared list before pushing it back to the fragment. Tapping an item
 * opens its detail screen, and tapping a child view of a user row adds that user and then marks
 * the matching row. Without a network, a retry image is shown instead of the fragment.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Visitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.fragment.RecyclerViewFragment;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchSearchMoreActivity extends WhiteThemeBaseActivity {
  private int oid;
  private int type; // 3:联系人
  private String query;
  /**
   * Shared by the fragment callbacks and the handler; positions reported by the fragment index
   * into this list, so it must match what the fragment last received.
   */
  private List<Visitable> list=new ArrayList<>();

  private RecyclerViewFragment recyclerViewFragment;
  private String token;
  private WorkbenchBiz workbenchBiz;
  /**
   * Remembers the user sent in the last add request so the 1047/1048 case can find its row by
   * equals.
   */
  private Audience addUser;

  @BindView(R.id.title_tv)
  TextView titleTv;
  @BindView(R.id.no_network_img)
  ImageView noNetworkImg;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_workbench_search_more);
    Intent intent=getIntent();
    // oid defaults to -1 and type to 1 when the extras are absent; a missing query is null and
    // shows as "null" in the title.
    oid= intent.getIntExtra("oid",-1);
    type= intent.getIntExtra("type",1);
    query=intent.getStringExtra("query");
    if(workbenchBiz==null){
      // Must exist before the fragment's load callback can call getData.
      workbenchBiz=new WorkbenchBizImpl(handler);
    }
    token=app.getProperty("token");
    initView();
  }

  private void initView() {
    titleTv.setText("搜索\""+query+"\"");
    //检查网络是否可用
    if (!NetUtil.isNetworkAvailable(this)) {
      noNetworkImg.setVisibility(View.VISIBLE);
      // Returns before any fragment is attached; tapping the no-network image runs this method
      // again.
      return;
    } else {
      noNetworkImg.setVisibility(View.GONE);
    }
    if(recyclerViewFragment==null){
      recyclerViewFragment=recyclerViewFragment.newInstance();
    }
    // Replacing rather than adding means a retry after reconnecting does not stack a second
    // fragment in the frame.
    getSupportFragmentManager().beginTransaction().replace(R.id.search_more_frame,recyclerViewFragment).commitAllowingStateLoss();
    recyclerViewFragment.setRecyclerViewLoadDataListener(page->getData(page));
    recyclerViewFragment.setRecyclerViewOnClickListener(new RecyclerViewFragment.RecyclerViewOnClickListener() {
      @Override
      public void onChildViewClick(int childViewId, int position) {
        // Only user rows are expected to raise child-view clicks, because the cast requires a
        // WorkbenchUser.
        WorkbenchUser workbenchUser= (WorkbenchUser) list.get(position);
        addUser=workbenchUser.getAudience();
        workbenchBiz.addUser(oid+"",token,6,addUser);
      }

      @Override
      public void onItemClick(View v, int position) {
        // Users open the user detail with this screen's type, organizations open the organization
        // detail, and any other item does nothing.
        Visitable visitable=list.get(position);
        if(visitable instanceof WorkbenchUser){
          Config.workbenchUserInfo(WorkbenchSearchMoreActivity.this,visitable,type);
        }else if(visitable instanceof InstitutionClass){
          Config.workbenchOrgInfo(WorkbenchSearchMoreActivity.this,visitable);
        }
      }

    });
  }

  private void getData(int page){
    // Both requests ask for pages of 20; the remaining numeric arguments are fixed per branch.
    if(3==type){
      workbenchBiz.contacts(token,oid,query,page,20,-4,0);
    }else{
      // The type becomes the tab string, for example type 1 becomes "1".
      String tab=""+type;
      workbenchBiz.joinMeetPool(token,oid,"",tab,query,page,20,-2);
    }
  }

  @OnClick({R.id.no_network_img, R.id.back_img})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_img:
        finish();
        break;
      case R.id.no_network_img:
        // Re-checks the network and attaches the fragment if it is now available.
        initView();
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    hidePad(); // 隐藏键盘
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * Created while the activity is constructed on the main thread, so it uses that thread's looper
   * and every case runs on the UI thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1025:
        case 1035:
          // Page 1 is a fresh load, so earlier results are dropped; later pages append to the
          // list.
          if (1 == recyclerViewFragment.page) {
            list.clear();
          }
          List<Visitable> contactsList = (List<Visitable>) msg.obj;
          // An empty or null page adds nothing; the list is still refreshed and loading is
          // marked complete.
          if (contactsList != null && contactsList.size() > 0) {
            // Only users and organizations are kept, each with its query cleared; for example,
            // three users and one other item add three rows.
            for(Visitable visitable:contactsList){
              if(visitable instanceof WorkbenchUser){
                ((WorkbenchUser) visitable).setQuery("");
                list.add(visitable);
              }
              if(visitable instanceof InstitutionClass){
                ((InstitutionClass) visitable).setQuery("");
                list.add(visitable);
              }
            }
            if (recyclerViewFragment != null) {
              recyclerViewFragment.setDataRefresh(list);
              recyclerViewFragment.setLoadingComplete();
              // The pull-up flag is set only when the page returned items.
              recyclerViewFragment.setCanPullUp(1);
            }
          } else if (recyclerViewFragment != null) {
            recyclerViewFragment.setDataRefresh(list);
            recyclerViewFragment.setLoadingComplete();
          }
          break;
        case 1047:
        case 1048:
          // 1047 always yields the fixed success text; 1048 takes its text from msg.obj.
          String toastMsg="";
          if(msg.what==1047){
            toastMsg="添加成功";
          }
          if(StringUtils.isEmpty(toastMsg)){
            toastMsg=msg.obj.toString();
          }
          UIUtils.toastMessage(WorkbenchSearchMoreActivity.this, toastMsg);
          // Both a new add and an already-existing contact set inSource to 1 on the first row
          // whose audience equals addUser, then refresh the list.
          if(toastMsg.equals("添加成功")||toastMsg.contains("联系人已存在")){
            for (int i = 0; i < list.size(); i++) {
              Visitable visitable=list.get(i);
              if(visitable instanceof WorkbenchUser) {
                Audience audience=((WorkbenchUser) visitable).getAudience();
                if(audience.equals(addUser)){
                  audience.setInSource(1);
                  break;
                }
              }
            }
          recyclerViewFragment.setDataRefresh(list);
          }
          break;
        case 1027:
        case 1036:
          // Failure cases toast msg.obj and stop the loading indicator without changing the list.
          UIUtils.toastMessage(WorkbenchSearchMoreActivity.this, msg.obj.toString());
          if (recyclerViewFragment != null) {
            recyclerViewFragment.setLoadingComplete();
          }
          break;
      }
    }
  };
}
