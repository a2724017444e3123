/*
 * Hosts two child fragments, notices and contacts, swapped into one container by two tab labels.
 * viewInit loads a color state list for the inactive label's text, adds the notice fragment as the
 * first child, and wires the labels plus a text that finishes the activity. Clicking a label calls
 * changeTag, which restyles both labels and then has changeFragment replace the container content.
 * cacelHttpAll and setGuanZhuText forward to the contacts fragment.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.activity.InviteFriendsMainActivity;
import com.teldalix.app.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 通知
 * 
 * 
 */
public class NoticeMainFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView left_common_text = null;

	/**
	 * Cached across onCreateView calls so the child fragments are set up only once per instance.
	 */
	private View contentView = null;// contentView

	private TextView notice_fragment_tag = null;// 通知fragmenttag

	private TextView contacts_fragment_tag = null;// 联系人fragmenttag

	private NoticeFragment noticeFragment;// 通知Fragment

	private ContactsFragment contactsFragment;

	private ColorStateList csl;

	/**
	 * 0 means notices and 1 contacts; it starts at 0 to match the first child added, so a first
	 * tap on the notice label does nothing.
	 */
	private int currentTag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cached view is detached from its old parent before being returned again, since a
		// view can have only one parent.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.notice_main_fragment_layout,
					container, false);

			viewInit();
		}

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void viewInit() {

		// If loading fails, csl stays null and changeTag falls back to the fixed color 0xff434343.
		try {
			XmlResourceParser xrp = getActivity().getResources().getXml(
					R.drawable.notice_normal_selector);
			csl = ColorStateList.createFromXml(getActivity().getResources(),
					xrp);
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}

		notice_fragment_tag = (TextView) contentView
				.findViewById(R.id.notice_fragment_tag);

		contacts_fragment_tag = (TextView) contentView
				.findViewById(R.id.contacts_fragment_tag);

		notice_fragment_tag.setOnClickListener(this);
		contacts_fragment_tag.setOnClickListener(this);

		// 首先默认显示通知fragment
		noticeFragment = new NoticeFragment();
		// Created with the notice fragment, but only attached once its label is chosen.
		contactsFragment = new ContactsFragment();
		if (!noticeFragment.isAdded()) {
			FragmentManager fmManager = getChildFragmentManager();
			FragmentTransaction ft = fmManager.beginTransaction();
			ft.add(R.id.notice_show_fragment, noticeFragment, "");
			ft.commit();
		}

		left_common_text = (TextView) contentView
				.findViewById(R.id.left_common_text);

		left_common_text.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("noticeMainFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("noticeMainFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 改变Tag
	private void changeTag(int which) {
		// A tap on the current tag returns without restyling or a transaction.
		if (which != currentTag) {
			currentTag = which;
			// Both labels are reset to the same style, then the chosen one gets background
			// 0xff464646 and the other gets csl text: changeTag(1) lightens contacts and recolors
			// the notice text.
			notice_fragment_tag.setBackgroundColor(0xff1e1e1e);
			contacts_fragment_tag.setBackgroundColor(0xff1e1e1e);

			notice_fragment_tag.setTextColor(0xffdeb973);
			contacts_fragment_tag.setTextColor(0xffdeb973);

			boolean flag = false;
			if (csl == null) {
				flag = true;
			}
			switch (currentTag) {
			case 0:
				notice_fragment_tag.setBackgroundColor(0xff464646);
				if (flag) {
					contacts_fragment_tag.setTextColor(0xff434343);
				} else {
					contacts_fragment_tag.setTextColor(csl);
				}

				break;
			case 1:
				contacts_fragment_tag.setBackgroundColor(0xff464646);
				if (flag) {
					notice_fragment_tag.setTextColor(0xff434343);
				} else {
					notice_fragment_tag.setTextColor(csl);
				}

				break;
			// Any other value resets currentTag to 0 and styles the notice label as chosen.
			default:
				currentTag = 0;

				notice_fragment_tag.setBackgroundColor(0xff464646);
				if (flag) {
					contacts_fragment_tag.setTextColor(0xff434343);
				} else {
					contacts_fragment_tag.setTextColor(csl);
				}

				break;

			}

			changeFragment(currentTag);

		}

	}

	private void changeFragment(int which) {

		BaseFragment fragment = null;

		switch (which) {
		case 0:
			fragment = noticeFragment;
			break;
		case 1:
			fragment = contactsFragment;

			break;

		default:
			fragment = noticeFragment;
			break;
		}
		if (fragment != null) {
			FragmentManager manager = getChildFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.notice_show_fragment, fragment, "");
			// Each switch is recorded on the child fragment manager's back stack.
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	private void goInviteFriendsMianActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), InviteFriendsMainActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.left_common_text:
			// Closes the host activity.
			getActivity().finish();
			break;
		case R.id.notice_fragment_tag:
			changeTag(0);

			break;
		case R.id.contacts_fragment_tag:
			changeTag(1);

			break;
		default:
			break;
		}

	}

	/**
	 * Forwards whether or not contactsFragment has been shown; it is null only before viewInit.
	 */
	public void cacelHttpAll() {
		if (contactsFragment != null)
			contactsFragment.cancelHttpAll();
	}

	/**
	 * Same null check as cacelHttpAll; the arguments go straight to contactsFragment.
	 */
	public void setGuanZhuText(String fromUser, String status) {
		if (contactsFragment != null)
			contactsFragment.setGuanZhuText(fromUser, status);
	}
}
