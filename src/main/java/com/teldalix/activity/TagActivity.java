/*
 * Lets the user pick tags of one kind, chosen by the "tag" intent extra ("meetTags",
 * "industryTags" or "company"), show them in a grid and save the chosen ones. onCreate runs
 * initView before initData because initData branches on the tag read in initView. Replies to the
 * requests made through attentionBiz come back to the handler, which swaps the shared list into
 * the grid adapter. Tapping an item flips its favorite flag. OK sends the favorites' ids and
 * returns the selection through setResult.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.AttentionGridViewAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.AttentionBiz;
import com.teldalix.biz.impl.AttentionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.AttentionDao;
import com.teldalix.dao.impl.AttentionDaoImpl;
import com.teldalix.entry.Attention;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.MyGridView;
import com.teldalix.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 类标签设置。<br>
 * 公司、路演、投资方向等
 */

public class TagActivity extends BaseActivity implements View.OnClickListener ,SearchEditText.OnClearListener{
   private String tag = "";//传递标签  meetTags:路演类型  ；industryTags:投研方向  ；company:公司
   private AttentionBiz attentionBiz = null;
   @ViewInject(R.id.left_common_text) private TextView leftCommonTV = null;//头部左侧按钮
   @ViewInject(R.id.center_common_text)private TextView centerCommonTV = null;//头部中间标题text
   @ViewInject(R.id.tag_gridview)private MyGridView tagGridview = null;//标签底部GridView
   /**
    * The list on screen and the one that OK scans. Handler cases 202 and 208, onClear and the
    * company branch of initData replace it. Case 304 refills it in place.
    */
   private ArrayList<Attention> list = null;//标签list
   @ViewInject(R.id.ok_button) private Button okButton = null;//确定保存按钮
   private String token = "";
   /**
    * Cleared and refilled on every OK press, then sent back as the "list" extra in case 205.
    */
   private ArrayList<Attention> tempList = null;//临时已选list
   @ViewInject(R.id.search_layout) private LinearLayout searchLayout = null;//搜索框
   @ViewInject(R.id.search_tag_et)private SearchEditText searchTagET = null;//标签搜索EditText
   @ViewInject(R.id.search_tag_tv)private ImageView searchTagTV = null;//标签搜索按钮
   AttentionGridViewAdapter attentionGridViewAdapter  = null;//标签表格adapter
   private InputMethodManager imm = null;//隐藏键盘管理
   private ProgressDialog progressDialog = null;
   private AttentionDao attentionDao = null;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tag);
      initView();
      initData();
   }
   
   /**
    * 请求数据
    */
   private void initData() {
      if(attentionBiz == null){
         // attentionBiz is built with this activity's handler, so its replies reach handleMessage.
         attentionBiz = new AttentionBizImpl(this,handler);
      }
      if(attentionGridViewAdapter == null){
         attentionGridViewAdapter = new AttentionGridViewAdapter(this,tagGridview);
      }
      // Cached for the later search and save calls.
      token = app.getProperty("token");
      // For any tag other than company, no local data is shown, and the grid stays empty until the
      // handler receives a list.
      if(!"company".equals(tag)){
         attentionBiz.getTag(app.getProperty("token"),tag);
      }else{
            // 先显示本地已存的公司标签，再请求推荐列表
            attentionDao = new AttentionDaoImpl(this);
            list = (ArrayList<Attention>) attentionDao.getAllAttion(app.getProperty("user"),"company");
            // The OK button appears only when at least one stored company exists.
            if(list.size() > 0){
               okButton.setVisibility(View.VISIBLE);
               attentionGridViewAdapter.setList(list,true);
               tagGridview.setAdapter(attentionGridViewAdapter);
               attentionGridViewAdapter.notifyDataSetChanged();
            }else{
               okButton.setVisibility(View.GONE);
            }
            
            // The recommendation request is made even when stored companies are shown, so a reply
            // may later replace them.
            attentionBiz.getOrgByInterestRank(token);
      }
   }
   /**
    * 初始化视图
    */
   private void initView() {
      progressDialog = new ProgressDialog(this);
      DialogUtil.init(progressDialog, false,false);
      searchTagET.setOnClearListener(this);
      // A null or unknown tag matches none of the branches, so the search box and the OK button
      // stay visible.
      tag = getIntent().getStringExtra("tag");
      if("meetTags".equals(tag)){
         searchLayout.setVisibility(View.GONE);
         centerCommonTV.setText("路演类型");
      }else if("industryTags".equals(tag)){
         searchLayout.setVisibility(View.GONE);
         centerCommonTV.setText("投研方向");
      }else if("company".equals(tag)){
         centerCommonTV.setText("公司");
         okButton.setVisibility(View.GONE);
      }
      
      leftCommonTV.setText("返回");
      leftCommonTV.setOnClickListener(this);
      okButton.setOnClickListener(this);
      searchTagTV.setOnClickListener(this);
      tagGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> adapterView, View v, int postion,
               long id) {
            Attention attention = (Attention) adapterView.getItemAtPosition(postion);
            // Enabled items ignore taps. Case 205 marks saved favorites as enabled, so companies
            // that were already saved cannot be unticked here.
            if(!attention.isEnable()){
               // When this preference is true, a hint is shown and the item's selection is left
               // unchanged.
               boolean isShowBind = PreferencesUtils.getBoolean(TagActivity.this, "isShowBind", false);
               if(isShowBind){
                  HintUtils.showHint(TagActivity.this);
               }else{
                  // The check-mark view and the favorite flag are flipped together, then the
                  // adapter is notified so the grid redraws.
                  TextView tv = (TextView) v.findViewById(R.id.add_button_tv);
                     if(attention.getIsFavorite()){
                        tv.setVisibility(View.INVISIBLE);
                        attention.setIsFavorite(false);
                     }else{
                        tv.setVisibility(View.VISIBLE);
                        attention.setIsFavorite(true);
                     }
                  attentionGridViewAdapter.notifyDataSetChanged();
               }
               
            }
         }
      });
      if(imm == null){
         imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.search_tag_tv:
         String keyWord = searchTagET.getText().toString();
         // A keyword that is empty after trimming is refused before any request goes out.
         if("".equals(keyWord.trim())){
            UIUtils.ToastMessage(this, "搜索内容不能为空！");
            return;
         }
         // Requests 204 and 207 are cancelled first, then the trimmed keyword is sent with the
         // value 20.
         attentionBiz.cancleHttp(204);
         attentionBiz.cancleHttp(207);
         attentionBiz.searchCompany(token,keyWord.trim(),20);
         break;
      case R.id.ok_button:
         // Ids are joined with commas and the trailing comma is cut off. For example, favorites
         // with ids 3 and 7 give "3,7," and then "3,7".
         String tagIdsStr = "";
         if(tempList == null){
            tempList = new ArrayList<Attention>();
         }
         tempList.clear();
         // With no list loaded the press does nothing, and no progress dialog is shown.
         if(list != null){
            DialogUtil.showDialog(progressDialog, "关注中...");
            for (Attention attention : list) {
               if(attention.getIsFavorite()){
                  tempList.add(attention);
                  tagIdsStr += attention.getTagId() + ",";
               }
            }
            if(!"".equals(tagIdsStr)){
               tagIdsStr = tagIdsStr.substring(0, tagIdsStr.length()-1);
            }
            // Only company needs at least one choice. Other tags send an empty id string.
            if("company".equals(tag) && "".equals(tagIdsStr)){
               UIUtils.ToastMessage(this, "请至少选择一个公司关注!");
               DialogUtil.dismissDialog(progressDialog);
               return;
            }
            attentionBiz.cancleHttp(207);
            attentionBiz.cancleHttp(204);
            attentionBiz.saveAttentions(tagIdsStr,token,tag);
         }
         break;
      case R.id.left_common_text:
         hideInputWindow(imm);
         finish();
         break;
      default:
         break;
      }
   }
   
   
   /**
    * peekDecorView can return null before the window is set up, and then the keyboard is left
    * alone.
    */
   private void hideInputWindow(InputMethodManager imm){
      if(imm != null){
         View view =  getWindow().peekDecorView();
         if(view != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
         }
      }
   }

   /**
    * 线程处理handler
    */
   @SuppressLint("HandlerLeak")
   private Handler handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         // Each what code runs one case, and any code not listed is ignored.
         switch (msg.what) {
         case 203:
            // The OK button is hidden, because nothing was loaded that could be saved.
            okButton.setVisibility(View.GONE);
            UIUtils.ToastMessage(TagActivity.this, "网络异常,获取失败!");
            break;
         case 202:
            okButton.setVisibility(View.GONE);
            // msg.obj replaces the list outright. A null or empty list hides the OK button but is
            // still handed to the adapter.
            list =  (ArrayList<Attention>) msg.obj;
            if(list != null && list.size() >= 1){
               okButton.setVisibility(View.VISIBLE);
            }else{
               okButton.setVisibility(View.GONE);
            }
            attentionGridViewAdapter.setList(list, true);
            tagGridview.setAdapter(attentionGridViewAdapter);
            attentionGridViewAdapter.notifyDataSetChanged();
            break;
         case 304:
            List<Attention> tempTagList =  (List<Attention>) msg.obj;
            if(tempTagList != null && tempTagList.size() != 0){
               if(attentionDao  == null){
                  attentionDao = new AttentionDaoImpl(TagActivity.this);
               }
               // The received tags are stored under the current user before any check on what the
               // grid shows.
               attentionDao.setAllAttion(app.getProperty("user"), tempTagList);
               if(list == null){
                  list = new ArrayList<Attention>();
               }
               // 当前列表属于其他用户时不刷新界面
               if(list.size() != 0 && !list.get(0).getUser().equals(app.getProperty("user"))){
                  break;
               }
               // Clearing and adding keeps the same list object, so the adapter's existing
               // reference stays valid.
               list.clear();
               list.addAll(tempTagList);
               attentionGridViewAdapter.setList(list, true);
               tagGridview.setAdapter(attentionGridViewAdapter);
               attentionGridViewAdapter.notifyDataSetChanged();
               okButton.setVisibility(View.VISIBLE);
            }
            break;
         case 205:
            // Sets a shared static flag in Config before the screen closes.
            Config.Dynamic_Fragment = true;
            Intent data = new Intent();
            // The list is saved only when its first item belongs to the logged-in user. Each
            // favorite is marked enabled first, so it stays fixed in the grid later.
            if(list != null && list.size() > 0 && list.get(0).getUser().equals(app.getProperty("user"))){
               String user = app.getProperty("user");
               for (Attention attention : list) {
                  if(attention.getIsFavorite()){
                     attention.setEnable(true);
                  }
               }
               if(attentionDao  == null){
                  attentionDao = new AttentionDaoImpl(TagActivity.this);
               }
               attentionDao.setAllAttion(user, list);
            }

            // tempList holds the favorites collected on the latest OK press, so the caller
            // receives only the current selection.
            data.putExtra("list", tempList);
            data.putExtra("tag", tag);
            // The caller gets the chosen items and the tag kind. finish() comes before the dialog
            // is dismissed.
            setResult(RESULT_OK, data);
            finish();
            DialogUtil.dismissDialog(progressDialog);
            break;
         case 206:
            // The progress dialog opened on OK is closed, and the screen stays open so the user
            // can try again.
            DialogUtil.dismissDialog(progressDialog);
            UIUtils.ToastMessage(TagActivity.this, "网络异常,保存失败!");
            break;
         case 208:
            hideInputWindow(imm);
            // Search results replace the list. An empty result shows a toast and hides OK, and the
            // grid is cleared.
            list =  (ArrayList<Attention>) msg.obj;
            if(list != null && list.size() >= 1){
               okButton.setVisibility(View.VISIBLE);
            }else{
               UIUtils.ToastMessage(TagActivity.this, "此关键词无结果!");
               okButton.setVisibility(View.GONE);
            }
            attentionGridViewAdapter.setList(list, true);
            tagGridview.setAdapter(attentionGridViewAdapter);
            attentionGridViewAdapter.notifyDataSetChanged();
            break;
         case 209:
            // The keyboard is hidden and the current list is kept.
            hideInputWindow(imm);
            UIUtils.ToastMessage(TagActivity.this, "网络异常,搜索失败!");
            break;
         }
      }
   };

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops every request started through attentionBiz. initData creates attentionBiz during
      // onCreate, so it is set here.
      attentionBiz.cancleAllHttp();
   }
   
   @Override
   protected void onResume() {
      super.onResume();
   }
   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public void onClear() {
      if(attentionDao == null){
         attentionDao = new AttentionDaoImpl(this);
      }
      list = (ArrayList<Attention>) attentionDao.getAllAttion(app.getProperty("user"),"company");
      if(list.size() > 0){
         attentionGridViewAdapter.setList(list,true);
         tagGridview.setAdapter(attentionGridViewAdapter);
         attentionGridViewAdapter.notifyDataSetChanged();
         okButton.setVisibility(View.VISIBLE);
      }else{
         okButton.setVisibility(View.GONE);
      }
      
   }
   
}
