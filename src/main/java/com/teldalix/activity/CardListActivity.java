/*
 * Shows the business cards recognized from the photos gathered by EasyCamera, lets the user edit
 * single cards, and submits them all in one batch. onCreate builds the adapter over cardInfoList
 * and turns each saved Uri into a file path. It then asks UpdataBiz to recognize them with type 3.
 * Results, errors, refresh requests and the exit dialog all come back as messages to one Handler,
 * which fills the list, marks cards complete or not, and closes this screen and the camera screen.
 * Card i is paired with the i-th Uri of EasyCamera.getUriList(). clickIndex links an item click to
 * the result that CardConfirmActivity returns.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.adapter.CardListAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.UpdataBiz;
import com.teldalix.biz.impl.UpdataBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.CardInfo;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SwipeItemLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @describe 识别名片结果列表
 */

public class CardListActivity extends BaseActivity implements CustomAdapt {

    @BindView(R.id.card_recycler_view)
    RecyclerView cardRecyclerView;
    @BindView(R.id.all_add_tv)
    TextView allAddTv;
    @BindView(R.id.card_num_tv)
    TextView cardNumTv;
    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;

    /**
     * The adapter shares this list by reference, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<CardInfo> cardInfoList = new ArrayList<>();
    private CardListAdapter cardListAdapter;
    private UpdataBiz updataBiz;
    /**
     * The position of the card last opened for editing; onActivityResult replaces the card at this
     * index.
     */
    private int clickIndex;

