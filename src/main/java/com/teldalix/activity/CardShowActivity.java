/*
 * Shows the photo just taken in full screen, adds its Uri to EasyCamera's shared list and offers
 * three actions: finish, retake or take another. Finish passes control to EasyCamera.finishCard
 * and closes the screen. Retake drops the last Uri and then falls into the continue case. Continue
 * closes the screen unless the list already holds 5 Uris.
 */
package com.teldalix.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.WindowUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @describe 名片显示
 */

public class CardShowActivity extends BaseActivity implements CustomAdapt {

    @BindView(R.id.show_card_img)
    ImageView showCardImg;
    @BindView(R.id.complete_tv)
    TextView completeTv;

    private Uri resultUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is requested only on KitKat and above; the system bars are also hidden on
        // every resume.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_card_show);

        resultUri = EasyCamera.getOutput(getIntent());
        showCardImg.setImageURI(resultUri);

        // The count on the finish button is the list size after this Uri is stored; for example,
        // the third photo shows 3.
        EasyCamera.setUri(resultUri);
        List<Uri> uriList = EasyCamera.getUriList();

        if (uriList != null) {
            completeTv.setText("完成(" + uriList.size() + ")");
        }
    }

    @OnClick({R.id.complete_tv, R.id.next_page_tv, R.id.re_photograph_tv})
    public void onClick(View view) {
        if (!Config.isNotFastClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.complete_tv://完成
                EasyCamera.finishCard(this);
                finish();
                break;
            case R.id.re_photograph_tv://重拍
                List<Uri> uriList = EasyCamera.getUriList();
                // Guards against removing from an empty list.
                if (uriList != null && uriList.size() > 0) {

                    uriList.remove(uriList.size() - 1);
                }
                // 删除最后一张后按继续拍摄处理
            case R.id.next_page_tv://继续拍摄

                List<Uri> uriList1 = EasyCamera.getUriList();
                // The limit is checked after any retake removal. A retake at 5 Uris drops to 4 and
                // closes the screen. A plain continue at 5 shows a toast and stays.
                if (uriList1.size() >= 5) {
                    UIUtils.toastMessage(this, "最多可以上传5张图片");
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the bars are hidden again after the screen returns to the
        // foreground.
        WindowUtil.hideSystemBar(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
