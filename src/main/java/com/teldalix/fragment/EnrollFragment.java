/*
 * Shows an activity's enrollment web page in a bridge web view and connects page scripts to native
 * screens. initViews reads the meet, activity and isEnroll arguments, resets cookies and cache,
 * sets up the web engine and registers the handlers the page can call. loadData then loads the
 * activity link with the login token added. Message 2222, on the handler given to the web view,
 * pushes meet and activity details into the page as a DOM event, and the chrome client passes file
 * picks and full-screen video through the fragment's fields. The back button and the page's close
 * call both end in the listener set by setOnFragmentBackListener.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.teldalix.activity.RealNameActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.entry.Activity;
import com.teldalix.entry.Meet;
import com.teldalix.utils.StringUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class EnrollFragment extends LazyLoadFragment {
    @BindView(R.id.web_view)
    BridgeWebView webView;
    @BindView(R.id.video_fullView)
    FrameLayout videoFullView = null;
    @BindView(R.id.title_tv)
    TextView titleTv;
    private myWebChromeClient xwebchromeclient;
    /**
     * Pending callback from the single-URI openFileChooser path; onActivityResult answers it and
     * sets it back to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, which expects a URI array. Only one is held at a
     * time: an older one is answered with null before it is replaced.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code for the file chooser. onActivityResult compares it with 0, so it must differ
     * from the 1004 code used for real-name verification.
     */
    private int FILECHOOSER_RESULTCODE = 0;
    //视频全屏参数
    private View xCustomView = null;
    /**
     * Tells the engine that full screen has ended; it is called from onHideCustomView.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Receives the current activity when the user leaves, from either the back button or the
     * page's close call; it stays null until setOnFragmentBackListener is called.
     */
    private OnFragmentBackListener onFragmentBackListener;
    private Meet meet;
    private Activity activity;
    /**
     * Chooses the payload of message 2222: when true it includes the activity's time, id and
     * subject, and when false only meet fields.
     */
    private boolean isEnroll;

    /**
     * Stores both entities as serializable arguments so they survive fragment re-creation;
     * initViews reads them back under the same keys.
     */
    public static EnrollFragment newInstance(Meet meet, Activity activity, boolean isEnroll) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("meet", meet);
        bundle.putSerializable("activity", activity);
        bundle.putBoolean("isEnroll", isEnroll);
        EnrollFragment enrollFragment = new EnrollFragment();
        enrollFragment.setArguments(bundle);
        return enrollFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.enroll_fragment;
    }

    @Override
    public void initViews(View view) {
        // Without arguments, meet and activity stay null, and the page handlers and getLoadUrl
        // that read them would throw.
        Bundle bundle = getArguments();
        if (bundle != null) {
            meet = (Meet) bundle.getSerializable("meet");
            activity = (Activity) bundle.getSerializable("activity");
            isEnroll = bundle.getBoolean("isEnroll");
        }
        // Starts cookie sync, drops session cookies, then clears cache and history, so each
        // opening starts without the previous page's session state.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings wSet = webView.getSettings();
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setJavaScriptEnabled(true);
        wSet.setAllowFileAccess(true);
        wSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        wSet.setMediaPlaybackRequiresUserGesture(false);
        wSet.setDomStorageEnabled(true);
        // Stops pages loaded from file URLs from reading other origins; the setter exists from API
        // 16.
        if (Build.VERSION.SDK_INT >= 16) {
            wSet.setAllowUniversalAccessFromFileURLs(false);
        }
        // Passes this fragment's handler to the bridge; message 2222 is handled there.
        webView.setMainHandler(handler);
        webView.setInitialScale(-1);
        webView.setWebChromeClient(xwebchromeclient = new myWebChromeClient());
        // Any download the page starts is handed to another app through a view intent on the URL,
        // not saved here.
        webView.setDownloadListener((s, user_agent, content_disposition, mimetype, contentLength) -> {
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        webView.setDefaultHandler(new DefaultHandler());
        // Page call that opens real-name verification. Its request code 1004 is checked in
        // onActivityResult so the page can be told afterwards.
        webView.registerHandler("RSCJSAPI.NativeAuth", (data, function) -> {
            Intent intent1 = new Intent(getActivity(), RealNameActivity.class);
            intent1.putExtra("isNativeAuth", true);
            startActivityForResult(intent1, 1004);
        });
        // Copies enrollStatus from the page's JSON into the shared activity object, so the back
        // listener receives the new status. Empty data, an empty object or a missing key leave the
        // status unchanged.
        webView.registerHandler("RSCJSAPI.UpdateActivityInfo", (data, function) -> {
            if (!StringUtils.isEmpty(data)) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                if (!jsonObject.isEmpty()) {
                    if (jsonObject.containsKey("enrollStatus")) {
                        int enrollStatus = jsonObject.getIntValue("enrollStatus");
                        activity.setEnrollStatus(enrollStatus);
                    }
                }
            }
        });
        // Page call to close; it takes the same path as the back button.
        webView.registerHandler("RSCJSAPI.closeWindow", (data, function) -> closeEnroll());
    }

    /**
     * Only what 2222 is acted on; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2222:
                    if (isEnroll) {
                        // Builds a CustomEvent named JSBridge.Event_ActivityInfoReady whose detail
                        // object is joined from entity getters into the script text. String values
                        // sit inside single quotes and numbers are written bare, so a mid of 12
                        // becomes 'mid':12.
                        String jsStr = "javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_ActivityInfoReady', false, false, {'stocks':'" + meet.getStocks() + "','isEnroll':" + isEnroll +
                                ",'time':'" + activity.getTime() + "','id':" + activity.getId() + ",'mid':" + meet.getMid() + ",'subject':'" + activity.getSubject() + "','orgName':'" + meet.getOrgName() + "','oid':" + meet.getOid() + "});document.dispatchEvent(event)";
                        webView.evaluateJavascript(jsStr, value -> {
                        });
                    } else {
                        // Same event without the activity fields, used when isEnroll is false.
                        String jsStr = "javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_ActivityInfoReady', false, false, {'stocks':'" + meet.getStocks() + "','isEnroll':" + isEnroll + ",'mid':" + meet.getMid() + ",'orgName':'" + meet.getOrgName() + "','oid':" + meet.getOid() + "});document.dispatchEvent(event)";
                        webView.evaluateJavascript(jsStr, value -> {
                        });
                    }
                    break;
            }
        }
    };

    @Override
    public void loadData() {
        String url = getLoadUrl();
        webView.loadUrl(url);
    }

    @OnClick({R.id.back_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                closeEnroll();
                break;
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void closeEnroll() {
        if (onFragmentBackListener != null) {
            onFragmentBackListener.onBack(activity);
        }
    }

    /**
     * The token goes after ? or & depending on whether the link already has a query, and
     * app_version and fromapp=1 always follow with &. For example, link page?a=1 and token abc
     * give page?a=1&token=abc&app_version=<versionName>&fromapp=1. A missing token gives an empty
     * token= value.
     */
    private String getLoadUrl() {
        String url = activity.getLinkUrl();
        String token = MyApplication.getInstance().getProperty("token");
        if (token == null) {
            token = "";
        }
        if (url.contains("?")) {
            url = url + "&token=" + token;
        } else {
            url = url + "?token=" + token;
        }
        String versionname = "";
        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            versionname = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return url + "&app_version=" + versionname + "&fromapp=1";
    }

    /**
     * Chrome client for the web engine; it keeps file-pick callbacks and full-screen state in the
     * fragment's fields.
     */
    public class myWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            }
            uploadMessageAboveL = filePathCallback;
            pickFile("*/*");
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            // An empty accept type falls back to any file.
            pickFile(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        }

        @Override
        public void onProgressChanged(WebView arg0, int arg1) {
            super.onProgressChanged(arg0, arg1);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // A full-size empty layout is returned as the view shown while video loads.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Switches to landscape and hides the page. If a view is already in full screen, the
            // new one is refused through its callback; otherwise it is placed in videoFullView.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                videoFullView.addView(view);
                xCustomView = view;
                xCustomViewCallback = customViewCallback;
                videoFullView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            if (xCustomView == null)//不是全屏播放状态
                return;
            // Reverses onShowCustomView: it returns to portrait, removes the view, clears the
            // state, notifies the engine and shows the page again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videoFullView.removeView(xCustomView);
            xCustomView = null;
            videoFullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar is updated only for non-empty titles that are not part of the current
            // URL.
            if (!TextUtils.isEmpty(title)) {
                if (!view.getUrl().contains(title)) {
                    titleTv.setText(title);
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    //打开文件选择器
    public void pickFile(String acceptType) {
        //接受文件类型
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Opens a system chooser for openable content of the given MIME type; the pick comes back
        // to onActivityResult under FILECHOOSER_RESULTCODE.
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooserIntent.setType(acceptType);
        startActivityForResult(Intent.createChooser(chooserIntent, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // The result is null when the user cancels or no data comes back; -1 is RESULT_OK.
            Uri result = (data == null || resultCode != -1) ? null : data.getData();
            // Both callback styles are answered and cleared so the next chooser can start. The
            // array style receives a one-element array, or null.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadMessageAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        // The non-short-circuit & is still true only when request 1004 returned RESULT_OK.
        boolean isRefresh = 1004 == requestCode & -1 == resultCode;
        if (isRefresh) {
            // Dispatches JSBridge.Event_userInfoDidUpdate in the page after verification succeeds;
            // the SDK check chooses between loadUrl and evaluateJavascript.
            if (Build.VERSION.SDK_INT < 18) {
                webView.loadUrl("var updateEvent = document.createEvent('Events');\n" +
                        "updateEvent.initEvent('JSBridge.Event_userInfoDidUpdate');\n" +
                        "document.dispatchEvent(updateEvent);");

            } else {
                String updatejsStr = "var updateEvent = document.createEvent('Events');\n" +
                        "updateEvent.initEvent('JSBridge.Event_userInfoDidUpdate');\n" +
                        "document.dispatchEvent(updateEvent);";
                webView.evaluateJavascript(updatejsStr, /*结果回调*/ value -> {
                });
            }
        }
    }

    /**
     * Tells the host that the user is leaving, passing the activity with any enrollStatus set by
     * the page.
     */
    public interface OnFragmentBackListener {
        void onBack(Activity activity);
    }

    public void setOnFragmentBackListener(OnFragmentBackListener onFragmentBackListener) {
        this.onFragmentBackListener = onFragmentBackListener;
    }
}