    /**
     * One dispatcher for messages from UpdataBizImpl, from the adapter (through setSuperHandler)
     * and from the exit dialog. It is created while the activity is built on the main thread, so
     * all its cases may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1001://图片识别

                    List<CardInfo> infoList = (List<CardInfo>) msg.obj;
                    if (infoList != null) {

                        // Results are appended, and then the loop walks the whole list. Card i is
                        // marked complete and given Uri i. With three photos, cards 0, 1 and 2 get
                        // Uris 0, 1 and 2, so the result order must match the order of the file
                        // list sent in onCreate.
                        cardInfoList.addAll(infoList);

                        List<Uri> uriList = EasyCamera.getUriList();

                        for (int i = 0; i < cardInfoList.size(); i++) {

                            CardInfo cardInfo = cardInfoList.get(i);

                            cardInfo.setPerfect(true);

                            cardInfo.setCardUri(uriList.get(i));
                        }

                        allAddTv.setVisibility(View.VISIBLE);
                    }

                    // The count text and the hidden progress apply even when the result is null.
                    // In that case the count shows the current list size, and the all-add button
                    // stays hidden.
                    cardNumTv.setVisibility(View.VISIBLE);
                    cardNumTv.setText("本次共识别" + cardInfoList.size() + "张名片");
                    cardListAdapter.notifyDataSetChanged();
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 1002://警告

                    UIUtils.toastMessage(CardListActivity.this, msg.obj.toString());
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 3002:
                    // One card or a network failure brings just the message text
                    if (!(msg.obj instanceof JSONObject)) {
                        UIUtils.toastMessage(CardListActivity.this, String.valueOf(msg.obj));
                        break;
                    }
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject.containsKey("data")) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("errCard");
                        if (jsonArray != null && jsonArray.size() > 0) {

                            for (int i = 0; i < jsonArray.size(); i++) {
                                // errCard holds positions that start at 1. A value of 2 marks
                                // cardInfoList.get(1) as incomplete. The all-add action then
                                // refuses to submit until that card has been edited.
                                int index = (Integer) jsonArray.get(i);
                                CardInfo cardInfo = cardInfoList.get(index - 1);
                                cardInfo.setPerfect(false);
                            }
                            cardListAdapter.notifyDataSetChanged();
                        }
                    }
                    // A default failure text is used when the response carries no msg key.
                    String msgStr = "添加失败";
                    if (jsonObject.containsKey("msg")) {
                        msgStr = jsonObject.getString("msg");
                    }
                    UIUtils.toastMessage(CardListActivity.this, msgStr);
                    break;
                case 3001:
                    // Only the first CameraActivity found in the app's activity list is finished;
                    // the loop stops there.
                    List<Activity> activityList0 = app.getActivityList();
                    for (Activity activity : activityList0) {

                        //根据activity  获取名字  去关闭
                        if (activity instanceof CameraActivity) {
                            activity.finish();
                            break;
                        }
                    }
                    Intent intent = new Intent();
                    // Broadcasts the number of cards in the list under the batchCard action before
                    // this screen closes.
                    intent.setAction("com.teldalix.activity.CardListActivity.batchCard");
                    intent.putExtra("cardNumber", cardInfoList.size());
                    sendBroadcast(intent);

                    finish();
                    break;
                case 4001://刷新界面

                    // With cards still listed, only the count text is refreshed; for example, with
                    // 2 cards left it shows 2.
                    if (cardInfoList.size() > 0) {
                        cardNumTv.setText("本次共识别" + cardInfoList.size() + "张名片");
                        break;
                    }
                    // 列表已空时与返回确认一样关闭页面
                case 1111://返回提示框的确定按钮

                    // Before leaving, the request tagged 1000 is cancelled. The saved Uris are
                    // then cleared, so the next capture starts from an empty list.
                    if (updataBiz != null) {
                        updataBiz.cancelHttp(1000);
                    }
                    EasyCamera.clearUris();
                    List<Activity> activityList = app.getActivityList();
                    for (Activity activity : activityList) {

                        //根据activity  获取名字  去关闭
                        if (activity instanceof CameraActivity) {
                            activity.finish();
                            break;
                        }
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        // Read once, before recognition; its order sets the index pairing used in case 1001.
        List<Uri> uriList = EasyCamera.getUriList();

        cardListAdapter = new CardListAdapter(this, cardInfoList);
        cardListAdapter.setSuperHandler(handler);
        // An item click opens CardConfirmActivity with the card, type 3 and the card's Uri, under
        // request code 2001.
        cardListAdapter.setOnClickListener(index -> {

            this.clickIndex = index;

            CardInfo cardInfo = cardInfoList.get(index);
            Intent intent = new Intent(this, CardConfirmActivity.class);
            intent.putExtra("cardInfo", cardInfo);
            intent.putExtra("cardType", 3);
            intent.putExtra("outputUri", cardInfo.getCardUri());
            startActivityForResult(intent, 2001);
        });
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        cardRecyclerView.setAdapter(cardListAdapter);
        cardRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//分割线

        // Created only once and given the handler, through which it reports back.
        if (updataBiz == null) {
            updataBiz = new UpdataBizImpl(this, handler);
        }

        List<String> fileList = new ArrayList<>();

        for (Uri uri : uriList) {

            String picFilePath = FileUtils.getRealFilePath(this, uri);

            fileList.add(picFilePath);
        }
        // The progress layout shows until case 1001 or 1002 hides it.
        updataBiz.distinguish(3, fileList, app.getProperty("token"));
        progressLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back_img, R.id.all_add_tv})
    public void onClick(View view) {
        // A click is ignored unless Config.isNotFastClick() returns true.
        if (!Config.isNotFastClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.back_img://返回
                exit();
                break;
            case R.id.all_add_tv://全部添加
                // One incomplete card blocks the whole batch with a toast. Otherwise the full list
                // is sent with the token and EasyCamera.oid.
                for (CardInfo cardInfo : cardInfoList) {

                    if (!cardInfo.isPerfect()) {
                        UIUtils.toastMessage(this, "请完善名片信息");
                        return;
                    }
                }
                updataBiz.addToSource(cardInfoList, app.getProperty("token"), EasyCamera.oid);
                break;
            default:
                break;
        }
    }

    private void exit() {

        // The dialog is given the handler, so closing the screen happens in handleMessage rather
        // than here.
        HintUtils.showCardHint(this, "放弃本次添加？", "放弃", "继续添加", handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:

                switch (requestCode) {

                    case 2001:

                        // Only RESULT_OK for request 2001 is handled. The returned card is marked
                        // complete and replaces the entry at clickIndex. The returned intent must
                        // carry the cardInfo extra.
                        CardInfo cardInfo = data.getParcelableExtra("cardInfo");
                        cardInfo.setPerfect(true);
                        cardInfoList.set(clickIndex, cardInfo);
                        cardListAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics gets matching onResume and onPause calls to track the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public float getSizeInDp() {
        return 360f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
