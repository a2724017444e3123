/*
 * Gives the workbench screens a white status bar with dark icons on Android 6 and later. It binds
 * annotated views each time content is set and offers a helper that hides the keyboard.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.application.MyApplication;

import butterknife.ButterKnife;

/**
 * Base of the workbench screens: a white status bar with dark icons, the application
 * ({@link #app}), ButterKnife binding of the content layout and the keyboard helper.
 */
public class WhiteThemeBaseActivity extends AppCompatActivity {

	protected MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is already there for anything that runs during that
		// call.
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
		// The light status bar flag exists from API 23 on, so older devices keep their default
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().setStatusBarColor(Color.WHITE);
			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding right after inflation fills the subclass's annotated views before its onCreate
		// goes on to use them.
		ButterKnife.bind(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ButterKnife.bind(this);
	}

	/**
	 * Workbench screens are laid out against a 360dp wide design (AutoSize).
	 */
	public boolean isBaseOnWidth() {
		return true;
	}

	public float getSizeInDp() {
		return 360;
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
}
