/*
 * Runs a recharge screen: the user picks one of six preset amounts or types one, the amount is
 * checked and handed to AliPlayUtil, and the outcome comes back as a message to this activity's
 * handler, which swaps the entry form for a result panel. The preset buttons and the amount field
 * share moneyType and setEdit, so typing clears a preset highlight but filling the field from a
 * preset does not. out_trade_no is written by the handler and read later by the confirmation
 * dialog, so the dialog's order lookup needs a result message to have arrived first. Both header
 * buttons finish the activity, and the payment outcome decides which one is visible and clickable.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.utils.AliPlayUtils.AliPlayUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class RscPayActivity extends BaseActivity 
						implements View.OnClickListener {
	/**
	 * payContentLayout is hidden once a result arrives; pay_success_layout is the result panel for
	 * both success and failure, filled through pay_info_image and pay_info_text.
	 */
	private LinearLayout payContentLayout,pay_success_layout;
	private ImageView pay_info_image;
	private TextView pay_info_text;
	
	private TextView leftCommonTV=null;// 通用头部 左边按钮 
	private TextView centerCommonTV=null;//通用头部 中间控件
	private TextView right_common_text=null;
	
	private  EditText moneyEdit=null;
	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;
	private TextView fourthText;
	private TextView fivthText;
	private TextView sixthText;
	private LinearLayout payLayout;
	
	/**
	 * -1 means no preset is selected; values 1 to 6 match the six preset views as mapped in
	 * onClick.
	 */
	private int moneyType=-1;
	
	private AliPlayUtil aliPlayUtil=null;//支付对象
	/**
	 * Overwritten by every result message and passed to the order lookup from the confirmation
	 * dialog.
	 */
	private String out_trade_no="";//流水号
	
	// Alipay
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==3888){
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				String resultStatus = (String) params.get("resultStatus");
				out_trade_no = (String) params.get("out_trade_no");
				// "9000" takes the success branch, "8000" and "6004" ask the user through
				// showPayNotice, and any other status is shown as a failure.
				if (resultStatus.equals("9000")) {
					// 支付成功
					Config.USER_ACCOUNT_FLAG=true;
					// After success the left header button is hidden and detached and the right
					// one is shown and attached, so the user leaves through the right button;
					// onClick finishes the activity for either.
					leftCommonTV.setVisibility(View.INVISIBLE);
					right_common_text.setVisibility(View.VISIBLE);
					leftCommonTV.setOnClickListener(null);
					right_common_text.setOnClickListener(RscPayActivity.this);
					String moneyStr=moneyEdit.getText().toString();
					Spannable spannable = Spannable.Factory.getInstance().newSpannable("您已成功支付"+moneyStr+"元 ，马上发起"+ getString(R.string.live_name)+"吧!");
					// Index 6 is the length of the fixed prefix before the amount, so the span
					// colours exactly the amount: for "50" it covers characters 6 to 8.
					spannable.setSpan(new ForegroundColorSpan(0xff7a3b39),6,6+moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					payContentLayout.setVisibility(View.GONE);
					pay_success_layout.setVisibility(View.VISIBLE);
					pay_info_image.setImageResource(R.drawable.pay_success);
					pay_info_text.setText(spannable);
				} else if (resultStatus.equals("8000") || resultStatus.equals("6004")) {
					// 支付结果确认中
					showPayNotice("您是否已成支付？");
				} else {
					// 支付失败
					leftCommonTV.setVisibility(View.VISIBLE);
					// The failure branch mirrors the success layout with the opposite header
					// button active, so the user leaves through the left button.
					right_common_text.setVisibility(View.INVISIBLE);
					leftCommonTV.setOnClickListener(RscPayActivity.this);
					right_common_text.setOnClickListener(null);
					payContentLayout.setVisibility(View.GONE);
					pay_success_layout.setVisibility(View.VISIBLE);
					pay_info_image.setImageResource(R.drawable.pay_fail);
					pay_info_text.setText("对不起,您未支付成功!\n如有疑问，咨询客服0000-0000 0000");
				}
			}
		}
		
	};
	
	/**
	 * Set to true just before setMoneyType writes a preset into moneyEdit, so the watcher skips
	 * that one change; the watcher sets it back to false after every change.
	 */
	private boolean setEdit=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rsc_pay_activity_layout);
		dataInit();
		viewInit();
	}

	private void dataInit(){
		// The handler field is initialised before onCreate runs, so AliPlayUtil receives a live
		// handler here.
		aliPlayUtil=new AliPlayUtil(this,handler);
	}
	
	private void viewInit(){
		leftCommonTV=(TextView) findViewById(R.id.left_common_text);
		leftCommonTV.setOnClickListener(this);
		centerCommonTV=(TextView) findViewById(R.id.center_common_text);
		centerCommonTV.setText("充值");
		right_common_text=(TextView)findViewById(R.id.right_common_text);
		// The right header button starts hidden and without a listener; only the success branch of
		// the handler turns it on.
		right_common_text.setVisibility(View.INVISIBLE);
		right_common_text.setOnClickListener(null);
		right_common_text.setText("完成");

		moneyEdit=(EditText) findViewById(R.id.moneyEdit);
		firstText=(TextView) findViewById(R.id.firstText);
		secondText=(TextView) findViewById(R.id.secondText);
		thirdText=(TextView) findViewById(R.id.thirdText);
		fourthText=(TextView) findViewById(R.id.fourthText);
		fivthText=(TextView) findViewById(R.id.fivthText);
		sixthText=(TextView) findViewById(R.id.sixthText);
		
		firstText.setOnClickListener(this);
		secondText.setOnClickListener(this);
		thirdText.setOnClickListener(this);
		fourthText.setOnClickListener(this);
		fivthText.setOnClickListener(this);
		sixthText.setOnClickListener(this);
		payLayout=(LinearLayout) findViewById(R.id.payLayout);
		payLayout.setOnClickListener(this);
		
		TextWatcher	moneyTextWatcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Trace: tapping the second preset sets moneyType to 2 and setEdit to true, so the
				// resulting change is skipped and setEdit resets; a later keystroke finds setEdit
				// false and calls setMoneyType(null, -1), which clears the highlight.
				if(moneyType!=-1){
					if(!setEdit)
						setMoneyType(null, -1);
				}
				setEdit=false;
			}
		};
		moneyEdit.addTextChangedListener(moneyTextWatcher);
		payContentLayout=(LinearLayout) findViewById(R.id.payContentLayout);
		pay_success_layout=(LinearLayout) findViewById(R.id.pay_success_layout);
		pay_info_image=(ImageView) findViewById(R.id.pay_info_image);
		pay_info_text=(TextView) findViewById(R.id.pay_info_text);
		// Restricts the field to the number input class, so parsing in goPayBtn mostly sees
		// digits.
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hidePad();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hidePad();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Tapping the selected preset again toggles it off, because the same type resets moneyType to
	 * -1. Every preset view is reset to the normal look first, then the chosen one is highlighted
	 * and its text copied into moneyEdit.
	 */
	private void setMoneyType(TextView currentTextView,int type){
		if(moneyType==type)
			moneyType=-1;
		else
			moneyType=type;
		
		firstText.setBackgroundResource(R.drawable.money_bg_normal);
		firstText.setTextColor(0xffffffff);
		secondText.setBackgroundResource(R.drawable.money_bg_normal);
		secondText.setTextColor(0xffffffff);
		thirdText.setBackgroundResource(R.drawable.money_bg_normal);
		thirdText.setTextColor(0xffffffff);
		fourthText.setBackgroundResource(R.drawable.money_bg_normal);
		fourthText.setTextColor(0xffffffff);
		fivthText.setBackgroundResource(R.drawable.money_bg_normal);
		fivthText.setTextColor(0xffffffff);
		sixthText.setBackgroundResource(R.drawable.money_bg_normal);
		sixthText.setTextColor(0xffffffff);
		
		// Stops here whenever the selection ended up cleared, so a null currentTextView (as passed
		// by the watcher) is never dereferenced.
		if(moneyType==-1){
			return;
		}
		
		currentTextView.setBackgroundResource(R.drawable.money_bg_press);
		currentTextView.setTextColor(0xcce2bc73);
		// Must precede setText, because setText triggers the watcher, which would otherwise treat
		// the preset's own text as typing and clear the selection.
		setEdit=true;
		moneyEdit.setText(currentTextView.getText().toString());
	}
	
	/**
	 * Validates the typed amount in order: empty text, unparsable or non-positive values, below
	 * 10, above 1000000; only an amount passing all checks starts a payment.
	 */
	private void goPayBtn(){
		hidePad();
		String result=moneyEdit.getText().toString();
		if(StringUtils.isEmpty(result)){
			UIUtils.toastMessage(getApplicationContext(),"金额不能为空!");
			return ;
		}
		// If parsing throws, fee stays 0, so unparsable text falls into the "输入有误" branch.
		double fee = 0;
		try{
			fee=Double.parseDouble(result);
		}catch (Exception e) {
		}
		if(fee<=0){
			UIUtils.toastMessage(getApplicationContext(),"输入有误");
			return ;
		}
		// The bounds are inclusive: 10 and 1000000 are both accepted, 9.99 and 1000000.01 are
		// rejected.
		if(fee<10){
			UIUtils.toastMessage(getApplicationContext(),"输入金额必须大于10元");
			return ;
		}
		if(fee>1000000){
			UIUtils.toastMessage(getApplicationContext(),"输入金额限于1000000元");
			return ;
		}
		
		aliPlayUtil.startPlay(fee);
	}
	
	@Override
	public void onClick(View v) {
		// Preset ids map to types 1 to 6, payLayout starts the payment, and either header button
		// finishes the activity.
		int id=v.getId();
		switch (id) {
		case R.id.firstText:
			setMoneyType((TextView)v,1);
			break;
		case R.id.secondText:
			setMoneyType((TextView)v,2);
			break;
		case R.id.thirdText:
			setMoneyType((TextView)v,3);
			break;
		case R.id.fourthText:
			setMoneyType((TextView)v,4);
			break;
		case R.id.fivthText:
			setMoneyType((TextView)v,5);
			break;
		case R.id.sixthText:
			setMoneyType((TextView)v,6);
			break;
		case R.id.payLayout:
			goPayBtn();
			break;
		case R.id.left_common_text:
		case R.id.right_common_text:
			finish();
			break;
		}
	}
	
	/**
	 * Holds at most one confirmation dialog; it is nulled on cancel and after either button is
	 * released.
	 */
	private Dialog dialog = null;
	/**
	 * 显示例如支付的通知
	 */
	private void showPayNotice(String message) {
		// Dismisses any earlier dialog first, so repeated pending results never stack dialogs.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		final WindowManager.LayoutParams attributes = window.getAttributes();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The onCancel parameter shadows the field, hence the qualified reference that
				// clears the activity's dialog.
				RscPayActivity.this.dialog = null;
			}
		});
		// The custom layout is set on the window after show(), so it replaces the content the
		// dialog installs when shown.
		window.setContentView(R.layout.dialog_show_layout);

		// Sizes the dialog to the screen width minus 30 dp on each side.
		attributes.width = window.getWindowManager().getDefaultDisplay()
				.getWidth()
				- (FormatUtil.dip2px(this, 30) * 2);
		window.setAttributes(attributes);
		final TextView showText = (TextView) window
				.findViewById(R.id.showText);
		final TextView sureText = (TextView) window
				.findViewById(R.id.sureText);
		final TextView cancelText = (TextView) window
				.findViewById(R.id.cancelText);
		cancelText.setText("未成功支付");
		sureText.setText("已成功支付");
		showText.setText(message);

		cancelText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP and returns true, so this view consumes every touch event
				// and never gets ordinary click handling.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						// 进行 定单查询,确定支付是 需要核实
						aliPlayUtil.getRechargeByRechargeNo(out_trade_no);
					}
					// Nulled even when the dialog was already closed, keeping the field consistent
					// with what is on screen.
					dialog = null;
				}
				return true;
			}
		});
		// Behaves exactly like the cancel button: either answer dismisses the dialog and looks up
		// the order by out_trade_no.
		sureText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						// 进行 定单查询,确定支付是 需要核实
						aliPlayUtil.getRechargeByRechargeNo(out_trade_no);
					}
					dialog = null;
				}
				return true;
			}
		});
	}
}
