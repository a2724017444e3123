/*
 * Runs the camera preview and RTMP live push behind the camera overlay, using the client SDK's
 * LiveContext. The first onCreateView sets up the SDK, the message handler and the sensor manager
 * once. Each onResume builds a fresh SurfaceView whose surfaceCreated callback starts the camera,
 * the RTMP connection and the live stream, and onPause stops all three and removes the view. A
 * one-second timer and accelerometer events drive the hosting activity's CameraListener callbacks
 * and autofocus, while public fields such as cameraId, startCamera, liveOpen and connectSuccess
 * are shared with the overlay fragment.
 */
package com.teldalix.fragment;

import android.content.Context;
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

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.teldalix.app.R;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.ScreenResolution;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class AssistantCameraBgFragment extends BaseFragment implements
		SensorEventListener, SurfaceHolder.Callback {

	private View contentView = null;

	private FrameLayout flPreview;
	private SurfaceView svLive;
	private SurfaceHolder surfaceHolder;
	public LiveContext liveContext;
	private LiveMsgHandler liveMsgHandler;

	public String rtmpUrl = "";
	public int screen = 0;
	public int cameraId = 0;
	public boolean startCamera = false;
	public boolean connectSuccess = false;
	public int numOfCameras = 2;

	private Timer liveTimer;

	private SensorManager sensorManager;
	private float mLastX;
	private float mLastY;
	private float mLastZ;
	private boolean autoFocus = true;
	private boolean autoFocusing = false;
	public boolean liveOpen = false;
	public boolean audioOpen = true;
	private boolean mInitialized = false;
	private DisplayMetrics dm;

	private CameraListener cameraListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "CameraFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so it must first be detached from any
		// old parent, because a view can have only one parent. Data and view setup run only on the
		// first inflation.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(
					R.layout.assistant_camera_bg_fragment, container, false);
			dataInit();
			viewInit();
		}
		return contentView;
	}

	/**
	 * Call this before the surface is created, because surfaceCreated reads rtmpUrl for the first
	 * connection and passes screen to startCamera.
	 */
	public void setData(String rtmpUrl, int screen) {
		this.rtmpUrl = rtmpUrl;
		this.screen = screen;
	}

	private void dataInit() {
		ClientSdk.init(getActivity(),3);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 不锁屏
		liveMsgHandler = new LiveMsgHandler();
		ClientSdk.addMsgListener(liveMsgHandler);
		liveContext = new LiveContext();
		sensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The hosting activity must implement CameraListener, otherwise this cast throws
		// ClassCastException.
		cameraListener = (CameraListener) getActivity();
		FormatUtil.clearBmpLogo(getActivity());
	}

	private void viewInit() {
		flPreview = (FrameLayout) contentView.findViewById(R.id.cameraLayout);

		// Every second, starting one second after creation, the timer thread posts to the
		// main-thread handler so ChangeUi runs on the UI thread. The timer keeps running until
		// setCameraDestory cancels it.
		liveTimer = new Timer();
		liveTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				liveMsgHandler.post(new Runnable() {
					@Override
					public void run() {
						if (cameraListener != null) {
							cameraListener.ChangeUi();
						}
					}
				});
			}
		}, 1000, 1000);

	}

	public void initSurfaceView() {
		// Replacing the SurfaceView triggers a new surfaceCreated callback, which is how a camera
		// switch restarts capture. Index 0 puts the preview beneath the layout's other children.
		if (svLive != null) {
			flPreview.removeView(svLive);
		}
		svLive = new SurfaceView(getActivity());
		surfaceHolder = svLive.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		flPreview.addView(svLive, 0);

	}

	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean focused, Camera camera) {
			autoFocusing = false;
		}
	};

	private boolean startFirst = false;

	/**
	 * This only acts once the camera has started. The callback's onAutoFocus clears autoFocusing,
	 * which lets onSensorChanged trigger the next focus.
	 */
	private void setAutoFocus(boolean b) {
		if (liveContext != null && startCamera && liveContext.getCamera() != null) {
			if (b) {
				liveContext.getCamera().autoFocus(autoFocusCallback);
			} else {
				liveContext.getCamera().autoFocus(null);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LiveContext.setAudioGainControl(0);
		numOfCameras = Camera.getNumberOfCameras();

		// With no camera the activity closes. With exactly one camera, cameraId is forced to 0 so
		// that id 1 is never requested.
		if (numOfCameras <= 0) {
			Toast.makeText(getActivity(), "没有摄像头",
					Toast.LENGTH_LONG).show();
			getActivity().finish();
		} else {
			if (numOfCameras == 1) {
				cameraId = 0;
			}

			startCamera = liveContext.startCamera(surfaceHolder,
					6, 800, 20, cameraId,
					screen);

			if (!startCamera) {
				Toast.makeText(getActivity(), "摄像头获取失败，请打开摄像头权限!",
						Toast.LENGTH_LONG).show();
			} else {
				setAutoFocus(autoFocus);
				Pair<Integer, Integer> resolution = ScreenResolution.getResolution(getActivity());
				int screenW = resolution.first;
				int screenH = resolution.second;
				float screenRatio = (float) screenW / (float) screenH;

				// The view covers the screen at the stream's aspect ratio, overflowing one axis
				// and centered. Example: a 1080x2160 screen (ratio 0.5) with a 720x1280 stream
				// (0.5625) takes the branches w = (int)(2160*0.5625) = 1215 and h = 2160, so the
				// sides are cropped.
				int liveW = liveContext.getMediaInfo().videoDstWidth;
				int liveH = liveContext.getMediaInfo().videoDstHeight;
				float liveRatio = (float)liveW / (float)liveH;

				// 按直播画面比例铺满屏幕
				int w = screenRatio > liveRatio ? screenW : (int) (screenH * liveRatio);
				int h = screenRatio < liveRatio ? screenH : (int) (screenW / liveRatio);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);

				// The surface buffer keeps the stream's own size, while the layout params decide
				// the on-screen size.
				surfaceHolder.setFixedSize(liveW, liveH);
				svLive.setLayoutParams(layoutParams);

				// The RTMP connection opens only once per resume cycle. A camera switch recreates
				// the surface and restarts the live stream, but it reuses the connection because
				// startFirst stays true until onPause or setCameraDestory.
				if (!startFirst) {
					connectSuccess = false;

					liveContext.startRtmp(rtmpUrl, 3000);
					startFirst = true;
				}
				liveContext.startLive(audioOpen, false, "", "");
				liveOpen = true;
				// Accelerometer updates drive autofocus in onSensorChanged, and onPause
				// unregisters this listener.
				sensorManager.registerListener(this,
						sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_FASTEST);

				if (cameraListener != null) {
					cameraListener.CameraCreat();
				}

			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onResume() {
		super.onResume();

		FormatUtil.setupBmpLogo(getActivity(), 2, R.drawable.live_logo);

		// startCamera is cleared before the new surface comes up, so setAutoFocus and the
		// overlay's flash button do nothing until surfaceCreated starts the camera again.
		startCamera = false;

		initSurfaceView();

		MobclickAgent.onPageStart("AssistantCameraBgFragment"); //友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		startCamera = false;
		if (cameraListener != null) {
			cameraListener.CameraDestory();
		}
		// The RTMP connection is stopped here and startFirst is reset below, so the next
		// surfaceCreated reconnects.
		if (liveContext != null) {
			liveContext.stopLive();
			liveContext.stopCamera();
			liveContext.stopRtmp();
		}
		startFirst = false;
		liveOpen = false;
		connectSuccess = false;
		sensorManager.unregisterListener(this);
		if (svLive != null) {
			flPreview.removeView(svLive);
		}

		MobclickAgent.onPageEnd("AssistantCameraBgFragment");
	}

	/**
	 * Final teardown. Unlike onPause, it cancels the timer and closes and nulls liveContext, so
	 * any later use of liveContext must check for null. RTMP is stopped first here, whereas
	 * onPause stops it last.
	 */
	public void setCameraDestory() {

		if (liveTimer != null) {
			liveTimer.cancel();
			liveTimer = null;
		}

		if (liveContext != null) {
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
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			if (!autoFocusing) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				// The first reading only seeds the last values, so it never triggers a focus.
				if (!mInitialized) {
					mLastX = x;
					mLastY = y;
					mLastZ = z;
					mInitialized = true;
				}
				float deltaX = Math.abs(mLastX - x);
				float deltaY = Math.abs(mLastY - y);
				float deltaZ = Math.abs(mLastZ - z);
				// A change above 0.5 on any axis between consecutive readings counts as movement
				// and starts a focus, for example x moving from 0.1 to 0.7 gives 0.6. autoFocusing
				// then skips all readings, without storing them, until the focus callback clears
				// it.
				if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
					autoFocusing = true;
					setAutoFocus(autoFocus);
				}

				mLastX = x;
				mLastY = y;
				mLastZ = z;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Created on the main thread in dataInit and registered with the SDK to receive status
	 * messages. Three codes set connectSuccess, which the overlay checks before showing traffic,
	 * and each listed code shows a toast.
	 */
	class LiveMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9999006:
				connectSuccess = true;
				UIUtils.ToastMessage(getActivity(), "连接成功");
				break;
			case 9999003:
				connectSuccess = false;
				UIUtils.ToastMessage(getActivity(), "连接中...");
				break;
			case 9999001:
				connectSuccess = false;
				UIUtils.ToastMessage(getActivity(), "获取摄像头数据失败");
				break;
			case 9999002:
				UIUtils.ToastMessage(getActivity(), "存储空间不存在或者空间已满");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Implemented by the hosting activity. CameraCreat fires after a successful camera start,
	 * CameraDestory on every pause, and ChangeUi once per second from the timer.
	 */
	public interface CameraListener {
		public void CameraCreat();

		public void CameraDestory();

		public void ChangeUi();
	}

}
