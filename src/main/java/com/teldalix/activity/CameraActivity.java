/*
 * Runs a full-screen camera preview and turns one captured or album-picked image into a JPEG file
 * in the app's cache, then passes that file's uri to the next screen. The camera is opened in
 * onResume and released in onPause. The preview starts from whichever happens last, the open or
 * the surface callbacks. The taking flag keeps a second capture from starting before the first
 * callback returns. Only the confirmation screen is started for a result, and its OK result is
 * forwarded to this screen's caller.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.teldalix.app.R;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Card camera (started by EasyCamera with a card type and a meeting id): takes a photo of the card
 * (or picks one from the album) and hands it on by type: 1 real name and 4 offline enrolment to
 * the card confirmation, whose result goes back to the caller; 3 a batch of cards to the photo
 * review (more photos come back here); 5 a workbench contact to the contact form; 6 a whitelist
 * card to the card confirmation. The following screens close the camera when they are done.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CONFIRM = 2;

	private int cardType;
	private String mid;
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * True from the takePicture call until its JPEG callback runs; reset in onResume in case the
	 * screen was paused mid-capture.
	 */
	private boolean taking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camera);
		cardType = EasyCamera.getCardType(getIntent());
		mid = EasyCamera.getMid(getIntent());
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_surface_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.camera_back_img).setOnClickListener(this);
		findViewById(R.id.camera_take_img).setOnClickListener(this);
		findViewById(R.id.camera_album_tv).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		taking = false;
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause frees the device camera for other apps; onResume reopens it.
		releaseCamera();
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			// Camera.open returns null when there is no back-facing camera and throws when the
			// camera is busy or not permitted; both cases end in the same permission toast below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			UIUtils.toastMessage(this, getString(R.string.allow_camera_permission));
			return;
		}
		// Rotates the preview a quarter turn so the sensor's landscape image suits a portrait
		// display.
		camera.setDisplayOrientation(90);
		startPreview();
	}

	private void startPreview() {
		// Called from openCamera and from the surface callbacks, because either the camera or the
		// surface may be ready first; it does nothing until both exist.
		if (camera == null || surfaceHolder.getSurface() == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException | RuntimeException ignored) {
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.camera_back_img:
				finish();
				break;
			case R.id.camera_take_img:
				takePicture();
				break;
			case R.id.camera_album_tv:
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_ALBUM);
				break;
			default:
				break;
		}
	}

	private void takePicture() {
		if (camera == null || taking) {
			return;
		}
		taking = true;
		// The platform stops the preview for a capture, so after a failed save the preview is
		// restarted to let the user try again; on success the next screen takes over.
		camera.takePicture(null, null, (data, cam) -> {
			Uri uri = save(data);
			taking = false;
			if (uri != null) {
				goNext(uri);
			} else {
				startPreview();
			}
		});
	}

	private File newCardFile() {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// The millisecond timestamp gives each capture its own file, in the external cache or in
		// the internal cache when external storage is unavailable.
		return new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
	}

	private Uri save(byte[] data) {
		if (data == null) {
			return null;
		}
		File file = newCardFile();
		try (OutputStream os = new FileOutputStream(file)) {
			os.write(data);
			return Uri.fromFile(file);
		} catch (IOException e) {
			UIUtils.toastMessage(this, "保存图片失败,请重试");
			return null;
		}
	}

	private Uri copy(Uri source) {
		File file = newCardFile();
		try (InputStream in = getContentResolver().openInputStream(source);
			 OutputStream os = new FileOutputStream(file)) {
			// A null stream from the resolver ends without a toast, so the album pick simply does
			// nothing.
			if (in == null) {
				return null;
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			return Uri.fromFile(file);
		} catch (IOException | SecurityException e) {
			UIUtils.toastMessage(this, "获取图片失败,请重试");
			return null;
		}
	}

	/**
	 * Hands the card photo to the screen of the card type.
	 */
	private void goNext(Uri uri) {
		Intent intent = new Intent();
		intent.putExtra(EasyCamera.EXTRA_OUTPUT, uri);
		intent.putExtra(EasyCamera.EXTRA_MID, mid);
		switch (cardType) {
			case 3:
				intent.setClass(this, CardShowActivity.class);
				intent.putExtra(EasyCamera.EXTRA_CARD_TYPE, cardType);
				startActivity(intent);
				break;
			case 5:
				intent.setClass(this, WorkbenchAddContactsActivity.class);
				intent.putExtra(EasyCamera.EXTRA_CARD_TYPE, cardType);
				startActivity(intent);
				break;
			case 6:
				intent.setClass(this, CardConfirmActivity.class);
				// Whitelist cards reach the confirmation screen as type 2, not 6, and no result
				// comes back here for them.
				intent.putExtra(EasyCamera.EXTRA_CARD_TYPE, 2);
				startActivity(intent);
				break;
			default:
				intent.setClass(this, CardConfirmActivity.class);
				intent.putExtra(EasyCamera.EXTRA_CARD_TYPE, cardType);
				// Every other type, 1 and 4 included, waits for the confirmation so that its
				// result can be handed back in onActivityResult.
				startActivityForResult(intent, REQUEST_CONFIRM);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The picked image is first copied into this app's own file, so the next screen always
			// gets a file uri, just as for a camera capture.
			Uri uri = copy(data.getData());
			if (uri != null) {
				goNext(uri);
			}
		} else if (requestCode == REQUEST_CONFIRM && resultCode == RESULT_OK) {
			// The confirmed card (and for real name the audit result) goes back to the caller.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
