/*
 * Shows the upper detail part of a meet: title, time, replay limit, sponsor, organization, guest
 * speakers, an HTML introduction in a WebView, organization subscription controls and a horizontal
 * list of related meets. onCreateView inflates the layout once, reuses it on later calls, binds
 * views and sets up listeners and the two business objects. setValue must then be given a Meet; it
 * fills the views and requests related meets. Results come back as Messages to handler, and links
 * tapped in the WebView open in BannerActivity.
 */
package com.teldalix.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalix.activity.BannerActivity;
import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.RelateMeetAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CustomScrollView;
import com.teldalix.view.HorizontalListView;
import com.teldalix.view.MyTextView;
import com.teldalix.view.YuanJiaoView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 路演 上半部分页面
 *
 */
public class IntroducesFragment extends BaseFragment {
    /**
     * The inflated root is cached across onCreateView calls, so the same view tree is reused.
     */
    private View view = null;
    /**
     * Null until setValue runs; the handler, subscribe button and org-details click all read it,
     * so they rely on setValue having run first.
     */
    private Meet meet = null;
    @BindView(R.id.meet_detail_title_tv)
    TextView meetDetailTitleTV = null;//路演名称
    @BindView(R.id.detail_time_tv)
    TextView detailTimeTV = null;
    @BindView(R.id.detail_vod_time_tv)
    TextView detailVodTimeTV = null;
    @BindView(R.id.detail_orgName_tv)
    TextView detailOrgNameTV = null;
    @BindView(R.id.orgName_layout)
    LinearLayout orgNameLayout = null;
    @BindView(R.id.guest_speaker_tv)
    TextView guestSpeakerTV = null;
    @BindView(R.id.guest_speaker_layout)
    LinearLayout guestSpeakerLayout = null;
    @BindView(R.id.meet_detail_tv)
    TextView meetDetailTV = null;//路演简介
    @BindView(R.id.intro_layout)
    LinearLayout introLayout = null;
    @BindView(R.id.detail_zhuban_tv)
    MyTextView detailZhubanTV = null;
    @BindView(R.id.zhuban_layout)
    LinearLayout zhubanLayout = null;

    private ProgressDialog progressDialog = null;
    private MyApplication app = null;
    private MeetDetailsBiz meetDetailsBiz = null;
    // 内容容器滚动视图
    @BindView(R.id.scrl_view)
    CustomScrollView scrlView = null;
    //相关路演
    @BindView(R.id.relate_meet_layout)
    HorizontalListView customHScrollView = null;
    private RelateMeetAdapter relateMeetAdapter = null;

    /**
     * Both business objects are built with this handler. Every message first dismisses the
     * progress dialog if one exists.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message what) {
            if (progressDialog != null)
                progressDialog.dismiss();
            switch (what.what) {
                case 107: {//订阅
                    // The flag is flipped locally and the count moved by one in the same
                    // direction; for example, unsubscribed with 10 becomes subscribed with 11.
                    // setOrgFavorite then redraws the icon and count.
                    meet.setOrgFavorite(!meet.isOrgFavorite());
                    int favoritecount = meet.getFavoriteOrgCount();
                    if (meet.isOrgFavorite()) {//订阅
                        favoritecount++;
                        meet.setFavoriteOrgCount(favoritecount);
                        UIUtils.ToastMessage(getActivity(), "订阅成功");
                    } else {//取消订阅
                        favoritecount--;
                        meet.setFavoriteOrgCount(favoritecount);
                        UIUtils.ToastMessage(getActivity(), "取消订阅成功");
                    }
                    setOrgFavorite();
                    break;
                }
                case 108: {//错误信息
                    String err = (String) what.obj;
                    // Concatenating with an empty string shows a null error as the text "null"
                    // instead of throwing.
                    UIUtils.ToastMessage(getActivity(), "" + err);
                    break;
                }
                case 257:
                    meetDetailTV.setText((CharSequence) what.obj);
                    break;
                case 802: {// 关联路演
                    List<Meet> relateMeetList = (List<Meet>) what.obj;
                    // A null or empty list changes nothing. The adapter is built once, from the
                    // first non-empty list, and reused after that.
                    if (relateMeetList != null && relateMeetList.size() > 0) {
                        customHScrollView.setVisibility(View.VISIBLE);
                        if (relateMeetAdapter == null) {
                            relateMeetAdapter = new RelateMeetAdapter(relateMeetList, getActivity());
                        }
                        customHScrollView.setAdapter(relateMeetAdapter);
                        relateMeetAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    };

    private InstitutionBiz institutionBiz;

    @BindView(R.id.org_logo_img)
    YuanJiaoView orgLogoImg;//机构头像
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;//机构name
    @BindView(R.id.org_sub_count_tv)
    TextView orgSubCountTv;//订阅人数
    @BindView(R.id.org_sub_img)
    ImageView orgSubImg;//订阅

    @BindView(R.id.detail_web_view)
    WebView detailWebView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to the old container, and a view can have only one
        // parent, so it is detached before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.introduces_fragment, container, false);
        }
        // Binding runs on every call, including for the reused view, so the bound fields always
        // point into the current view.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Each helper is created once per fragment instance, while listeners are attached again on
     * every call.
     */
    private void initView() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        if (app == null)
            app = (MyApplication) getActivity().getApplication();
        if (institutionBiz == null)
            institutionBiz = new InstitutionBizImpl(getActivity(), handler);

        if (meetDetailsBiz == null)
            meetDetailsBiz = new MeetDetailsBizImpl(handler);

