/*
 * A static page whose only action is a tappable phone line. newInstance attaches an empty Bundle,
 * initViews and loadData do nothing, and a click opens the dialer with a fixed number.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.teldalix.app.R;

public class RoadshowReportFragment extends LazyLoadFragment {

    public static RoadshowReportFragment newInstance() {
        Bundle bundle = new Bundle();
        RoadshowReportFragment fragment = new RoadshowReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.roadshow_report_fragment;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.call_phone_tv)
    public void onClick() {
        // ACTION_DIAL only fills in the number and the user still has to press call, so no call
        // permission is needed.
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000"));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //启动
        startActivity(mIntent);
    }
}
