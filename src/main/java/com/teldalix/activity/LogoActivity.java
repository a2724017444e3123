/*
 * Splash screen that waits two seconds on a worker thread and then chooses the next screen. If
 * isShowDtPic finds a current dynamic-picture schedule with every picture on disk, it opens
 * GuideActivity. Otherwise a data URI in the launch intent goes to the link router. Without a URI,
 * the router's checkYYB callback decides: onFailed opens RscMainActivity and onSuccess only
 * finishes. The back key is consumed, so the user cannot skip the wait.
 */
package com.teldalix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.YYBCallback;

import com.teldalix.app.R;
import com.teldalix.dao.PicDao;
import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;
import com.teldalix.utils.FormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class LogoActivity extends BaseActivity {
	
	private PicDao picDao = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and navigation flags exist from API 19 onward, so older devices keep
		// the normal bars.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.logo_layout);
		// The DAO is built before the thread starts because isShowDtPic reads it from that thread.
		picDao = new PicDaoImpl(this.getApplicationContext());
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// If the sleep is interrupted, the catch ends run without opening any screen.
				try {
					Thread.sleep(2000);
					boolean b = isShowDtPic();
					if(!b){
						 if (getIntent().getData() != null) {
				                // The URI is handed to the router and this screen finishes at
				                // once.
				                MLinkAPIFactory.createAPI(LogoActivity.this).router(getIntent().getData());
				                finish();
				            } else {

				                MLinkAPIFactory.createAPI(LogoActivity.this).checkYYB(LogoActivity.this, new YYBCallback() {
				                    @Override
				                    public void onFailed(Context arg0) {

				                    	Intent intent = new Intent();
				                		intent.setClass(LogoActivity.this, RscMainActivity.class);
				                		startActivity(intent);
				                		overridePendingTransition(R.anim.activity_open ,R.anim.start_close);
				                		finish();
				                    }

				                    @Override
				                    public void onSuccess() {

				                        finish();
				                    }
				                });
				            }
					}else{
						Intent intent = new Intent();
						intent.setClass(LogoActivity.this, GuideActivity.class);
						startActivity(intent);
						finish();
					}
					
				} catch (InterruptedException e) {
				}
			}
		}).start();
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
	}



	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed while the splash shows; every other key returns false.
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断是否显示动态图片
	 * 1.数据库有动态图片信息
	 * 2.图片都下载则显示动态图片
	 */
	private boolean isShowDtPic(){
		// b stays false on every early return. It becomes true only when a schedule exists, the
		// picture list is non-empty, every picture is marked downloaded with an existing file, and
		// the current time lies between start and end.
		boolean b = false;
		
		PicsShowInfo showInfo = picDao.getPicsShowInfo();
		if(showInfo != null){
			List<Pics> pList = picDao.getAllPics();
			
			if(pList == null || pList.size() == 0){
				return b;
			}else{
				// The first picture that is not marked downloaded, or whose file path does not
				// exist, makes the method return false.
				for(int i = 0; i < pList.size(); i++){
					boolean down = pList.get(i).isDown();
					if(!down){
						return b;
					}else{
						String path = pList.get(i).getSdPath();
						File file = new File(path);
						boolean isExists = file.exists();
						if(!isExists){
							return b;
						}
					}
				}
				
				String current = FormatUtil.getCurrentTime();
				// The time checks run only after all pictures pass. Both must hold, so a current
				// time before the start or after the end leaves b false.
				boolean isAfter = FormatUtil.dateComplite(showInfo.getStartTime(), current);
				//若当前时间在开始时间之后
				if(isAfter){
					//若当前时间在结束时间之前
					boolean isOk = FormatUtil.dateComplite(current, showInfo.getEndTime());
					if(isOk){
						b = true;
					}
				}
			}
		}
		
		return b;
	}
	
}
