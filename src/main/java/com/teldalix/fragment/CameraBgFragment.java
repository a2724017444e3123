/*
 * Runs a camera preview through a LiveContext inside a FrameLayout, on a SurfaceView that can be
 * thrown away and rebuilt. Creating the surface starts the camera, sizes the view to cover the
 * screen at the video's aspect ratio and tells the host activity, whose cast in dataInit means it
 * must implement BgCameraListener. Destroying the surface stops and closes the context and sets it
 * to null. Switching cameras closes the context and builds a new SurfaceView, so surfaceCreated
 * runs again with the new cameraId.
 */
package com.teldalix.fragment;

import android.hardware.Camera;
import android.os.Bundle;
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

import com.nostra13.universalimageloader.utils.L;
import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.teldalix.app.R;
import com.teldalix.utils.ScreenResolution;

public class CameraBgFragment extends BaseFragment implements SurfaceHolder.Callback {

	private View contentView = null;

	/** 全局画布 */
	private SurfaceHolder surfaceHolder;
	private SurfaceView svLive;

	private FrameLayout flPreview;

	public LiveContext liveContext;
	private DisplayMetrics dm;

	public int screen = 1; // 屏幕状态
	public int cameraId = 0;

	public boolean startCamera = false;
	public int numOfCameras = 2;

	public boolean lightOpen = false;
	
	private BgCameraListener listener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString="CameraFragment";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// dataInit and viewInit run only on the first inflate, so the SDK init and the listener
		// cast happen once; later calls just detach and return the kept view.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(
					R.layout.camera_bg_fragment_layout, container,
					false);
			dataInit();
			viewInit();
		}

		return contentView;
	}

	/**
	 * 数据初始化
	 */
	private void dataInit() {
		ClientSdk.init(getActivity(), 3);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		liveContext = new LiveContext();

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The host activity must implement BgCameraListener, otherwise this cast throws.
		listener = (BgCameraListener) getActivity();
	}

	/**
	 * 页面元素初始化
	 */
	private void viewInit() {
		flPreview = (FrameLayout) contentView.findViewById(R.id.cameraBg);
		initSurfaceView();
	}

	/**
	 * 初始化surfaceview
	 */
	public void initSurfaceView() {
		// Any old SurfaceView is removed before its replacement is added at index 0, below the
		// other children of the FrameLayout.
		if (svLive != null) {
			flPreview.removeView(svLive);
		}
		svLive = new SurfaceView(getActivity());
		surfaceHolder = svLive.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		flPreview.addView(svLive, 0);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The startCamera flag keeps a running camera from being started again; teardown and
		// camera switching clear it.
		if (!startCamera) {
			liveContext = new LiveContext();// 设置麦克风
			int audioGainRatio = 0;
			LiveContext.setAudioGainControl(audioGainRatio);
			int videoCameraSize = 6;
			int videoBitRate = 700;
			int videoFramerate = 10;
			numOfCameras = Camera.getNumberOfCameras();
			if (numOfCameras <= 0) {
				Toast.makeText(getActivity(), "没有摄像头", Toast.LENGTH_LONG).show();
				getActivity().finish();
			} else {
				// With a single camera, cameraId is forced to 0.
				if (numOfCameras == 1) {
					cameraId = 0;
				}
				startCamera = liveContext.startCamera(surfaceHolder,
						videoCameraSize, videoBitRate, videoFramerate,
						cameraId, screen);
				if (!startCamera) {
					Toast.makeText(getActivity(), "摄像头获取失败，请打开摄像头权限!",
							Toast.LENGTH_LONG).show();
				} else {
					// 设置显示宽高
					int windowWidth;
					int windowHeight;
					Pair<Integer, Integer> res = ScreenResolution
							.getResolution(getActivity());
					windowWidth = res.first;
					windowHeight = res.second;

					// The two sizes below make the view cover the window at the video's ratio,
					// centred and cropped. A 1080 by 1920 window (0.5625) with 640 by 480 video
					// (1.333) gives a width of 1920 × 1.333 = 2560 and a height of 1920. When the
					// two ratios are equal, the view matches the window exactly.
					float windowRatio = (float) windowWidth / (float) windowHeight;

					int videoWidth = liveContext.getMediaInfo().videoDstWidth;
					int videoHeight = liveContext.getMediaInfo().videoDstHeight;
					float videoRatio = (float) videoWidth / (float) videoHeight;

					int newWidth;
					if (windowRatio > videoRatio) {
						newWidth = windowWidth;
					} else {
						newWidth = (int) ((float) windowHeight * videoRatio);
					}

					int newHeight;
					if (windowRatio < videoRatio) {
						newHeight = windowHeight;
					} else {
						newHeight = (int) ((float) windowWidth / videoRatio);
					}

					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight,
							Gravity.CENTER);
					// The surface buffer keeps the video's own size while the layout params scale
					// it on screen.
					surfaceHolder.setFixedSize(videoWidth, videoHeight);
					svLive.setLayoutParams(lp);
					L.i("windowWidth=%d,windowHeight=%d,videoWidth=%d,videoHeight=%d,lp.width=%d,lp.height=%d",
							windowWidth, windowHeight, videoWidth, videoHeight,
							lp.width, lp.height);
					// The flash is switched off on every start so that lightOpen matches the
					// hardware.
					setLight(false);
					if(listener!=null){
						listener.onCameraOncreat();
					}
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
		setCameraDestory();
	}

	public void setCameraDestory() {
		// The null check, together with setting liveContext to null, makes a second call do
		// nothing, so the listener hears about each teardown once.
		if (liveContext != null) {
			startCamera = false;
			setLight(false);
			liveContext.stopCamera();
			liveContext.close();
			liveContext = null;
			if(listener!=null){
				listener.onCameraOnDestory();
			}
		}
	}

	public void changeCamera() {
		// numOfCameras starts at 2 and only holds the real count after surfaceCreated has run.
		if (numOfCameras <= 1) {
			Toast.makeText(getActivity(), "没有摄像头可以更换", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Only ids 0 and 1 are used, so this flips between them.
		if (cameraId == 0) {
			goChangeCameraBtn(1);
		} else {
			goChangeCameraBtn(0);
		}

	}

	private void goChangeCameraBtn(int newCameraId) {
		if (liveContext != null) {
			if (!LiveContext.switchCameraSupport()) {
				Toast.makeText(getActivity(), "只有一个摄像头,不能切换", Toast.LENGTH_SHORT)
						.show();
			} else if (cameraId == newCameraId) {
				Toast.makeText(getActivity(), "相同的摄像机,无需切换",
						Toast.LENGTH_SHORT).show();
			} else {
				cameraId = newCameraId;
				// The flash is switched off when moving to camera 1.
				if (newCameraId == 1) {
					setLight(false);
				}
				liveContext.stopCamera();
				liveContext.close();
				// Clearing startCamera lets the rebuilt surface's surfaceCreated pass its check
				// and start the camera with the new cameraId.
				startCamera = false;
				initSurfaceView();
			}
		}
	}
	
	/**
	 * The flash and lightOpen only change while a context exists; otherwise the call does nothing.
	 */
	public void setLight(boolean isOpen) {
		if (liveContext != null) {
			liveContext.switchFlash(isOpen);
			lightOpen = isOpen;
		}
	}
	
	/**
	 * The host activity is told through this interface when a camera has started and when it has
	 * been torn down.
	 */
	public interface BgCameraListener{
		public void onCameraOncreat();
		public void onCameraOnDestory();
	}
	
}
