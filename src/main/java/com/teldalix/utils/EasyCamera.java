/*
 * Holds static helpers that start the card camera and move its extras between screens. The batch
 * photo list and oid are static, so they live for the whole process rather than for one screen.
 * startCamera resets that state and launches the camera, and the getters read the extras back with
 * defaults when they are absent. setUri and getUriList build up a batch, which finishCard hands to
 * the list screen.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teldalix.activity.CameraActivity;
import com.teldalix.activity.CardListActivity;
import com.teldalix.common.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the card camera (CameraActivity) and carries its data between the card screens.
 * <p>
 * Card types: 1 real-name card, 3 batch of business cards (BannerActivity), 4 offline enrolment
 * card, 5 add a contact (workbench), 6 add to a whitelist (workbench). The camera gets the type
 * and the meeting id as extras {@link #EXTRA_CARD_TYPE} and {@link #EXTRA_MID}; the picture it
 * took travels as the Uri extra {@link #EXTRA_OUTPUT} to the next screen and back in the result
 * (read with getOutput). Photos of a batch are collected with setUri / getUriList. Each camera
 * start begins a new card job: an empty list, and Config.isScanning off (the scan entries set it
 * after the start).
 */
public class EasyCamera {

    public static final String EXTRA_CARD_TYPE = "cardType";
    public static final String EXTRA_MID = "mid";
    public static final String EXTRA_OUTPUT = "outputUri";
    /** The request code the starting screens check in onActivityResult. */
    public static final int REQUEST_CODE = 10;

    /** Organisation id of the batch-card page, sent with the recognised cards. */
    public static String oid = "";

    /**
     * Shared by every screen of a card job. Only startCamera and clearUris empty it.
     */
    private static final List<Uri> uriList = new ArrayList<Uri>();

    public static void startCamera(Context context, int cardType, String mid) {
        uriList.clear();
        Config.isScanning = false;
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(EXTRA_CARD_TYPE, cardType);
        intent.putExtra(EXTRA_MID, mid);
        // Only an Activity can receive the result. Any other Context starts the camera in a new
        // task, and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static Uri getOutput(Intent intent) {
        // Null when the intent is null or carries no output Uri.
        return intent == null ? null : (Uri) intent.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static int getCardType(Intent intent) {
        // 0 means absent and matches none of the card types.
        return intent == null ? 0 : intent.getIntExtra(EXTRA_CARD_TYPE, 0);
    }

    public static String getMid(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_MID);
    }

    /** Adds a photo to the current batch. */
    public static void setUri(Uri uri) {
        if (uri != null) {
            uriList.add(uri);
        }
    }

    /** The photos of the current batch (the list itself: callers remove the newest on retake). */
    public static List<Uri> getUriList() {
        // The live list is returned, so a caller's removals change the batch itself.
        return uriList;
    }

    public static void clearUris() {
        uriList.clear();
    }

    /** Ends a batch: the collected photos go to recognition on the card list screen. */
    public static void finishCard(Activity activity) {
        // The batch list is not cleared here, so the next screen can still read it through
        // getUriList.
        activity.startActivity(new Intent(activity, CardListActivity.class));
    }
}