        // Opens a new DetailsActivity for the tapped meet's mid, then finishes the current one and
        // calls goFinsh on it; the casts assume the host is a DetailsActivity.
        customHScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.relate_meet_title_tv);
                textView.setTextColor(0xFFE1BD73);
                Meet meet = (Meet) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("mid", meet.getMid());
                startActivity(intent);
                getActivity().finish();
                ((DetailsActivity) getActivity()).goFinsh();
            }
        });

        orgSubImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes through the host's login flow with isSubLogin marked. A
                // logged-in user sees a hint when the stored isShowBind preference is true, and
                // otherwise subscribes or unsubscribes.
                if (!Config.isLogin) {
                    ((DetailsActivity) getActivity()).clearInputDat();
                    ((DetailsActivity) getActivity()).isSubLogin = true;
                    ((DetailsActivity) getActivity()).login();
                }else {
                    if (PreferencesUtils.getBoolean(getActivity(), "isShowBind", false)) {
                        HintUtils.showHint(getActivity());
                    } else {
                        orgFavorite();
                    }
                }
            }
        });
    }

    /**
     * 订阅机构
     */
    private void orgFavorite() {
        // Sends "cancel" when already subscribed and "do" otherwise; local state changes only in
        // handler case 107.
        String status = meet.isOrgFavorite() ? "cancel" : "do";
        institutionBiz.subscribeOrg(meet.getOid(), status);
    }

    private void loadingRelateMeets() {
        // Sends an empty token when not logged in; handler case 802 shows any related meets.
        String token = Config.isLogin ? app.getProperty("token") : "";
        meetDetailsBiz.relateMeets(token, meet.getMid(), meet.getOid(), meet.getMeetClass());
    }

    /**
     * Must run after onCreateView has bound the views, since it writes to them directly. An empty
     * sponsor, organization, guest speaker or HTML detail hides its whole section with GONE.
     */
    public void setValue(Meet meet) {
        this.meet = meet;
        loadingRelateMeets();
        scrlView.setVisibility(View.VISIBLE);
        GlideCatchUtil.getInstance().ImageLoading(getActivity(), meet.getOrgLogo(), orgLogoImg, R.drawable.institution_quesheng);
        orgNameTv.setText(meet.getOrgName());
        setOrgFavorite();

        meetDetailTitleTV.setText(meet.getMeetTitle());
        String startTime = FormatUtil.timeChange(meet.getStartTime(), meet.getEndTime());
        detailTimeTV.setText(startTime);
        // The replay-limit line is shown again when a value is present and gets a "回看时限: " prefix.
        if (StringUtils.isEmpty(meet.getVodTime())) {
            detailVodTimeTV.setVisibility(View.GONE);
        } else {
            detailVodTimeTV.setVisibility(View.VISIBLE);
            detailVodTimeTV.setText("回看时限: " + meet.getVodTime());
        }

        String zhuban = meet.getSponsor();
        if (!StringUtils.isEmpty(zhuban)) {
            detailZhubanTV.setText(zhuban);
        } else {
            zhubanLayout.setVisibility(View.GONE);
        }
        String org = meet.getOrgName();
        if (!StringUtils.isEmpty(org)) {
            detailOrgNameTV.setText(org);
        } else {
            orgNameLayout.setVisibility(View.GONE);
        }
        String guestSpeaker = meet.getGuestSpeaker();
        if (!StringUtils.isEmpty(guestSpeaker)) {
            // Guest speakers are stored as HTML and rendered through Html.fromHtml.
            guestSpeakerTV.setText(Html.fromHtml(guestSpeaker));
        } else {
            guestSpeakerLayout.setVisibility(View.GONE);
        }
        String intro = meet.getHtmlDetail();
        if (!StringUtils.isEmpty(intro)) {
            // JavaScript must be enabled for imgReset's injected script to run. A null base URL
            // loads the HTML string directly.
            detailWebView.getSettings().setJavaScriptEnabled(true);
            detailWebView.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null);
            detailWebView.setWebViewClient(new MyWebViewClient());
        } else {
            introLayout.setVisibility(View.GONE);
        }
        // LinkMovementMethod makes links in meetDetailTV clickable; handler case 257 sets its
        // text.
        meetDetailTV.setClickable(true);
        meetDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs a script in the loaded page that caps each img at the WebView width and sets height to
     * auto, so images keep their aspect ratio.
     */
    private void imgReset() {
        detailWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                " img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        /**
         * about:blank is left to the WebView. Any other URL is wrapped in a FlowImageInfo and
         * opened in BannerActivity, and returning true stops the WebView from navigating itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("about:blank")) {
                return false;
            }else {
                FlowImageInfo bean = new FlowImageInfo();
                bean.setAdvLink(url);
                Intent intent = new Intent(getActivity(), BannerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("flowImageInfo", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        }
    }

    /**
     * Redraws the icon from the flag and shows the count followed by "人订阅".
     */
    private void setOrgFavorite() {
        if (meet.isOrgFavorite()) {
            orgSubImg.setImageResource(R.drawable.org_sub_pic);
        } else {
            orgSubImg.setImageResource(R.drawable.org_unsub_pic);
        }
        orgSubCountTv.setText(meet.getFavoriteOrgCount() + "人订阅");
    }
    /**
     * 查看机构详情
     */
    @OnClick(R.id.org_details_layout)
    public void clickOrgDetails() {
        // Bound to R.id.org_details_layout through the generated binding; passes the meet's
        // organization URL on.
        Config.startOrgDetail(getActivity(), meet.getOrgUrl());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("introducesFramgent");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("introducesFramgent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
