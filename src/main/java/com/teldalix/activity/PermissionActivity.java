package com.teldalix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that requests runtime permissions and routes the result to PermissionCallbacks
 * when the subclass implements it.
 */
public class PermissionActivity extends BaseActivity {
    /**
     * Interface for the result of PermissionActivity request.
     * Sub android.app.Activity {@link PermissionActivity} should implement this interface if he/she wants to use {@link PermissionActivity} functions.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * Called as a result of activity request.
         *
         * @param requestCode request code of the permission request.
         * @param perms       Permissions that were granted
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * Called as a result of activity request.
         *
         * @param requestCode request code of the permission request.
         * @param perms       Permissions that were denied
         */
        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * Called if all the permissions have been granted successfully, regardless of the request code.
         */
        void onPermissionsAllGranted();
    }

    /**
     * Callback run from checkPermission only when every permission is already granted. It is not
     * called after the user grants them in the dialog.
     */
    public interface CheckPermListener {
        /**
         * Implement this function to do your task after the permission has been granted
         */
        void superPermission();
    }

    /**
     * Holds the last listener passed to checkPermission. A later call replaces it.
     */
    private CheckPermListener mListener;

    /**
     * The request code 0x7b (123) is shared by every request from this class, so a result cannot
     * tell which call it answers.
     */
    private static final int requestCode = 0x7b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * check for permissions in Sub android.app.Activity {@link PermissionActivity} class
     */
    public void checkPermission(CheckPermListener listener, String... permission) {
        this.mListener = listener;
        // When all permissions are already held, the listener runs at once and no dialog is shown.
        // When any is missing, the system request runs and the outcome arrives in
        // onRequestPermissionsResult.
        if (PermissionActivity.hasPermissions(this, permission)) {
            if (mListener != null) {
                mListener.superPermission();
            }
        } else {
            executePermissionsRequest(this, permission);
        }
    }

    /**
     * Checks if the app has been granted permission.
     *
     * @param context Context to check permissions against.
     * @param perms   Permissions to checkPermission
     * @return <code>true</code> if the app has been granted permission.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Permissions are granted at install time below API 23.
            return true;
        }

        // Stops at the first denied permission. An empty array returns true.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions from the given Activity or Fragment.
     */
    private static void executePermissionsRequest(Object object, String[] perms) {

        checkCallingObjectSuitability(object);

        // Request permissions using appropriate Support Library classes if possible
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, PermissionActivity.requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, PermissionActivity.requestCode);
        } else if (object instanceof android.app.Fragment) {
            // Below API 23 a framework Fragment is never reached here, because
            // checkCallingObjectSuitability has already thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((android.app.Fragment) object).requestPermissions(perms, PermissionActivity.requestCode);
            }
        }
    }

    /**
     * Ensures the caller is an Activity or a Fragment.
     */
    private static void checkCallingObjectSuitability(Object object) {
        // Make sure Object is an Activity or Fragment
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // Accepts an Activity, a support Fragment, or a framework Fragment on API 23 or higher.
        // Anything else throws.
        if (!(isSupportFragment || isActivity || (isAppFragment && isMinSdkM))) {
            if (isAppFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * Handle the result of the permission request, should be called from the
     * {@link Activity or Fragment#onRequestPermissionsResult(int, String[], int[])} method.
     * <p>
     * This will automatically call the {@link PermissionCallbacks} methods of the receiver.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param receiver     An object that has implemented the PermissionCallbacks interface
     */
    public static void permissionsResult(
            int requestCode, String[] permissions, int[] grantResults, final Object receiver) {
        checkCallingObjectSuitability(receiver);

        // Make a collection of granted and denied permissions from the request.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults must be the same length, because they are read by index. An
        // empty result reports nothing at all.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {

                denied.add(perm);
            }
        }

        // Report granted permissions, if any.
        if (!granted.isEmpty()) {
            if (receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty()) {
            if (receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
        // Fires only when at least one permission was granted and none was denied.
        if (granted.size() > 0 && denied.size() == 0 && receiver instanceof PermissionCallbacks) {
            ((PermissionCallbacks) receiver).onPermissionsAllGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code is handed on, including codes this class did not send.
        permissionsResult(requestCode, permissions, grantResults, this);
    }
}
