/*
 * Shows the details of one meet passed in through the arguments: organiser logo and name, title,
 * time span, a status line, optional sponsor and guest speaker rows, and an HTML description in a
 * WebView. newInstance stores the meet and oid in the Bundle, initViews reads them back, and
 * loadData, run after that by the LazyLoadFragment base, fills the views from the meet. Rows whose
 * text is empty are hidden rather than shown blank. Links tapped inside the description open in a
 * separate web page, and the share icon hands the meet's share fields to the sharing helper.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UmengUtils;
import com.teldalix.view.CustomScrollView;
import com.teldalix.view.YuanJiaoView;

public class RoadshowManagerIntroductionFragment extends LazyLoadFragment {

    @BindView(R.id.org_logo_img)
    YuanJiaoView orgLogoImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.share_img)
    ImageView shareImg;
    @BindView(R.id.org_details_layout)
    LinearLayout orgDetailsLayout;
    @BindView(R.id.meet_detail_title_tv)
    TextView meetDetailTitleTv;
    @BindView(R.id.detail_time_tv)
    TextView detailTimeTv;
    @BindView(R.id.current_status_tv)
    TextView currentStatusTv;
    @BindView(R.id.detail_zhuban_tv)
    TextView detailZhubanTv;
    @BindView(R.id.zhuban_layout)
    LinearLayout zhubanLayout;
    @BindView(R.id.guest_speaker_tv)
    TextView guestSpeakerTv;
    @BindView(R.id.guest_speaker_layout)
    LinearLayout guestSpeakerLayout;
    @BindView(R.id.detail_web_view)
    WebView detailWebView;
    @BindView(R.id.intro_layout)
    LinearLayout introLayout;
    @BindView(R.id.scrl_view)
    CustomScrollView scrlView;
    @BindView(R.id.intro_no_network_img)
    ImageView introNoNetworkImg;

    private int oid;
    private Meet meet;

    /**
     * Both values travel in the arguments Bundle so they come back when the system recreates the
     * fragment; Meet must be Serializable for putSerializable.
     */
    public static RoadshowManagerIntroductionFragment newInstance(int oid,Meet meet) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("meet",meet);
        bundle.putInt("oid",oid);
        RoadshowManagerIntroductionFragment fragment = new RoadshowManagerIntroductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.roadshow_manager_introduction;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        // loadData reads meet without a null check, so the fragment has to be created through
        // newInstance for these arguments to exist.
        if(bundle != null){
            meet = (Meet) bundle.getSerializable("meet");
            oid = bundle.getInt("oid");
        }
    }

    @Override
    public void loadData() {
        GlideCatchUtil.getInstance().ImageLoading(getActivity(),meet.getOrgLogo(),orgLogoImg,R.drawable.institution_quesheng);
        orgNameTv.setText(meet.getOrgName());
        meetDetailTitleTv.setText(meet.getMeetTitle());
        String timeChange = FormatUtil.timeChange(meet.getStartTime(), meet.getEndTime());
        detailTimeTv.setText(timeChange);
        // The status code picks the label: 1 is live, 2 is open for booking, 3 is replay; any
        // other value, including 0, falls through to ended.
        int pStatus = meet.getpStatus();
        if(1 == pStatus){
            currentStatusTv.setText("当前状态：直播中");
        } else if(2 == pStatus){
            currentStatusTv.setText("当前状态：预约中");
        }  else if(3 == pStatus){
            currentStatusTv.setText("当前状态：回看中");
        }  else{
            currentStatusTv.setText("当前状态：已结束");
        }
        String sponsor = meet.getSponsor();
        // An empty sponsor hides the whole row instead of leaving a label with no value; the guest
        // speaker and description blocks below follow the same rule.
        if(!StringUtils.isEmpty(sponsor)){
            detailZhubanTv.setText(sponsor);
        } else {
            zhubanLayout.setVisibility(View.GONE);
        }
        String guestSpeaker = meet.getGuestSpeaker();
        if(!StringUtils.isEmpty(guestSpeaker)){
            // The guest speaker text may carry HTML markup, which Html.fromHtml turns into styled
            // text.
            guestSpeakerTv.setText(Html.fromHtml(guestSpeaker));
        }else {
            guestSpeakerLayout.setVisibility(View.GONE);
        }
        String htmlDetail = meet.getHtmlDetail();
        if(!StringUtils.isEmpty(htmlDetail)){
            // JavaScript is switched on because imgReset later runs a javascript: URL in this
            // WebView to resize the images.
            detailWebView.getSettings().setJavaScriptEnabled(true);
            detailWebView.loadDataWithBaseURL(null, htmlDetail, "text/html", "utf-8", null);
            detailWebView.setWebViewClient(new MyWebViewClient());
        } else {
            introLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.share_img)
    public void onClick(View view) {
        if(view.getId() == R.id.share_img){
            // For meetType 1 the meet's mid is passed as an Integer as the last share argument;
            // every other meet type passes 3.
            UmengUtils.share(getActivity(),meet.getShareLink(),meet.getShareImgUrl(),meet.getShareTitle(),meet.getShareDesc(),(meet.getMeetType() == 1 ? Integer.valueOf(meet.getMid()) : 3));
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // about:blank is left to the WebView itself. Any other link opens through
            // Config.startWebView, the shared isJumpActivity flag is raised, and returning true
            // keeps the WebView on the description.
            if (url.equals("about:blank")) {
                return false;
            }
            Config.startWebView(getActivity(), url);
            Config.isJumpActivity = true;
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs each time a page finishes, so the images are already in the DOM when imgReset
            // rescales them.
            imgReset();
        }
    }

    private void imgReset() {
        // Caps each img element at the WebView width and sets its height to auto to keep the
        // aspect ratio, so wide images don't force horizontal scrolling.
        detailWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];    img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
    }
}
