/*
 * Hosts an on-demand player view found in the inflated layout. setPlayPrams records a path and
 * hands it to the player. A non-empty path then decides whether resume, pause and destroy are
 * forwarded to the player. Speaker broadcasts change the volume, and network callbacks from the
 * player reset its play button or show toasts. setDestroy unregisters the receiver and drops the
 * player.
 */
package com.teldalix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.cydarex.playsdk.PlaySdkUtils;
import com.teldalix.app.R;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.GetNetStateListener;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.CydarexVodView;

/**点播播放界面
 *
 */

public class CydarexVodFragment extends BaseFragment implements GetNetStateListener {

    private View contentView = null;
    private CydarexVodView cydarexVodView = null;
    /**
     * Null or empty means nothing has been loaded, and lifecycle calls are not forwarded to the
     * player then.
     */
    private String path;
    private boolean isopenSpeak = true;
    private RtReceiver receiver = null;
    private boolean isShowSreen = true;

    // 0: no network, 1: Wi-Fi, 2: other network
    private int currentNetType = 1;


    public static final String OPEN_SPREAKER = "open_speaker";
    public static final String CLOSE_SPREAKER = "close_speaker";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyString = "CydarexVodFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null) {
            ViewGroup group = (ViewGroup) contentView.getParent();
            if (group != null) {
                group.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.cydarex_vod_fragment_layout, container, false);
            viewInit();
        }

        return contentView;
    }

    private void viewInit() {
        PlaySdkUtils.init(getActivity(), 3);
        // The player comes from the layout rather than being built in code, so it exists exactly
        // as long as contentView.
        cydarexVodView = (CydarexVodView) contentView.findViewById(R.id.cydarexVodView);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cydarexVodView.setAllScreenListener((AllScreenListener) getActivity());
        cydarexVodView.SetNetStateListener(this);
        // Applies the stored full-screen flag to the freshly bound player.
        setAllSreenBtn(isShowSreen);

        if (receiver == null) {
            receiver = new RtReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_SPREAKER);
        filter.addAction(OPEN_SPREAKER);
        // Registered once per inflation, because viewInit runs only when contentView is first
        // created.
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (cydarexVodView != null) {
            // The player is resumed only after a non-empty path was set.
            if (!StringUtils.isEmpty(path)) {
                cydarexVodView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cydarexVodView != null) {
            if (!StringUtils.isEmpty(path)) {
                cydarexVodView.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPlayPrams(String path) {
        // Before the fragment is attached, or after it is detached, the path is dropped rather
        // than stored.
        if (getActivity() == null) {
            return;
        }
        this.path = path;
        if (cydarexVodView != null) {
            // Only a non-empty path is loaded. An empty path still replaces the stored one, so
            // resume and pause stop reaching the player.
            if (!StringUtils.isEmpty(path)) {
                cydarexVodView.setPlayPath(path);
            }
        }
    }

    public void setAllScreenClick() {
        if (cydarexVodView != null) {
            cydarexVodView.setAllScreenClick();
        }

    }

    /**
     * After this, cydarexVodView is null and path is empty. onResume and onPause then do nothing
     * until the view is inflated again.
     */
    public void setDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (cydarexVodView != null) {
            if (!StringUtils.isEmpty(path)) {
                cydarexVodView.onDestory();
            }
        }
        cydarexVodView = null;
        path = "";
    }

    public void setAllSreenBtn(boolean isShowSreen) {
        this.isShowSreen = isShowSreen;
        if (cydarexVodView != null) {
            cydarexVodView.setAllSreenBtn(isShowSreen);
        }
    }

    @Override
    public void getNetStateListener(int netType) {
        // Examples of changes: 1 to 0 resets the play button and shows the network anomaly text, 0
        // to 1 resets the button, and any change to 2 shows the non-Wi-Fi toast. Any other value
        // is only stored.
        if (currentNetType != netType) {
            if (netType == 0) {
                // Uses cydarexVodView without a null check, so a network callback after setDestroy
                // reaches a null player.
                cydarexVodView.goPlaybtn();
                Toast.makeText(getContext().getApplicationContext(), getResources().getText(R.string.live_net_anomaly), Toast.LENGTH_LONG).show();

            } else if (1 == netType) {
                cydarexVodView.goPlaybtn();
            } else if (2 == netType) {
                Toast.makeText(getContext().getApplicationContext(), "您正在使用非Wi-Fi网络观看", Toast.LENGTH_LONG).show();
            }
            currentNetType = netType;
        }
    }

    /**
     * Each action writes isopenSpeak and sets the player's volume when a player is bound.
     */
    class RtReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(OPEN_SPREAKER)) {
                isopenSpeak = true;
                if (cydarexVodView != null) {
                    cydarexVodView.setVolume(true);
                }
            }
            if (intent.getAction().equals(CLOSE_SPREAKER)) {
                isopenSpeak = false;
                if (cydarexVodView != null) {
                    cydarexVodView.setVolume(false);
                }
            }
        }
    }

}
