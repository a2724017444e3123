/*
 * Overlay controls for the live camera screen: buttons for flash, camera switching and closing,
 * plus labels for network quality and upload traffic. It holds no camera of its own and works by
 * reading and changing the public fields of the AssistantCameraBgFragment given to
 * setCameraFragment, which must happen before any click or callback. CameraCreat, CameraDestory
 * and ChangeUi match the background fragment's listener callbacks: they enable the flash button,
 * turn the flash off and refresh the labels.
 */
package com.teldalix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AssistantCameraWeightFragment extends BaseFragment implements
		 View.OnClickListener {

	public View contentView = null;
	public ImageView lightImage;
	public ImageView cameraImage;
	public ImageView closeImage;

	public boolean lightOpen = false;
	private int screen = 0;
	private TextView netQuality = null;
	private TextView currentSendText = null;
	private TextView allSendText = null;

	private MyApplication app;
	private HashMap<String, String> map = new HashMap<String, String>();
	private AssistantCameraBgFragment cameraFragment = null;

	private boolean isOnpause = false;
	
	public void setCameraFragment(AssistantCameraBgFragment fragment) {
		cameraFragment = fragment;
	}

	public void setCameraFragment(AssistantCameraBgFragment fragment,
			int screen, HashMap<String, String> map) {
		cameraFragment = fragment;
		this.screen = screen;
		this.map = map;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This follows the same cached-view pattern as the camera fragment: detach the view from
		// an old parent and inflate only once.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(
					R.layout.assistant_camera_weight_fragment, container, false);
			viewInit();
		}

		return contentView;
	}

	private void viewInit() {
		if (app == null) {
			app = (MyApplication) getActivity().getApplicationContext();
		}
		lightImage = (ImageView) contentView.findViewById(R.id.lightImage);
		lightImage.setOnClickListener(this);
		// The flash button stays disabled until CameraCreat reports a started camera.
		lightImage.setEnabled(false);
		cameraImage = (ImageView) contentView.findViewById(R.id.cameraImage);
		cameraImage.setOnClickListener(this);
		cameraImage.setEnabled(true);
		closeImage = (ImageView) contentView.findViewById(R.id.closeImage);
		closeImage.setOnClickListener(this);

		netQuality = (TextView) contentView.findViewById(R.id.netQuality);
		currentSendText = (TextView) contentView
				.findViewById(R.id.currentSendText);
		allSendText = (TextView) contentView.findViewById(R.id.allSendText);
	}

	private void changeUi() {
		// Nothing updates while paused. A quality of 100 or more shows good in green, a quality at
		// or above the SDK threshold shows medium in yellow, and anything lower shows poor in red;
		// with a threshold of 60, a quality of 75 shows yellow.
		if (!isOnpause) {
			int quality = ClientSdk.getNetworkSendQuality();
			if (quality >= 100) {
				netQuality.setText("好");
				netQuality.setTextColor(Color.GREEN);
			} else if (quality >= ClientSdk.getNetworkSendQualityThreshold()) {
				netQuality.setText("中");
				netQuality.setTextColor(Color.YELLOW);
			} else {
				netQuality.setText("差");
				netQuality.setTextColor(Color.RED);
			}

			// Traffic labels update only while the stream is live and connected. Speed is divided
			// by 1024 and the total by 1024*1024, so a total of 2048000 bytes shows as 1.95 MB.
			if (cameraFragment.liveOpen && cameraFragment.connectSuccess) {
				double snd = (double) ClientSdk.getCurrDataSendSpeed() / 1024;
				double send = (double) ClientSdk.getTotalDataSendSize()
						/ (1024 * 1024);

				 currentSendText.setText(String.format(" 当前流量:%.2f kb/s", snd));
				 allSendText.setText(String.format(" 总流量:%.2f MB", send));

			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		isOnpause = false;
		MobclickAgent.onPageStart("AssistantCameraWeightFragment"); //友盟

	}

	@Override
	public void onPause() {
		super.onPause();
		isOnpause = true;

		MobclickAgent.onPageEnd("AssistantCameraWeightFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	private void goLightBtn() {
		// The flash toggles only when the camera has started. Camera id 1 is refused with a toast
		// before any flash call, and turning the flash off goes through resumeLight.
		if (cameraFragment.startCamera) {
			if (!lightOpen) {
				if (cameraFragment.cameraId == 1) {
					Toast.makeText(getActivity(), "前摄像头没有闪光灯", Toast.LENGTH_SHORT)
							.show();
				} else {
					lightImage.setImageResource(R.drawable.close_light);
					lightOpen = true;

					cameraFragment.liveContext.switchFlash(true);

				}
			} else {
				resumeLight();
			}
		}
	}

	/**
	 * The icon, the flag and the flash are reset only while liveContext exists, so after
	 * setCameraDestory the light state is left unchanged.
	 */
	private void resumeLight() {
		if (cameraFragment.liveContext != null) {
			lightImage.setImageResource(R.drawable.open_light);
			lightOpen = false;
			cameraFragment.liveContext.switchFlash(false);

		}
	}

	/**
	 * Switching stops the live stream and the camera but keeps the RTMP connection, then rebuilds
	 * the SurfaceView so surfaceCreated restarts capture with the new cameraId. When moving to
	 * camera 1 the flash is turned off first.
	 */
	private void goChangeCameraBtn(int cameraId) {
		if (LiveContext.switchCameraSupport()) {
			if (cameraFragment.cameraId == cameraId) {
				Toast.makeText(getActivity(), "相同的摄像机,无需切换", Toast.LENGTH_SHORT)
						.show();
			} else {
				cameraFragment.cameraId = cameraId;
				if (cameraId == 1) {
					resumeLight();
				}
				cameraFragment.liveContext.stopLive();
				cameraFragment.liveContext.stopCamera();
				cameraFragment.startCamera = false;
				cameraFragment.initSurfaceView();
			}
		} else {
			Toast.makeText(getActivity(), "只有一个摄像头,不能切换", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeImage:
			getActivity().finish();
			break;
		case R.id.cameraImage: {
			// Toggles between camera ids 0 and 1. The count is read in surfaceCreated and is 2
			// before the first surface exists.
			if (cameraFragment.numOfCameras <= 1) {
				Toast.makeText(getActivity(), "没有摄像头可以更换", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (cameraFragment.cameraId == 0) {
					goChangeCameraBtn(1);
				} else {
					goChangeCameraBtn(0);
				}
			}
		}
			break;
		case R.id.lightImage:
			goLightBtn();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs once the camera has started, making the flash button usable.
	 */
	public void CameraCreat() {
		lightImage.setEnabled(true);
	}

	/**
	 * Runs whenever the camera fragment pauses, turning the flash off and resetting its icon.
	 */
	public void CameraDestory() {
		resumeLight();
	}

	public void ChangeUi() {
		changeUi();
	}

}
