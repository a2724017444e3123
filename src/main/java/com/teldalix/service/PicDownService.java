/*
 * Runs a background pipeline that fetches ad data, stores it locally when it is newer than the
 * cached copy, then downloads the stored pictures one at a time. onCreate hands the handler to the
 * biz object and requests the ads, and every later step reacts to a message posted back to that
 * handler. Each finished download triggers the next one, so only one download is requested at a
 * time. The service stops itself when the data is unusable, no picture is left, retries run out or
 * message 601 arrives.
 */
package com.teldalix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.biz.PicDownBiz;
import com.teldalix.biz.impl.PicDownBizImpl;
import com.teldalix.dao.PicDao;
import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;
import com.teldalix.utils.ExplandMessageUtils;
import com.teldalix.utils.FormatUtil;

import java.util.List;

/**
 * <p>下载服务<p>
 */

public class PicDownService extends Service{
	private PicDao picDao = null;
    private PicDownBiz picDownBiz = null;
    /**
     * Count of consecutive 511 messages, reset to zero by each 520 message.
     */
    private int time = 0;
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the service.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                //超过三次，强制结束
                case 511:
                    // Starting from 0, four 511 messages in a row each retry the first pending
                    // picture while time climbs to 4; a fifth in a row finds time > 3 and stops
                    // the service.
                    if (time > 3){
                        stopThisService();
                    }else {
                        time ++;
                        Pics picFisrtNoDown = picDao.getFisrtNoDownPic();
                        if (picFisrtNoDown == null ){
                            //所有的图片都下载完成
                            stopThisService();
                        }else {
                            picDownBiz.downPic(picFisrtNoDown);
                        }
                    }
                    break;
                case 520:
                    //获取下载图片成功
                    time = 0;
                    Pics pics = (Pics)msg.obj;
                    // The picture carried in msg.obj is recorded as finished, then the next
                    // pending one is requested; this chain repeats until the lookup returns null.
                    picDao.setPicDownFinsh(pics);
                    Pics picFisrtNoDown = picDao.getFisrtNoDownPic();
                    if (picFisrtNoDown == null ){
                        //所有的图片都下载完成
                        stopThisService();
                    }else {
                        picDownBiz.downPic(picFisrtNoDown);
                    }
                    break;
                case 601:
                    //停止下载服务
                    stopThisService();
                    break;
                //获取广告信息
                case 600:
                	JSONObject jsonObject = (JSONObject) msg.obj;
                	PicsShowInfo picsShowInfo = ExplandMessageUtils.getPicsShowInfo(jsonObject);
                	List<Pics> pics_ = ExplandMessageUtils.getPics(jsonObject);
                	// Unusable ad data ends the service without touching local storage.
                	if (!ExplandMessageUtils.isUsableAds(picsShowInfo,pics_)){
                		//没有消息，停止服务
	                    stopThisService();
                    }else {
                        //获取广告信息判断是否需要下载
                        PicsShowInfo picsShowInfo_cache = picDao.getPicsShowInfo();
                        // A cached update time that is equal to or later than the remote one means
                        // the ads are current, so nothing is saved; pictures still undownloaded
                        // (e.g. saved by a push) are downloaded.
                        if (picsShowInfo_cache != null && FormatUtil.getTimestamp(picsShowInfo.getUpdateTime()) <= FormatUtil.getTimestamp(picsShowInfo_cache.getUpdateTime())){
                            //远程广告信息不比本地的新，下载本地未下载的图片
                            downAds();
                        }else {
                        	//将消息保存在本地
	                        ExplandMessageUtils.saveData(picDao,picsShowInfo,pics_);
	                        //开始下载图片
	                        downAds();
                        }
                    }
                    break;
            }
        }
    };

    private void stopThisService(){
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        picDao = new PicDaoImpl(getApplicationContext());
        // The handler is passed in so fetch and download results come back to it as messages.
        picDownBiz = new PicDownBizImpl(handler);
        picDownBiz.getPushAds();
    }

    /**
     * Used by both branches of message 600: requests the first picture not yet downloaded, or
     * stops the service when there is none.
     */
    private void downAds(){
        //开始下载广告
        Pics picFisrtNoDown = picDao.getFisrtNoDownPic();
        if (picFisrtNoDown == null ){
            //所有的图片都下载完成
            stopThisService();
        }else {
            picDownBiz.downPic(picFisrtNoDown);
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (picDownBiz != null) {
            // Cancels pending HTTP work through the biz object whenever the service is destroyed,
            // whatever stopped it.
            picDownBiz.cancleHttp();
        }
	}
}
