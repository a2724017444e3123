/*
 * Shows one web page, given as a URL argument, in a WebView that loads only when the fragment is
 * first shown. initViews reads the URL, drops session cookies, clears cache and history, and
 * configures the WebView; loadData then loads the URL. Downloads are handed to another app through
 * a view intent, and the page reloads each time the fragment becomes hidden.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.teldalix.app.R;
import com.umeng.analytics.MobclickAgent;

public class TabFragment extends LazyLoadFragment {

    @BindView(R.id.tab_web_view)
    WebView tabWebView;

    private String linkUrl;

    public TabFragment() {
    }

    /**
     * 实例化fragment
     */
    public static TabFragment newInstance(String linkUrl) {
        // The URL travels in the arguments bundle so it is still there when the system recreates
        // the fragment.
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString("linkUrl", linkUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            linkUrl = bundle.getString("linkUrl");
        }
        // CookieSyncManager.createInstance must run before getInstance; session cookies are
        // removed so the page does not reuse an earlier session.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        // 清除缓存
        tabWebView.clearCache(true);
        // 清除历史记录
        tabWebView.clearHistory();

        WebSettings settings = tabWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 支持缩放
        settings.setSupportZoom(true);
        // 显示内置的缩放工具
        settings.setBuiltInZoomControls(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode exists only from API 21; compatibility mode lets an https page
            // load some http content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        tabWebView.setInitialScale(-1);
        tabWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is passed to whichever app handles viewing it, instead of being
                // downloaded inside the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        tabWebView.loadUrl(linkUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the fragment becomes hidden, so it shows fresh content when swiped back;
        // reload checks for null because this hint can arrive before the views are bound.
        if (!isVisibleToUser) {
            reload();
        }
    }

    public void reload() {
        if (tabWebView != null) {
            tabWebView.reload();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.web_view_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page name to analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("contactsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("contactsFragment");
    }

}
