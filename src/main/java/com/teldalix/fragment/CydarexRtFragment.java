/*
 * Hosts a live player view inside a LinearLayout and keeps one fragment view across view
 * recreation by reusing the cached contentView. JoinRtVedioView stores the stream info. onPause
 * may destroy the player, and onResume then rebuilds it from that info. destoryRt clears both the
 * player and the info, which ends that rebuild cycle. Speaker broadcasts write isopenSpeak, and
 * every resume applies it to the player. Network changes come back from the player through
 * getNetStateListener.
 */
package com.teldalix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydarex.playsdk.PlaySdkUtils;
import com.teldalix.app.R;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.GetNetStateListener;
import com.teldalix.view.CydarexRtView;

import java.lang.reflect.Field;

/**
 * 圈看实时直播播放界面
 */

public class CydarexRtFragment extends BaseFragment implements GetNetStateListener {

    /**
     * Inflated once and reused, so inflation and viewInit run only on the first onCreateView of
     * this instance.
     */
    private View contentView = null;
    private CydarexRtView cydarexRtView = null;
    private LinearLayout cydarexRtLayout = null;
    /**
     * Registered in viewInit and unregistered only in destoryRt.
     */
    private RtReceiver receiver = null;
    /**
     * Null until JoinRtVedioView is called. onResume can rebuild a destroyed player only while
     * this is set.
     */
    private CydarexLiveInfo cydarexLiveInfo = null;


    /**
     * CydarexVodFragment declares the same action strings, so one broadcast reaches both receivers
     * when both are registered.
     */
    public static final String OPEN_SPREAKER = "open_speaker";
    public static final String CLOSE_SPREAKER = "close_speaker";


