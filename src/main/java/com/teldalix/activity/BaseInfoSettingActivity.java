/*
 * Edits one field of the user's basic profile, chosen by the "type" extra: nickname, introduction
 * or gender. The "value" extra holds the current content, and a non-empty "brief" extra switches
 * the introduction into a longer content-summary mode. initView shows the matching layout and
 * records the starting values that later decide whether anything changed. Pressing the right title
 * text runs goRightText, which does one of three things: it returns the summary locally, it closes
 * when nothing changed, or it sends the edit through UserBiz while a progress dialog shows. The
 * handler dismisses that dialog and, on code 201, returns the new value to the caller.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.app.R;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能 ：基本信息设置页面
 */
public class BaseInfoSettingActivity extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener{

    @BindView(R.id.nicker_name_layout) RelativeLayout nickerNameLayout = null;
    @BindView(R.id.introduce_layout) RelativeLayout introduceLayout = null;
    @BindView(R.id.sex_layout) LinearLayout sexLayout = null;
    @BindView(R.id.left_common_text) TextView leftCommonTV = null;
    @BindView(R.id.center_common_text) TextView centerCommonTV = null;
    @BindView(R.id.right_common_text) TextView right_common_text = null;
    @BindView(R.id.nicker_name_et) EditText nickerNameET = null;
    @BindView(R.id.introduce_et) EditText introduceET = null;
    /**
     * Shows how many characters remain in the introduction editor; the TextWatcher built in
     * initView keeps it current.
     */
    @BindView(R.id.content_size_explain_tv) TextView contentSizeSxplainTV = null;
    //性别设置
    @BindView(R.id.sex_man_tv) TextView sexManTV = null;
    @BindView(R.id.sex_girl_tv) TextView sexGirlTV = null;
    @BindView(R.id.sex_secrecy_tv) TextView sexSecrecyTV = null;
    /**
     * Starts as the "value" extra; after a successful save it holds the saved content and is
     * returned under the "value" extra.
     */
    private String value = "";
    /**
     * One of "nickerName", "introduce" or "sex"; any other value leaves every layout as inflated,
     * and saving then closes the page because flag stays false.
     */
    private String type = "";
    /**
     * When non-empty, the introduction editor gets a 150-character filter and different titles and
     * colors, and its result goes back with code 1002 instead of being saved on the server.
     */
    private String brief = "";
    /**
     * nickerName, introduce and sex hold the values shown on entry; goRightText compares the
     * edited content with them to decide whether a request is needed.
     */
    private String nickerName = "";
    private String introduce = "";
    private String sex = "";
    /**
     * Gender picked by the option taps; it starts equal to sex, so an untouched selection counts
     * as unchanged.
     */
    private String newSex = "";
    /**
     * Created on the first save attempt and given this activity's handler.
     */
    private UserBiz getUserBiz = null;
    /**
     * Reused across saves; the handler dismisses it on every message it receives.
     */
    private ProgressDialog progressDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info_setting);
        initView();
    }

    /**
     * Reads the three extras, sets the title bar texts and click listeners, then configures the
     * layout that matches type.
     */
    private void initView()
    {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        value = intent.getStringExtra("value");
        brief = intent.getStringExtra("brief");
        leftCommonTV.setOnClickListener(this);
        leftCommonTV.setText("基本信息");
        right_common_text.setOnClickListener(this);
        right_common_text.setText("保存");
        right_common_text.setVisibility(View.VISIBLE);
        if("nickerName".equals(type)){
            nickerNameLayout.setVisibility(View.VISIBLE);
            introduceLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.GONE);
            centerCommonTV.setText("昵称");
            nickerNameET.setText(value);
            // Moves the cursor after the existing text; setText must come first so the selection
            // index is in range.
            nickerNameET.setSelection(value.length());
            nickerName = value;
        }else if("introduce".equals(type)){
            nickerNameLayout.setVisibility(View.GONE);
            introduceLayout.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(brief)){
                // Caps summary input at 150 characters, the same limit the counter subtracts from.
                InputFilter [] filters = {new InputFilter.LengthFilter(150)};
                introduceET.setFilters(filters);
                leftCommonTV.setText("取消");
                right_common_text.setText("确定");
                centerCommonTV.setText("内容简介");

                introduceET.setTextColor(0xff000000);
                introduceLayout.setBackgroundColor(0xffeeeeee);
                contentSizeSxplainTV.setBackgroundColor(0xffffffff);
                contentSizeSxplainTV.setTextColor(0xff9b9b9b);
                introduceET.setBackgroundColor(0xffffffff);

                // For example, a 20-character value shows 130 remaining.
                contentSizeSxplainTV.setText("您还可以输入"+(150-value.length())+"个字");
            }
            else{
                centerCommonTV.setText("简介");
                // No length filter is set in this mode, and the counter is based on 96; a
                // 30-character value shows 66 remaining.
                contentSizeSxplainTV.setText("您还可以输入"+(96-value.length())+"个字");
            }

            introduceET.setText(value);
            introduceET.setSelection(value.length());
            // Baseline that goRightText compares the edited introduction against.
            introduce = value;
        }else if("sex".equals(type)){

            nickerNameLayout.setVisibility(View.GONE);
            introduceLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.VISIBLE);
            centerCommonTV.setText("性别");
            // Only an exact match picks the first or second option; every other value, the empty
            // string included, highlights the third.
            if("男".equals(value))
            {
                sexManTV.setBackgroundResource(R.drawable.sex_bg_select);
                sexGirlTV.setBackgroundResource(R.drawable.sex_bg);
                sexSecrecyTV.setBackgroundResource(R.drawable.sex_bg);
            }
            else if("女".equals(value))
            {
                sexGirlTV.setBackgroundResource(R.drawable.sex_bg_select);
                sexManTV.setBackgroundResource(R.drawable.sex_bg);
                sexSecrecyTV.setBackgroundResource(R.drawable.sex_bg);
            }
            else
            {
                sexSecrecyTV.setBackgroundResource(R.drawable.sex_bg_select);
                sexManTV.setBackgroundResource(R.drawable.sex_bg);
                sexGirlTV.setBackgroundResource(R.drawable.sex_bg);
            }
            // Both start equal, so saving without tapping an option closes the page without a
            // request.
            sex = value;
            newSex = value;
        }

        //编辑框 内容字数监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断文本个数
                int tvNumber = introduceET.getText().toString().length();
                int canInputNumberInt = 0;
                if(!StringUtils.isEmpty(brief)){
                    canInputNumberInt = 150 - tvNumber;
                }
                else{
                    canInputNumberInt = 96 - tvNumber;
                }
                String canInputNumber = "您还可以输入"+canInputNumberInt+"个字";
                contentSizeSxplainTV.setText(canInputNumber);
            }
        };
        // Added after setText above, so filling in the initial value does not fire it; the counter
        // text was already set by hand.
        introduceET.addTextChangedListener(textWatcher);

        // The gender options share onClick with the two title texts.
        sexManTV.setOnClickListener(this);
        sexGirlTV.setOnClickListener(this);
        sexSecrecyTV.setOnClickListener(this);
    }

    /**
     * Decides what confirming does for the current type. saveType names the field sent to the
     * server ("nickerName", "signature" or "gender"), saveMsg holds its new value, and flag
     * records whether that value differs from the baseline captured in initView. A request is sent
     * only when flag is set; otherwise the page just closes.
     */
    private void goRightText()
    {
        // Field initializers run at construction, so the handler already exists when it is passed
        // in here.
        if(getUserBiz == null)
        {
            getUserBiz = new UserBizImpl(this,this.handler);
        }

        boolean flag = false;
        String saveMsg = "";
        String saveType = "";
        if("nickerName".equals(type))
        {
            saveType = "nickerName";
            // Trimmed before the comparison, so a baseline of "Tom" and an entry of " Tom " count
            // as unchanged.
            saveMsg = nickerNameET.getText().toString().trim();
            if(!nickerName.equals(saveMsg))
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
            // An empty name returns before any request and keeps the page open; saveMsg is already
            // trimmed, so a name of only spaces is rejected too.
            if(StringUtils.isEmpty(saveMsg.trim()))
            {
                UIUtils.toastMessage(this.getApplicationContext(),"昵称不能为空!");
                return;
            }
        }
        else if("introduce".equals(type))
        {
            // Summary mode never contacts the server: the trimmed text goes back under "brief"
            // with result code 1002 and the activity finishes.
            if(!StringUtils.isEmpty(brief)){
                saveMsg = introduceET.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("brief",saveMsg);
                setResult(1002,intent);
                finish();
                return;
            }
            saveType = "signature";
            saveMsg = introduceET.getText().toString().trim();
            if(!introduce.equals(saveMsg))
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }
        else if("sex".equals(type))
        {
            saveType = "gender";
            saveMsg = newSex;
            // Tapping another option and then the original one again ends up equal to sex, so
            // nothing is sent.
            if(!sex.equals(saveMsg))
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }
        if(flag)
        {
            //服务器端更新用户信息
            getUserBiz.saveSingleMsg(this.app.getProperty("token"),saveType,saveMsg);
            if(progressDialog == null)
            {
                progressDialog = new ProgressDialog(this);
            }
            DialogUtil.showDialog(progressDialog,"保存中...");
        }
        else
        {
            // Nothing changed, so the page closes without setting a result.
            finish();
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * update views. It is passed to UserBizImpl in goRightText, dismisses the progress dialog for
     * every message, then acts on msg.what.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(progressDialog!= null)
            {
                progressDialog.dismiss();
            }
            switch (msg.what){
                case 200://失败，显示返回的提示
                    String tip = (String) msg.obj;
                    UIUtils.toastMessage(BaseInfoSettingActivity.this, tip);
                    break;
                case 201://修改成功
                    UIUtils.toastMessage(BaseInfoSettingActivity.this, "保存成功!");
                    // On success the text is read again from the editor and becomes both the new
                    // baseline and the returned value; for gender the tapped choice is returned.
                    if("nickerName".equals(type))
                    {
                        nickerName = nickerNameET.getText().toString();
                        value = nickerName;
                    }
                    else if("introduce".equals(type))
                    {
                        introduce = introduceET.getText().toString();
                        value = introduce;
                    }
                    else if("sex".equals(type))
                    {
                        value = newSex;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("value",value);
                    setResult(Activity.RESULT_OK, intent);
                    // In the text modes the soft keyboard is hidden through the focused view's
                    // window token before finishing.
                    if(!"sex".equals(type))
                    {
                        //隐藏键盘
                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the two title texts and the three gender options, calling hidePad first on every
     * click. A gender tap highlights the tapped option, stores its value in newSex and resets the
     * other two to the plain background; the highlight is then drawn at alpha 100 out of 255.
     */
    @Override
    public void onClick(View v) {
        hidePad();
        Integer selectedBg = R.drawable.sex_bg_select;
        switch (v.getId()){
            case R.id.left_common_text:
                finish();
                break;
            case R.id.right_common_text:
                goRightText();
                break;
            case R.id.sex_man_tv:
                if(sexManTV.getBackground().equals(selectedBg))
                {
                    sexManTV.setBackgroundResource(R.drawable.sex_bg);
                }
                else
                {
                    sexManTV.setBackgroundResource(R.drawable.sex_bg_select);
                    newSex = "男";
                    sexManTV.getBackground().setAlpha(100);
                }
                sexGirlTV.setBackgroundResource(R.drawable.sex_bg);
                sexSecrecyTV.setBackgroundResource(R.drawable.sex_bg);
                break;
            case R.id.sex_girl_tv:
                if(sexGirlTV.getBackground().equals(selectedBg))
                {
                    sexGirlTV.setBackgroundResource(R.drawable.sex_bg);
                }
                else
                {
                    sexGirlTV.setBackgroundResource(R.drawable.sex_bg_select);
                    newSex = "女";
                    sexGirlTV.getBackground().setAlpha(100);
                }
                sexManTV.setBackgroundResource(R.drawable.sex_bg);
                sexSecrecyTV.setBackgroundResource(R.drawable.sex_bg);
                break;
            case R.id.sex_secrecy_tv:
                if(sexSecrecyTV.getBackground().equals(selectedBg))
                {
                    sexSecrecyTV.setBackgroundResource(R.drawable.sex_bg);
                }
                else
                {
                    sexSecrecyTV.setBackgroundResource(R.drawable.sex_bg_select);
                    newSex = "保密";
                    sexSecrecyTV.getBackground().setAlpha(100);
                }
                sexGirlTV.setBackgroundResource(R.drawable.sex_bg);
                sexManTV.setBackgroundResource(R.drawable.sex_bg);
                break;
        }
    }

    /**
     * Resume and pause are reported to the analytics agent in matching pairs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 统计时长
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * As the dialog cancel callback, it forwards the cancellation to UserBiz with the code 100.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        getUserBiz.cancleHttp(100);
    }
}
