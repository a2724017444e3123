/*
 * Shows live comments as one styled text line per entry. Type 0 puts the sender's nickname and " :
 * " in front, colours that prefix, and makes it clickable. Type 1 colours the whole content, and
 * any other type shows an empty string. A custom touch listener finds the ClickableSpan under the
 * finger and fires it on release. For a type-0 comment, the span's click resets
 * LiveAvartarShowUtlis with the handler, posts message 10022 with the sender uid, and opens the
 * user dialog using ids from the application properties.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.entry.PushQuestion;
import com.teldalix.utils.LiveAvartarShowUtlis;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PushLiveCommentAdapter extends android.widget.BaseAdapter {

	private Context context = null;
	private List<PushQuestion> list = new ArrayList<PushQuestion>();
	private LiveAvartarShowUtlis liveAvartarShowUtlis = null;
	private Handler handler = null;
	private MyApplication app;
	public PushLiveCommentAdapter(Context mContext, List<PushQuestion> list,
			int roomType, boolean isZhubo, String zhuboUid) {
		this.context = mContext;
		this.list = list;
		// The adapter builds its own LiveAvartarShowUtlis from the constructor's room type, host
		// flag and host uid.
		liveAvartarShowUtlis = new LiveAvartarShowUtlis(mContext, roomType, isZhubo, zhuboUid);
		app = (MyApplication)context.getApplicationContext();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setStopSayStr(String uid, boolean isStopSayStr) {
		if(!StringUtils.isEmpty(uid)&&liveAvartarShowUtlis!=null){
			liveAvartarShowUtlis.setStopSayStr(uid, isStopSayStr);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.push_live_comment_item_layout, parent, false);
		}
		TextView contentText = (TextView) ViewHolder.getViewById(convertView,
				R.id.contentText);
		PushQuestion pushQuestion = list.get(position);
		String showContent = "";
		Spannable spannable = null;
		// For nickname "Ann" and content "hi", the line reads "Ann : hi". The spans cover offsets
		// 0 to 6, the length of "Ann : ", so only the name and separator are coloured and
		// clickable.
		if (pushQuestion.getType() == 0) {
			String str = pushQuestion.getNickName() + " : ";
			showContent = str + pushQuestion.getContent();
			spannable = Spannable.Factory.getInstance().newSpannable(
					showContent);
			spannable.setSpan(
					new TextSpanClick(position),
					0,
					str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(0xffddb975), 0,
					str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (pushQuestion.getType() == 1) {
			// The whole content gets the same colour as the prefix and has no clickable span.
			showContent = pushQuestion.getContent();
			spannable = Spannable.Factory.getInstance().newSpannable(
					showContent);
			spannable.setSpan(
					new ForegroundColorSpan(0xffddb975),
					0,
					showContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A null spannable means the type matched neither branch, so showContent is still "".
		if (spannable != null) {
			contentText.setText(spannable);
		} else {
			contentText.setText("" + showContent);
		}
		
		// The touch listener set after this runs before the TextView's own touch handling and
		// decides which events reach the span.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		contentText.setOnTouchListener(new MyOnTouchListener());
		return convertView;
	}

	class MyOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView textView = (TextView) v;
			CharSequence ss = textView.getText();
			// Wraps the current text, including its spans, in a Spannable so getSpans can be
			// queried.
			Spannable spannable = Spannable.Factory.getInstance()
					.newSpannable(ss);
			TextView widget = (TextView) v;
			int action = event.getAction();
			// Down and up events over a span both return true, which consumes the down so the up
			// still arrives; the click fires only on up. Other actions, and touches outside a
			// span, return false.
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Converts the touch point to layout coordinates by subtracting padding and adding
				// scroll. A touch at x 40 with left padding 10 and no scroll maps to x 30.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();
				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] tds = spannable.getSpans(off, off,
						ClickableSpan.class);
				// Only the first span found at the offset is fired.
				if (tds.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						tds[0].onClick(widget);
					}
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Holds the row position given at bind time; updateDrawState keeps the default link styling
	 * but turns off the underline.
	 */
	class TextSpanClick extends ClickableSpan{
		private int position = -1;
		public TextSpanClick(int position){
			this.position = position;
		}
		
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false); //默认去掉下划线
        }
		
		@Override
		public void onClick(View v){
			// The span fires with the TextView as the view, so its id is contentText.
			int id = v.getId();
			switch(id){
			case R.id.contentText:
					PushQuestion pushQuestion = list.get(position);
					// Only type-0 comments act on a click, since only they carry this span.
					if(pushQuestion.getType()==0){
						if (handler != null) {
							liveAvartarShowUtlis.resumeStopTag(handler); // 重置
							Message message = new Message();
							message.what = 10022;
							message.obj = pushQuestion.getFromUId();
							handler.sendMessage(message);
							liveAvartarShowUtlis.showUserDialog(pushQuestion.getFromUId(),
									app.getProperty("snsRoomId"), app.getProperty("uid"));
						} else {
							UIUtils.ToastMessage(context, "请调用setHandler");
						}
					}

				break;
			}
		}
	}

	/**
	 * Does nothing when there is no LiveAvartarShowUtlis.
	 */
	public void dissMisssUserDialog() {
		if (liveAvartarShowUtlis != null) {
			liveAvartarShowUtlis.dialogDisMiss();
		}
	}
}
