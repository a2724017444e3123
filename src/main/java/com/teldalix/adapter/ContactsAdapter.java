/*
 * Binds a list of Contacts to list rows. Each row shows either an explanation header or a contact
 * with avatar, name and a follow or invite button. The host supplies the data through setListData
 * and a Handler at construction. getView reuses row views through the HoldView tag, starts an
 * asynchronous avatar load with Universal Image Loader, and then sets visibility and styling from
 * the contact's flags. Taps on the button are not acted on here: they go to the host Handler as
 * message 1111, carrying the contact.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.app.R;
import com.teldalix.entry.Contacts;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class ContactsAdapter extends BaseAdapter{
	
	/**
	 * Null until setListData is called; getCount and getItem treat null as an empty list.
	 */
	private List<Contacts> contactsList = null;
	private Context context = null;
	/**
	 * Receives the follow or invite messages posted by attentionOrInviteClickListener.
	 */
	private Handler handler = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	
	public ContactsAdapter(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.imageLoader = UIUtils.getIamgeLoader(this.context);
		// One options object is shared by all rows. The default avatar drawable stands in while
		// loading, for an empty URL and on failure. Bitmaps are cached on disk only, and a corner
		// radius of 0 leaves the corners square.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.user_defualt)// 使用本地默认图片
		.showImageForEmptyUri(R.drawable.user_defualt)// 加载url为空时显示的图片
		.showImageOnFail(R.drawable.user_defualt)// 加载失败时显示的图片
		.cacheInMemory(false)// 不在内存中缓存
		.cacheOnDisc(true)// 加载图片时会在磁盘中加载缓存
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	}
	
	/**
	 * 
	 * @param contactsList
	 * @category 设置数据
	 */
	public void setListData(List<Contacts> contactsList){
		// Only swaps the reference; the caller must call notifyDataSetChanged before visible rows
		// redraw with the new data.
		this.contactsList = contactsList;
	}

	@Override
	public int getCount() {
		return contactsList == null ? 0 : contactsList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list set this returns a fresh empty Contacts instead of null.
		return contactsList == null ? new Contacts() : contactsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup viewGroup) {
		HoldView holdView;
		// A null view means no recycled row is available, so the layout is inflated and its child
		// views are looked up once and kept in the tag. Recycled rows reuse that holder, which is
		// why every field they show is reset below.
		if (converView == null) {
			holdView = new HoldView();
			converView = LayoutInflater.from(context).inflate( R.layout.contacts_item_layout, null);
			holdView.explainLayout = (LinearLayout) converView.findViewById(R.id.explain_layout);
			holdView.explainTV = (TextView) converView.findViewById(R.id.explain_tv);
			holdView.listLayout = (LinearLayout) converView.findViewById(R.id.list_layout);
			holdView.inviteOrAttentionLayout = (LinearLayout) converView.findViewById(R.id.invite_or_attention_layout) ;
			holdView.contactsUserImg = (RoundImageView) converView.findViewById(R.id.phone_contacts_user_img);
			holdView.userNameTV = (TextView) converView.findViewById(R.id.user_name_tv);
			holdView.userCompanyName = (TextView) converView.findViewById(R.id.user_company_name);
			holdView.userPositionName = (TextView) converView.findViewById(R.id.user_position_name);
			holdView.inviteOrAttentionTV = (TextView) converView.findViewById(R.id.invite_or_attention_tv);
			
			converView.setTag(holdView);
		}else {
			holdView = (HoldView)converView.getTag();
		}
		Contacts contacts = contactsList.get(position);
		Log.v("position", position+"====");
		if (contacts != null) {
			String imageUrl = contacts.getAvatar();
			if(StringUtils.isEmpty(imageUrl)){
				// A contact with no avatar falls back to a fixed default image URL, so the loader
				// always has something to fetch.
				imageUrl = "http://www.app-host.example/Public/images/avatar.jpg";
			}
			// The avatar load starts for every row, including explanation rows, whose image view
			// is hidden right after.
			imageLoader.displayImage(imageUrl, holdView.contactsUserImg, options, new ImageShowListener(holdView.contactsUserImg));
			// A row is an explanation header only when the explain flag is set and the id is -1
			// together. The contact's name becomes the header text, and the contact layout and
			// avatar are hidden.
			if (contacts.isExplain() && -1 == contacts.getContactsId()) {
				holdView.explainLayout.setVisibility(View.VISIBLE);
				holdView.listLayout.setVisibility(View.GONE);
				holdView.explainTV.setText(contacts.getName());
				holdView.contactsUserImg.setVisibility(View.GONE);
			}else {
				holdView.explainLayout.setVisibility(View.GONE);
				holdView.listLayout.setVisibility(View.VISIBLE);
				holdView.contactsUserImg.setVisibility(View.VISIBLE);
				holdView.userNameTV.setText(contacts.getName());
				// Both branches set every styled property (visibility, background, icon, text,
				// colour, padding), because a recycled row may still carry the other branch's
				// style.
				if (contacts.isRscUser()) {
					//该联系人为人秀中心用户
					holdView.listLayout.setBackgroundResource(R.drawable.mail_list_item_selector);
					holdView.inviteOrAttentionTV.setVisibility(View.VISIBLE);
					holdView.userCompanyName.setVisibility(View.VISIBLE);
					holdView.userCompanyName.setText(contacts.getOrgName());
					holdView.userPositionName.setVisibility(View.VISIBLE);
					holdView.userPositionName.setText(contacts.getPositionName());
					Drawable drawable = context.getResources().getDrawable(R.drawable.contact_attention_pic);
					// setCompoundDrawables draws nothing without bounds, so the bounds are taken
					// from the drawable's minimum width and height.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holdView.inviteOrAttentionTV.setCompoundDrawables(drawable, null, null, null);
					holdView.inviteOrAttentionTV.setText("关注");
					holdView.inviteOrAttentionTV.setBackgroundResource(R.drawable.uer_attention_bg);
					holdView.inviteOrAttentionTV.setTextColor(Color.WHITE);
					// Right padding is 3 here and 8 in the invite branch, where no icon is drawn
					// beside the text.
					holdView.inviteOrAttentionTV.setPadding(8, 3, 3, 3);
				}else {
					holdView.listLayout.setBackgroundColor(0xFF252525);
					holdView.inviteOrAttentionTV.setVisibility(View.VISIBLE);
					holdView.userCompanyName.setVisibility(View.GONE);
					holdView.userPositionName.setVisibility(View.GONE);
					holdView.inviteOrAttentionTV.setCompoundDrawables(null, null, null, null);
					holdView.inviteOrAttentionTV.setBackgroundResource(R.drawable.audience_no_attention_bg);
					holdView.inviteOrAttentionTV.setText("邀请");
					holdView.inviteOrAttentionTV.setTextColor(0xFFE0BB74);
					holdView.inviteOrAttentionTV.setPadding(8, 3, 8, 3);
				}
				// A new listener is made on each bind and captures this row's contact, so a
				// recycled row reports the contact it currently shows.
				holdView.inviteOrAttentionLayout.setOnClickListener(new attentionOrInviteClickListener(contacts));
			}
		}
		return converView;
	}
	
	/**
	 * Only ever attached to invite_or_attention_layout, the one id its switch acts on.
	 */
	private class attentionOrInviteClickListener implements View.OnClickListener{

		private Contacts contacts;
		public attentionOrInviteClickListener(Contacts contacts){
			this.contacts = contacts;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.invite_or_attention_layout :
				//点击关注（邀请）
				handler.sendMessage(handler.obtainMessage(1111, contacts));
				break;
			}
		}
		
	}
	
	/**
	 * Holder kept in each row's tag so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class HoldView{
		LinearLayout explainLayout;
		TextView explainTV;
		LinearLayout listLayout;
		LinearLayout inviteOrAttentionLayout;
		RoundImageView contactsUserImg;
		TextView userNameTV;
		// 公司名称
		TextView userCompanyName;
		// 职位名称
		TextView userPositionName;
		// 关注或邀请
		TextView inviteOrAttentionTV;
	}
	
	/**
	 * On success it sets the loaded bitmap on the image view it was built for. The other callbacks
	 * do nothing, so the stub and failure images come only from the options.
	 */
	class ImageShowListener implements ImageLoadingListener {
		private ImageView imageView;

		public ImageShowListener(ImageView imageView) {
			this.imageView = imageView;
		}

		/**
		 * is called if the loading task was started. Will be called on UI thread.
		 */
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		/**
		 * is called if a loading attempt fails. Will be called on UI thread.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		/**
		 * is called when image loading task was completed successfully and image
		 * was displayed. Will be called on UI thread.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Any exception while setting the bitmap is caught and dropped, so this callback never
			// throws back into the loader.
			try {
				imageView.setImageBitmap(loadedImage);
			} catch (Exception e) {
			}

		}

		/**
		 * is called when image loading task was cancelled. Will be called on UI thread.
		 */
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
}