    /**
     * Last speaker state received by broadcast, true at start. onResume applies it because the
     * player may have been muted or rebuilt meanwhile.
     */
    private boolean isopenSpeak = true;
    /**
     * Remembered so that each player built by rtViewInit gets the same full-screen button state.
     */
    private boolean allScreenShow = true;
    // 1: Wi-Fi, 0: no network
    private int currentNetType = 1;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyString = "CydaRexRtFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is removed from its old container
        // before it is returned again. Otherwise the framework's addView would throw
        // IllegalStateException.
        if (contentView != null) {
            ViewGroup group = (ViewGroup) contentView.getParent();
            if (group != null) {
                group.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.cydarex_rt_fragment_layout, container, false);
            viewInit();
        }
        return contentView;
    }

    /**
     * Tears down any old player before making a new one, so only one CydarexRtView is ever in the
     * layout.
     */
    private void rtViewInit() {

        if (cydarexRtLayout != null) {
            cydarexRtLayout.removeAllViews();
        }
        if (cydarexRtView != null) {
            cydarexRtView.onDestory();
            cydarexRtView = null;
        }
        cydarexRtView = new CydarexRtView(getActivity());
        // The host activity must implement AllScreenListener, or this cast throws
        // ClassCastException.
        cydarexRtView.setAllScreenListener((AllScreenListener) getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Relies on viewInit having looked up cydarexRtLayout before its first call here.
        cydarexRtLayout.addView(cydarexRtView, params);
        setAllSreenBtn(allScreenShow);
        cydarexRtView.SetNetStateListener(this);
    }

    private void viewInit() {
        // The SDK is initialised before any player view is built.
        PlaySdkUtils.init(getActivity(), 3);
        cydarexRtLayout = (LinearLayout) contentView.findViewById(R.id.cydarexRtLayout);
        // The keep-screen-on flag stays on the activity window, because nothing in this class
        // clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rtViewInit();

        if (receiver == null) {
            receiver = new RtReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_SPREAKER);
        filter.addAction(OPEN_SPREAKER);
        // Registered against the activity, so it outlives this view until destoryRt unregisters
        // it.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers a player kept through onPause, which only muted it. The stored speaker state is
        // restored here.
        if (cydarexRtView != null) {
            cydarexRtView.setVolume(isopenSpeak);
        }

        // Covers a player that onPause destroyed. It is rebuilt and pointed at the saved stream,
        // but only if JoinRtVedioView supplied one.
        if (cydarexRtView == null && cydarexLiveInfo != null) {
            rtViewInit();
            if (cydarexRtView != null) {
                cydarexRtView.setPlayPath(cydarexLiveInfo);
                cydarexRtView.setVolume(isopenSpeak);
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // A positive endTime keeps the player and only mutes it. Otherwise the player is destroyed
        // and is rebuilt in onResume from cydarexLiveInfo.
        if (cydarexRtView != null && cydarexLiveInfo != null) {
            if (cydarexRtView.endTime > 0) {
                cydarexRtView.setVolume(false);
            } else {
                cydarexRtView.onDestory();
                if (cydarexRtLayout != null) {
                    cydarexRtLayout.removeAllViews();
                }
                cydarexRtView = null;
            }
        }
    }

    /**
     * The info is stored even when no player exists yet. In that case the next onResume builds a
     * player and plays it. Passing null stops later rebuilds.
     */
    public void JoinRtVedioView(CydarexLiveInfo cydarexLiveInfo) {
        this.cydarexLiveInfo = cydarexLiveInfo;
        if (cydarexRtView != null && cydarexLiveInfo != null) {
            cydarexRtView.setPlayPath(this.cydarexLiveInfo);
        }
    }

    /**
     * Also clears cydarexLiveInfo, so onResume will not rebuild the player until JoinRtVedioView is
     * called again.
     */
    public void destoryRt() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

        // The player is destroyed only while stream info is set. The layout is cleared and both
        // fields are nulled in every case.
        if (cydarexRtView != null && cydarexLiveInfo != null) {
            cydarexRtView.onDestory();
        }
        if (cydarexRtLayout != null) {
            cydarexRtLayout.removeAllViews();
        }
        cydarexRtView = null;
        cydarexLiveInfo = null;
    }

    public void stop(String stop) {
        if (cydarexRtView != null) {
            cydarexRtView.stop(stop);
        }

    }

    public void setAllScreenClick() {
        if (cydarexRtView != null) {
            cydarexRtView.setAllScreenClick();
        }
    }


    /**
     * The flag is stored even without a player, so rtViewInit can apply it later.
     */
    public void setAllSreenBtn(boolean isShowSreen) {
        allScreenShow = isShowSreen;
        if (cydarexRtView != null) {
            cydarexRtView.setAllSreenBtn(isShowSreen);
        }
    }

    @Override
    public void getNetStateListener(int netType) {
        // Only a change is handled. For example, going from 1 to 2 shows the non-Wi-Fi toast and
        // stores 2, and a repeated 2 then does nothing. A change to 0 or 1 only updates
        // currentNetType.
        if (currentNetType != netType) {
            if (netType != 1 && netType != 0) {
                Toast.makeText(getContext().getApplicationContext(), "您正在使用非Wi-Fi网络观看", Toast.LENGTH_LONG).show();
            }
            currentNetType = netType;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to clear the platform Fragment's private mChildFragmentManager field
            // after detaching. If the field does not exist or cannot be accessed, the error is
            // rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Updates isopenSpeak even when there is no player, so the new state is applied on the next
     * onResume. A live player with stream info is changed at once.
     */
    class RtReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(OPEN_SPREAKER)) {
                isopenSpeak = true;
                if (cydarexRtView != null && cydarexLiveInfo != null) {
                    cydarexRtView.setVolume(true);
                }
            }
            if (intent.getAction().equals(CLOSE_SPREAKER)) {
                isopenSpeak = false;
                if (cydarexRtView != null && cydarexLiveInfo != null) {
                    cydarexRtView.setVolume(false);
                }
            }
        }
    }


}
