/*
 * Shows the paged replies under one message, identified by the "mid" intent extra, in a
 * pull-to-refresh list. onRefresh and onLoadMore cancel pending requests, move the list view's
 * page counter and ask PushCommentBizImpl for 10 items. Results come back to the handler as 804,
 * with a List<Comment>, or as 805, with an error string. Page 1 replaces the rows and later pages
 * are appended. A successful first page also broadcasts the mid so that CommentTypeActivity zeroes
 * that row's unread count.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.adapter.CommentDetailAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.PushCommentBiz;
import com.teldalix.biz.impl.PushCommentBizImpl;
import com.teldalix.entry.Comment;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity implements
		View.OnClickListener,CommomXListView.IXListViewListener{

	private TextView leftCommonTV = null ;
	private TextView centerCommonTV = null ;
	
	private CommomXListView lv ;
	private ImageView not_net_image ;
	private List<Comment> list = new ArrayList<Comment>();
	
	private CommentDetailAdapter adapter;
	
	private PushCommentBiz pushCommentBiz = null ;
	private String mid = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_detail_main_layout);
		dataInit();
		viewInit();
	}
	
	private void dataInit(){
		mid=getIntent().getStringExtra("mid");
		pushCommentBiz = new PushCommentBizImpl(this,handler);
	}
	
	private void viewInit(){
		leftCommonTV = (TextView)findViewById(R.id.left_common_text);
		leftCommonTV.setText("消息");
		leftCommonTV.setOnClickListener(this);
		centerCommonTV = (TextView)findViewById(R.id.center_common_text);
		centerCommonTV.setText("评论详情");
		lv = (CommomXListView)findViewById(R.id.commentDetailListView);
		lv.initWithContext(null);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		adapter =  new CommentDetailAdapter(this,list);
		lv.setAdapter(adapter);
		not_net_image = (ImageView)findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.INVISIBLE);
		lv.showRefreshView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a data row, so only positions 1 and up open DetailsActivity.
				// Every row opens the same message, because the extra is this activity's mid and
				// not the clicked comment's.
				if((position - 1) >= 0){
					Intent intent = new Intent();
					intent.setClass(CommentDetailActivity.this, DetailsActivity.class); 
					intent.putExtra("mid", mid);
					intent.putExtra("isComment", true);
					startActivity(intent);
				}
			}
		});
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(CommentDetailActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(CommentDetailActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		if(pushCommentBiz != null){
			pushCommentBiz.canlceAll();
		}
		super.onDestroy();
	}

	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            case 804://消息列表获取成功
            	not_net_image.setVisibility(View.INVISIBLE);
            	// Page 1 is treated as a refresh: old rows are cleared before the new ones are
            	// added, and the matching row in the message list has its unread count cleared
            	// through the broadcast.
            	if(lv.getCurrentPage()==1)
        		{
					// 通知消息类型列表清除该条的未读数
		            Intent intent = new Intent();
		            intent.setAction("com.teldalix.activity.CommentTypeActivity.fiter");
		            intent.putExtra("mid", mid);
		            getApplicationContext().sendBroadcast(intent);
        			lv.stopRefresh();
            		list.clear();
        		}
				lv.stopLoadMore();
				@SuppressWarnings("unchecked")
				final List<Comment> current_list = (List<Comment>)msg.obj;
				// The page size is 10, so a short page means there is no more data. For example, 7
				// items turn pull-to-load off, and exactly 10 leave it on.
				if(current_list.size()<10)
				{
					lv.setPullLoadEnable(false);
				}else{
					lv.setPullLoadEnable(true);
				}
				
				list.addAll(current_list);
				adapter.notifyDataSetChanged();
				// This is checked after the append, so an empty later page still leaves the
				// earlier rows showing. Only an empty total shows the no-message icon.
				if(list!=null&&list.size()!=0){
					not_net_image.setVisibility(View.INVISIBLE);
				}else{
					not_net_image.setVisibility(View.VISIBLE);
	        		not_net_image.setImageResource(R.drawable.no_message_icon);
				}
				break;
            case 805:
            	// A failed later page pairs reduceCurrentPage with the addCurrentPage done in
            	// onLoadMore, so the counter goes back to the last page that was shown.
            	if(lv.getCurrentPage()>1) {
					lv.stopLoadMore();
					lv.reduceCurrentPage();
				} else if(lv.getCurrentPage()==1){
					lv.stopRefresh();

				}
				String errorMsg = (String)msg.obj;
				UIUtils.ToastMessage(getApplicationContext(), errorMsg);
				lv.stopLoadMore();
				lv.setPullLoadEnable(false);

				// The no-network image appears only when nothing is loaded. Rows that are already
				// shown stay visible after a failed request.
				if(list==null||list.size()==0){
					lv.setPullLoadEnable(false);
					not_net_image.setVisibility(View.VISIBLE);
					not_net_image.setImageResource(R.drawable.no_net);
				}
            	break;
			default:
				break;
			}
		}
		
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Cancels pending requests and stops load-more before the page is reset, so that a refresh
		// and a load-more are never issued together.
		pushCommentBiz.canlceAll();
		lv.stopLoadMore();
		lv.resumeCurrentPage();
		pushCommentBiz.getBbsDetailedList(mid, lv.getCurrentPage(), 10);
	}

	@Override
	public void onLoadMore() {
		pushCommentBiz.canlceAll();
		lv.stopRefresh();
		// Advances the page before the request. The 805 branch steps it back if this page fails.
		lv.addCurrentPage();
		pushCommentBiz.getBbsDetailedList(mid, lv.getCurrentPage(), 10);
	}
	
}
