/*
 * Portrait variant of the push screen: it only sets screen to 1 before the parent's onCreate runs.
 */
package com.teldalix.activity;

import android.os.Bundle;

/**
 * The anchor's push screen for portrait lives.
 */
public class PortraitPushVideoActivity extends RscPushVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which builds the fragments for the orientation.
		screen = 1;
		super.onCreate(savedInstanceState);
	}
}
