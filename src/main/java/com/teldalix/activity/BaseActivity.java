/*
 * Shared base of the screens. It records the application object before the platform's onCreate
 * runs. Every setContentView call is followed by view binding: first the reflective @ViewInject
 * pass, then ButterKnife, so subclasses can use their annotated fields as soon as setContentView
 * returns. It also hides the soft keyboard and supplies one lazily built set of image display
 * options per activity.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.utils.UIUtils;

import java.lang.reflect.Field;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: gives them the application ({@link #app}), binds the views of the
 * content layout (ButterKnife bindings and {@code @ViewInject} fields) as soon as it is set, and
 * offers the keyboard and image-loading helpers the screens share.
 * The activity stack ({@code app.getActivityList()}) is kept by the application itself.
 */
public class BaseActivity extends AppCompatActivity {

	protected MyApplication app;

	/** Live room of the interactive-live screens. */
	protected String roomId;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that app is already available to anything the framework
		// runs inside that call, such as restored fragments.
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Because binding follows every content change, calling setContentView again rebinds all
		// fields to the new layout's views.
		bindViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindViews();
	}

	private void bindViews() {
		injectViews();
		// ButterKnife.bind finds the class named after the activity plus _ViewBinding and fills
		// its @BindView fields; it runs after the reflective pass.
		ButterKnife.bind(this);
	}

	/**
	 * Fills the fields marked {@code @ViewInject(id)} with the views of the content layout.
	 */
	private void injectViews() {
		// Walks from the runtime subclass upward and stops before BaseActivity, so fields declared
		// here or in the framework classes are never scanned.
		for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.value());
				// An id that is absent from the current layout leaves the field untouched rather
				// than setting it to null. A view of the wrong type raises
				// IllegalArgumentException, which is swallowed the same way.
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException | IllegalArgumentException ignored) {
				}
			}
		}
	}

	/**
	 * Hides the soft keyboard of the focused view, if any.
	 */
	public void hidePad() {
		View focus = getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public ImageLoader getImageLoader() {
		return UIUtils.getIamgeLoader(this);
	}

	/**
	 * Display options for logos and avatars: the default avatar while loading, for an empty URL
	 * and on failure; cached on disk.
	 */
	public DisplayImageOptions getOptions() {
		// Built once on first use and then reused; a zero corner radius makes the displayer draw
		// bitmaps with square corners.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.user_defualt)
					.showImageForEmptyUri(R.drawable.user_defualt)
					.showImageOnFail(R.drawable.user_defualt)
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(0)).build();
		}
		return options;
	}
}
