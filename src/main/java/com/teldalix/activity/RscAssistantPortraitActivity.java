/*
 * Portrait variant of the push screen; it sets screen to 1 before the parent's onCreate uses it.
 */
package com.teldalix.activity;

import android.os.Bundle;

public class RscAssistantPortraitActivity extends RscAssistantPushActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screen = 1;
        super.onCreate(savedInstanceState);
    }
}
