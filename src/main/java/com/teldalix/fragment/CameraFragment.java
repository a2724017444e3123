/*
 * Shows a camera preview and pushes live video or a static background picture through a
 * LiveContext to an RTMP address. onCreateView inflates the layout once and runs dataInit and
 * viewInit. Each onResume adds a fresh SurfaceView, and its surfaceCreated callback opens the
 * camera, sizes the preview, may start RTMP, starts the live session and registers the
 * accelerometer; onPause undoes all of this. The host activity must implement CameraListener and
 * be a RscPushVideoActivity, because both casts are unconditional. startLive and stopLive let the
 * activity begin or end pushing while the preview runs, and device movement retriggers autofocus.
 */
package com.teldalix.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.teldalix.activity.RscPushVideoActivity;
import com.teldalix.app.R;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.ScreenResolution;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as its own SurfaceHolder callback and accelerometer listener, so all camera and sensor
 * state lives in the fields below.
 */
public class CameraFragment extends BaseFragment implements
		SensorEventListener, SurfaceHolder.Callback {
	private SurfaceView svLive;
	private View contentView = null;
	private SurfaceHolder surfaceHolder;
	/** rtmp推流地址 **/
	public String rtmpUrl = "";
	/** 当前使用摄像头Id **/
	public int cameraId = 0;
	/** 屏幕模式，1是竖屏，2是横屏 **/
	public int screen;
	/**是否已开启摄像头**/
	public boolean startCamera = false;
	/**是否已连接rtmp**/
	public boolean connectSuccess = false;
	/**摄像头数量**/
	public int numOfCameras = 2;
	/**是否打开自动聚焦**/
	private boolean autoFocus = true;
	/**是否正在聚焦**/
	private boolean autoFocusing = false;
	/**是否已开播**/
	public boolean liveOpen = false;
	/**是否连接rtmp播放视频**/
	public boolean startPlay = false;
	/** 是否开启音频 **/
	public boolean audioOpen = true;
	/** 以下变量为-加速度传感器相关变量 **/
	private boolean mInitialized = false;
	/**
	 * Last accelerometer reading on each axis, compared with the next event to detect movement.
	 */
	private float mLastX;
	private float mLastY;
	private float mLastZ;

	public LiveContext liveContext;
	private SensorManager sensorManager;
	private DisplayMetrics dm;
	private LiveMsgHandler liveMsgHandler;
	private CameraListener cameraListener = null;
	/**
	 * Set once RTMP has been started for the current session, so a later surfaceCreated does not
	 * start it again; onPause and setCameraDestory clear it.
	 */
	private boolean startFirst = false;
	private FrameLayout flPreview;
	/**多媒体类型-1视频 2音频**/
	private int mediaType = 1;

	/**
	 * Implemented by the host activity. CameraCreat fires after surfaceCreated opens the camera,
	 * and CameraDestory fires at the start of onPause.
	 */
	public interface CameraListener {
		void CameraCreat();

		void CameraDestory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "CameraFragment";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so the inflate and init run only once; a reused
		// view is first detached from its old parent, because a view can have only one parent.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.camera_show_layout, container, false);
			dataInit();
			viewInit();
		}
		return contentView;
	}
	
	/**
	 * Call this before the surface is created, since surfaceCreated reads screen, startPlay and
	 * rtmpUrl to open the camera and decide whether to start RTMP.
	 */
	public void setData(String rtmpUrl, int screen, boolean startPlay, int mediaType){
		this.rtmpUrl = rtmpUrl;
		this.screen = screen;
		this.startPlay = startPlay;
		this.mediaType = mediaType;
	}

	/**
	 * 赋值
	 */
	private void dataInit() {
		// liveMsgHandler is registered here and removed only in setCameraDestory, so it receives
		// status codes for the whole life of the view.
		ClientSdk.init(getActivity(), 3);
		FormatUtil.clearBmpLogo(getActivity());
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		liveMsgHandler = new LiveMsgHandler();
		ClientSdk.addMsgListener(liveMsgHandler);
		liveContext = new LiveContext();
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Throws ClassCastException if the activity does not implement CameraListener.
		cameraListener = (CameraListener) getActivity();
	}
	
	/**
	 * 组件绑定
	 */
	private void viewInit(){
		flPreview = (FrameLayout) contentView.findViewById(R.id.cameraLayout);
		((RscPushVideoActivity)getActivity()).initTimer();	
	}
	
	/**
	 * 加载音频模式下的背景图片
	 */
	private void setBackBitmap(){
		// screen 1 loads the portrait asset and any other value loads the landscape one; the
		// bitmap arrives later and is dropped if liveContext was cleared meanwhile.
		if(screen == 1){
			Glide.with(getActivity()).asBitmap().load("file:///android_asset/anchorAudioPBg.png").into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					if(liveContext!=null){
						liveContext.startSwitchPic(resource);
					}
				}
			});
		}else{
			Glide.with(getActivity()).asBitmap().load("file:///android_asset/anchorAudioLBg.png").into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					if(liveContext!=null){
						liveContext.startSwitchPic(resource);
					}
				}
			});
		}
	}
	
	/**
	 * mediaType 1 stops the switch picture; every other value loads the background bitmap and
	 * passes it to startSwitchPic.
	 */
	private void setPic(){
		if(liveContext!=null){
			if(mediaType == 1){
				liveContext.stopSwitchPic();
			}else{
				setBackBitmap();
			}
		}
	}
	
	/**
	 * 初始化surfaceView
	 */
	public void initSurfaceView(){
		// The old SurfaceView is removed first, so repeated onResume calls never stack previews;
		// index 0 keeps the preview beneath the layout's other children.
		if(svLive!=null){
			flPreview.removeView(svLive);
		}
		svLive = new SurfaceView(getActivity());
		surfaceHolder = svLive.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		flPreview.addView(svLive, 0);
	}
	
	/**
	 * 设置自动聚焦
	 * @param start
	 */
	private void setAutoFocus(boolean start){
		// Focus is requested only after the camera has opened successfully in surfaceCreated;
		// onResume and onPause reset startCamera to block it.
		if(liveContext!=null&&startCamera&&liveContext.getCamera()!=null){
			if(start){
				liveContext.getCamera().autoFocus(autoFocusCallback);
			}else{
				liveContext.getCamera().autoFocus(null);
			}
		}
	}
	
	/**
	 * 自动聚焦回调
	 */
	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Clearing the flag lets onSensorChanged request the next focus, since movement is
			// ignored while it is true.
			autoFocusing = false;
		}
	};
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// stopLive(1) and setCameraDestory null the context, so it is rebuilt here before the
		// camera is opened.
		if (liveContext == null) {
			liveContext = new LiveContext();
		}
		LiveContext.setAudioGainControl(0);
		numOfCameras = Camera.getNumberOfCameras();// 获取可用的摄像头数目
		// With no camera the fragment cannot work, so the user is told and the activity is
		// finished.
		if (numOfCameras <= 0) {
			Toast.makeText(getActivity(), "没有摄像头", Toast.LENGTH_LONG).show();
			getActivity().finish();
		} else {
			//如果只有一个摄像头，则获取到的摄像头为后置
			if (numOfCameras == 1) {
				cameraId = 0;
			}
			if (liveContext != null) {
				//startCamera返回摄像头是否开启成功
				startCamera = liveContext.startCamera(
						surfaceHolder,
						6,
						700,
						10,
						cameraId,//当前摄像头位置
						screen);//屏幕横竖屏
				if(!startCamera){
					Toast.makeText(getActivity(), "摄像头获取失败，请打开摄像头权限!", Toast.LENGTH_LONG).show();
				}else{
					setAutoFocus(autoFocus);
					// The preview is scaled to cover the screen while keeping the video's aspect
					// ratio. Example: a 1080x2160 screen (sa 0.5) and a 720x1280 video (ra 0.5625)
					// give sa < ra, so ph = 2160 and pw = 2160*0.5625 = 1215, centered with the
					// sides cropped. When the ratios are equal, both formulas reduce to the screen
					// size.
					Pair<Integer,Integer>r = ScreenResolution.getResolution(getActivity());
					int sw = r.first;
					int sh = r.second;
					float sa = (float)sw/sh;
					int vw = liveContext.getMediaInfo().videoDstWidth ;
					int vh = liveContext.getMediaInfo().videoDstHeight ;

					float ra = (float)vw/vh;

					int pw,ph;
					if (sa > ra) {
						pw = sw;
						ph = (int) (sw / ra);
					} else if (sa < ra) {
						ph = sh;
						pw = (int) (sh * ra);
					} else {
						pw = (int) (sh * ra);
						ph = (int) (sw / ra);
					}
					FrameLayout.LayoutParams p= new FrameLayout.LayoutParams(pw, ph,Gravity.CENTER);
					// The surface buffer is fixed at the video size, while the layout params set
					// below only scale how it is displayed.
					surfaceHolder.setFixedSize(vw,vh);
					svLive.setLayoutParams(p);

					// RTMP starts only on the first surface of a session and only with startPlay
					// set and a non-empty URL. connectSuccess stays false until the handler
					// reports a connection.
					if(!startFirst){
						if(startPlay  && !StringUtils.isEmpty(rtmpUrl)){
							connectSuccess = false;
							liveContext.startRtmp(rtmpUrl, 3000);
							startFirst = true;
						}
					}
					liveContext.startLive(audioOpen, false,"", "");
					liveOpen = true;
					// The accelerometer is registered after every successful camera start and
					// unregistered in onPause.
					sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
					if(cameraListener !=null){
						cameraListener.CameraCreat();
					}
					setPic();
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset until surfaceCreated opens the camera again, so autofocus is not requested on a
		// closed camera.
		startCamera = false;
		initSurfaceView();//初始化surfaceView
		MobclickAgent.onPageStart("CameraFragment");//统计时长
	}
	
	/**
	 * Turns ClientSdk status codes into connectSuccess updates and toasts; codes it does not know
	 * are ignored.
	 */
	class LiveMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9999006:// 连接成功
				connectSuccess = true;
				UIUtils.ToastMessage(getActivity(), "连接成功");
				break;
			case 9999003:// 连接中
				connectSuccess = false;
				// The "connecting" toast is shown only while pushing has been requested.
				if (liveContext != null && startPlay) {
					UIUtils.ToastMessage(getActivity(), "连接中...");
				}
				break;
			case 9999002:// 存储空间不存在或者空间已满
				UIUtils.ToastMessage(getActivity(), "存储空间不存在或者空间已满");
				break;
			case 9999001:// 获取摄像头数据失败
				connectSuccess = false;
				UIUtils.ToastMessage(getActivity(), "获取摄像头数据失败");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every flag is reset here, so the next surfaceCreated starts RTMP again. The SurfaceView
		// is removed so that onResume builds a new one.
		startCamera = false;
		if(cameraListener !=null){
			cameraListener.CameraDestory();
		}
		if (liveContext != null) {
			liveContext.stopLive();
			liveContext.stopCamera();
			liveContext.stopRtmp();
			liveContext.stopSwitchPic();
		}
		startFirst = false;
		liveOpen = false;
		connectSuccess = false;
		sensorManager.unregisterListener(this);
		if(svLive!=null){
			flPreview.removeView(svLive);
		}
		MobclickAgent.onPageEnd("CameraFragment");
	}
	
	/**
	 * 开启直播
	 */
	public void startLive(String rtmpUrl,int mediaType){
		this.mediaType = mediaType;
		if(!StringUtils.isEmpty(rtmpUrl)){
			this.rtmpUrl = rtmpUrl;
			if (liveContext != null) {
				connectSuccess = false;
				liveContext.startRtmp(rtmpUrl, 3000);
				startFirst = true;
				setPic();
			}
			startPlay = true;
		}
	}
	
	/**
	 * 停止直播
	 */
	public void stopLive(int type){
		// Pushing always stops; type 1 also releases the camera and closes the context, and any
		// other type leaves the preview running.
		if (liveContext != null) {
			liveContext.stopRtmp();
			liveContext.stopLive();
			if(type == 1){
				liveContext.stopCamera();
				liveContext.close();
				liveContext = null;
			}
		}
		startPlay = false;
	}
	
	/**
	 * 清理直播相关资源
	 */
	public void setCameraDestory(){
		// A full teardown: it closes the context and detaches the handler registered in dataInit.
		if(liveContext!=null){
			liveContext.stopRtmp();
			liveContext.stopLive();
			liveContext.stopCamera();
			liveContext.close();
			liveContext = null;
		}
		startFirst = false;
		ClientSdk.removeMsgListener(liveMsgHandler);
	}
	
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		try {
			// Movement is ignored until the current focus completes, so focus requests do not pile
			// up.
			if (autoFocusing) return;
			float x = sensorEvent.values[0];
			float y = sensorEvent.values[1];
			float z = sensorEvent.values[2];
			// The first reading seeds the last values, so its deltas are zero.
			if (!mInitialized) {
				mLastX = x;
				mLastY = y;
				mLastZ = z;
				mInitialized = true;
			}
			float deltaX = Math.abs(mLastX - x);
			float deltaY = Math.abs(mLastY - y);
			float deltaZ = Math.abs(mLastZ - z);
			// Example: x moving from 0.1 to 0.7 (delta 0.6) triggers focus, but 0.1 to 0.4 does
			// not. The last values update on every handled event, so slow drift below 0.5 per
			// event never triggers focus.
			if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
				autoFocusing = true;
				setAutoFocus(autoFocus);
			}
			mLastX = x;
			mLastY = y;
			mLastZ = z;
		} catch (Exception e) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
		
	}
	
}
