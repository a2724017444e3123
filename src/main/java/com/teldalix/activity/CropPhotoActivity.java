/*
 * Decodes the source picture, down-sampled to fit 2048 pixels, cuts the centred crop once in
 * onCreate and shows it. That same bitmap is written only when the user confirms. A missing
 * source, an undecodable picture or a missing output uri closes the screen at once with
 * RESULT_CANCELED.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.teldalix.app.R;
import com.teldalix.utils.UIUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture given as data to the aspect ratio wratio:hratio (extras, 1:1 by default),
 * centred, and writes it as JPEG to the "out" uri; "small" scales the result down to at most
 * 640 pixels wide. The result is RESULT_OK once written.
 */
public class CropPhotoActivity extends BaseActivity implements View.OnClickListener {

	private static final int SMALL_WIDTH = 640;
	private static final int MAX_SIDE = 2048;

	private Bitmap cropped;
	private Uri out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_photo);
		findViewById(R.id.crop_cancel_tv).setOnClickListener(this);
		findViewById(R.id.crop_confirm_tv).setOnClickListener(this);
		Intent intent = getIntent();
		out = intent.getParcelableExtra("out");
		Uri source = intent.getData();
		Bitmap bitmap = source == null ? null : decode(source);
		if (bitmap == null || out == null) {
			UIUtils.toastMessage(this, "获取图片失败,请重试");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropped = crop(bitmap, intent.getFloatExtra("wratio", 1f), intent.getFloatExtra("hratio", 1f),
				intent.getBooleanExtra("small", false));
		((ImageView) findViewById(R.id.crop_photo_img)).setImageBitmap(cropped);
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			close(in);
			int sample = 1;
			// Halves the decode until both sides fit MAX_SIDE: for a 5000 by 3000 picture the
			// sample goes 1, 2, 4, ending at 1250 by 750.
			while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			close(in);
			return bitmap;
		} catch (FileNotFoundException | SecurityException e) {
			return null;
		}
	}

	/**
	 * The largest centred area of the ratio w:h.
	 */
	static Bitmap crop(Bitmap bitmap, float w, float h, boolean small) {
		// A non-positive ratio part falls back to a square crop.
		if (w <= 0 || h <= 0) {
			w = 1;
			h = 1;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int cropWidth = width;
		// Tries the full width first and narrows only if the height would not fit. For a 1000 by
		// 800 picture, 16:9 gives 1000 by 563 at y 118, while 1:1 needs a height of 1000,
		// overflows, and gives 800 by 800 at x 100.
		int cropHeight = Math.round(width * h / w);
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = Math.round(height * w / h);
		}
		Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
				Math.max(1, cropWidth), Math.max(1, cropHeight));
		if (small && result.getWidth() > SMALL_WIDTH) {
			// The height keeps the same aspect in integer pixels: 1000 by 563 scales to 640 by
			// 360.
			int scaledHeight = Math.max(1, result.getHeight() * SMALL_WIDTH / result.getWidth());
			result = Bitmap.createScaledBitmap(result, SMALL_WIDTH, scaledHeight, true);
		}
		return result;
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.crop_cancel_tv:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.crop_confirm_tv:
				save();
				break;
			default:
				break;
		}
	}

	private void save() {
		OutputStream os = null;
		try {
			os = getContentResolver().openOutputStream(out);
			// A null stream and a failed compress are both turned into an IOException, so they
			// share the toast and the cancel result.
			if (os == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
				throw new IOException("not written");
			}
			os.flush();
			setResult(RESULT_OK, new Intent().setData(out));
		} catch (IOException | SecurityException e) {
			UIUtils.toastMessage(this, "保存图片失败,请重试");
			setResult(RESULT_CANCELED);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignored) {
				}
			}
		}
		// Finishes on success and failure alike; only the result code tells the caller which one
		// happened.
		finish();
	}
}
