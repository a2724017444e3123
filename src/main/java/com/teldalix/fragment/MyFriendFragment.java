/*
 * Shows the user's friends or one group's members as a list, in a mode set by type, and lets the
 * user pick several of them. onRefresh asks LiveRoomBiz for page one. The biz object and
 * MyFriendAdapter both post their results to the shared handler, which adds each page to
 * myFriendList and asks for the next page until a short one arrives. It then sorts the list by
 * PinyinComparator and redraws. Choices and navigation go to groupHandler or pushHandler, which
 * the host sets through setters. setType, and setGroup for mode 3, must be called before the view
 * is built, because initView reads both.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.LivingFriendActivity;
import com.teldalix.activity.LivingGroupListActivity;
import com.teldalix.activity.UserDetailActivity;
import com.teldalix.adapter.MyFriendAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.Group;
import com.teldalix.entry.User;
import com.teldalix.utils.PinyinComparator;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFriendFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
	private View view = null;
	private TextView backTV = null;
	private TextView centerTV = null;
	private TextView rightTV = null;
	private TextView finishTV = null;

	private XListView myFriendListView = null;
	private TextView emptyTV = null;

	private LiveRoomBiz liveRoomBiz = null;

	private List<User> myFriendList = new ArrayList<User>();
	private MyFriendAdapter myFriendAdapter = null;
	private RelativeLayout groupNameLayout = null;
	private EditText groupNameET = null;
	private TextView submitGroupNameTV = null;
	/**
	 * Count of rows currently marked selected, kept in step by item taps, and checked against the
	 * 100-user and 20-invite caps.
	 */
	private int selectCount = 0;
	/**
	 * Mode: 1 picks members for a named new group, 2 invites friends, 3 lists a group's members, 4
	 * adds friends to that group, and any other value browses friends and opens user details.
	 */
	private int type = 0;
	private String groupName = "";
	private PinyinComparator pinyinComparator;
	/**
	 * In mode 4, the group members already present, used to hide them from the candidates and to
	 * count toward the 100-user cap.
	 */
	private List<User> filterList = null;
	/**
	 * Held between the delete request (666) and its success reply (1008) so the same User can be
	 * removed from the list.
	 */
	private User deleteUser = null;
	private Boolean isUpdateGroupName = false;
	private TextView groupCountHintTV = null;
	private User user = null;
	/**
	 * Page size; a reply with fewer rows than this is treated as the last page.
	 */
	private static final int LIMIT = 30;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A page of users arrived; the mode decides how it is merged and shown.
			case 301:
				List<User> resultList = (List<User>) msg.obj;
				if (3 == type) {
					centerTV.setText(group.getGroupName());
					rightTV.setText("");
					rightTV.setBackgroundResource(R.drawable.add_group_pic);
					groupNameLayout.setVisibility(View.VISIBLE);
					groupNameET.setText(group.getGroupName());
					Editable editText = (Editable) groupNameET.getText();
					if (editText != null) {
						Selection.setSelection(editText, editText.length());
					}
					groupNameET.requestFocus();
					submitGroupNameTV.setVisibility(View.VISIBLE);
					if (null != filterList) {
						filterList = resultList;
					}
				}
				// Right after a switch from 3 to 4, myFriendList still holds the group members, so
				// they are copied here before the clear below wipes them.
				if (4 == type && 1 == myFriendListView.getCurrentPage()) {
					filterList = new ArrayList<User>();
					filterList.addAll(myFriendList);
				}
				myFriendAdapter.setType(type);
				if (myFriendListView.getCurrentPage() == 1) {
					myFriendList.clear();
				}
				myFriendList.addAll(resultList);

				// A full page means more may follow, so the next page is fetched at once and the
				// whole list loads without pull-to-load. Example: 65 friends arrive as 30, 30 and
				// 5, and only the 5-row page reaches the else branch.
				if (resultList.size() >= LIMIT) {
					myFriendListView.addCurrentPage();
					if (3 == type) {
						liveRoomBiz.groupMembers(group.getGroupId().toString(), myFriendListView.getCurrentPage(), LIMIT);
					} else {
						liveRoomBiz.getFriendsListForInvite(myFriendListView.getCurrentPage(), LIMIT);
					}
				} else {
					myFriendListView.stopRefresh();
					// Drops friends already in the group by matching hisUid. selectCount resets
					// because the rows shown change.
					if (4 == type) {
						groupNameLayout.setVisibility(View.GONE);
						selectCount = 0;
						List<User> tempList = new ArrayList<User>();
						for (User filterUser : filterList) {
							for (User user : myFriendList) {
								if (filterUser.getHisUid().equals(user.getHisUid())) {
									tempList.add(user);
									break;
								}
							}
						}
						myFriendList.removeAll(tempList);
					}
					Collections.sort(myFriendList, pinyinComparator);
					myFriendAdapter.setMyFriendList(myFriendList);
					myFriendAdapter.notifyDataSetChanged();
					if (myFriendList.size() == 0) {
						emptyTV.setVisibility(View.VISIBLE);
						if (3 == type) {
							emptyTV.setText("暂无用户");
						} else if (2 == type) {
							finishTV.setVisibility(View.GONE);
							emptyTV.setText("您没有好友哦～");
							Drawable drawable = getResources().getDrawable(R.drawable.invite_empty_firend);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							emptyTV.setCompoundDrawables(null, drawable, null, null);
						} else if (4 == type) {
							emptyTV.setText("您没有可添加的好友");
							myFriendListView.setPullRefreshEnable(false);
						}
					} else {
						if (2 == type) {
							finishTV.setVisibility(View.VISIBLE);
						}
						if (1 == type || 2 == type || 4 == type) {
							myFriendListView.setPullRefreshEnable(false);
						} else {
							myFriendListView.setPullRefreshEnable(true);
						}
						emptyTV.setVisibility(View.GONE);
					}

					int groupCount = myFriendList.size();
					if (3 == type && groupCount > 0) {
						groupCountHintTV.setVisibility(View.VISIBLE);
						groupCountHintTV.setText("该组共 " + groupCount + " 名成员");
					} else {
						groupCountHintTV.setVisibility(View.GONE);
					}
				}
				break;
			case 302:
				// Undoes the page increment from a full page, so the next request asks for the
				// same failed page again.
				if (myFriendListView.getCurrentPage() > 1) {
					myFriendListView.stopRefresh();
					myFriendListView.stopLoadMore();
					myFriendListView.reduceCurrentPage();
				} else if (myFriendListView.getCurrentPage() == 1) {
					myFriendListView.stopRefresh();
				}
				UIUtils.toastMessage(getActivity(), msg.obj.toString());
				if (myFriendList.size() == 0) {
					if (3 == type) {
						groupNameLayout.setVisibility(View.GONE);
						emptyTV.setText(getString(R.string.this_group_not_have_user));
					}
					emptyTV.setVisibility(View.VISIBLE);
				} else {
					emptyTV.setVisibility(View.GONE);
				}
				break;
			case 1008:
				myFriendList.remove(deleteUser);
				myFriendAdapter.setMyFriendList(myFriendList);
				myFriendAdapter.notifyDataSetChanged();
				if (myFriendList.size() == 0) {
					emptyTV.setVisibility(View.VISIBLE);
					emptyTV.setText(getString(R.string.this_group_not_have_user));
				}
				UIUtils.toastMessage(getActivity(), getString(R.string.delete_success));
				break;
			case 1011:
				centerTV.setText(groupName);
				groupNameET.setText(groupName);
				isUpdateGroupName = true;
				UIUtils.toastMessage(getActivity(), getString(R.string.update_group_name_success));
				break;
			case 1012: // 修改群组名称失败
				UIUtils.toastMessage(getActivity(), msg.obj.toString());
				break;
			case 1009: // 删除群组成员失败
				UIUtils.toastMessage(getActivity(), msg.obj.toString());
				break;
			// The adapter posts this with the tapped User. The delete reply arrives later as 1008
			// or 1009.
			case 666: //删除群组成员
				deleteUser = (User) msg.obj;
				if (null != deleteUser) {
					liveRoomBiz.deleteUserFromGroup(deleteUser.getGroupId(), deleteUser.getHisUid());
				}
				break;
			}
		}
	};
	private Handler groupHandler = null;
	private Handler pushHandler = null;
	private Group group = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the view built earlier. It is first detached from its old parent, because a view
		// can have only one parent when it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.my_friend_fragment, container, false);
		}
		initView();
		return view;
	}

	private void initView() {
		centerTV = (TextView) view.findViewById(R.id.center_tv);
		RelativeLayout mailRL = (RelativeLayout) view.findViewById(R.id.friend_fragment_layout);
		finishTV = (TextView) view.findViewById(R.id.submit_tv);
		backTV = (TextView) view.findViewById(R.id.back_tv);
		backTV.setOnClickListener(this);
		emptyTV = (TextView) view.findViewById(R.id.empty_tv);
		rightTV = (TextView) view.findViewById(R.id.right_tv);
		rightTV.setOnClickListener(this);
		groupNameLayout = (RelativeLayout) view.findViewById(R.id.group_name_layout);

		groupNameET = (EditText) view.findViewById(R.id.group_name_et);
		submitGroupNameTV = (TextView) view.findViewById(R.id.submit_group_name_tv);
		submitGroupNameTV.setOnClickListener(this);

		groupCountHintTV = (TextView) view.findViewById(R.id.group_count_hint_tv);

		if (1 == type) {
			rightTV.setVisibility(View.VISIBLE);
			centerTV.setText(getString(R.string.select_memeber));
			rightTV.setText(getString(R.string.make_sure));
			rightTV.setTextColor(0xffe2bc75);
			groupNameLayout.setVisibility(View.VISIBLE);
		} else if (2 == type) {
			backTV.setVisibility(View.GONE);
			centerTV.setText(getString(R.string.select_friend_hint));
			centerTV.setTextColor(Color.BLACK);
			rightTV.setVisibility(View.VISIBLE);
			rightTV.setBackgroundResource(R.drawable.close_pic);
			mailRL.setBackgroundResource(R.color.invite_bg);
			finishTV.setOnClickListener(this);
			emptyTV.setTextColor(Color.BLACK);
		} else if (3 == type) {
			centerTV.setText(group.getGroupName());
			mailRL.setBackgroundResource(R.color.app_bg);
			rightTV.setVisibility(View.VISIBLE);
			rightTV.setBackgroundResource(R.drawable.add_group_pic);
		} else {
			centerTV.setText(getString(R.string.my_friend));
			mailRL.setBackgroundResource(R.color.app_bg);
		}

		myFriendListView = (XListView) view.findViewById(R.id.my_friend_list_view);
		myFriendListView.setPullLoadEnable(false);
		myFriendListView.setPullRefreshEnable(true);
		myFriendListView.setXListViewListener(this);
		// Created only once, so the handler, the paging state and the loaded list survive when the
		// view is rebuilt.
		if (null == liveRoomBiz) {
			liveRoomBiz = new LiveRoomBizImpl(getActivity(), handler);
		}
		if (null == myFriendAdapter) {
			myFriendAdapter = new MyFriendAdapter(getActivity(), handler);
		}
		myFriendAdapter.setType(type);
		pinyinComparator = new PinyinComparator();
		myFriendListView.setAdapter(myFriendAdapter);
		myFriendAdapter.notifyDataSetChanged();
		myFriendListView.showRefreshView();
		myFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				user = (User) parent.getItemAtPosition(position);
				// In the selecting modes a tap toggles selection; in the others it opens the
				// user's detail page.
				if (type == 1 || 2 == type || 4 == type) {
					if (user.isSelect()) {
						if (type == 1 || type == 2 || type == 4) {
							if (selectCount != 0) {
								selectCount--;
							}
						}
					} else {
						if (type == 1 || type == 2 || type == 4) {
							selectCount++;
						}
					}
					// The count is changed before the check and put back on failure, so a rejected
					// tap leaves both the count and the row unchanged. Example: mode 4 with 95
					// members and 5 picked; a sixth pick makes 95 + 6 > 100, so the count returns
					// to 5.
					if ((type == 1 && selectCount > 100) || (type == 4 && null != filterList && filterList.size() + selectCount > 100)) {
						selectCount--;
						UIUtils.toastMessage(getActivity(), "用户不能超过100个");
						return;
					}
					if (type == 2 && selectCount > 20) {
						selectCount--;
						UIUtils.toastMessage(getActivity(), "一次只能邀请20位好友");
						return;
					}
					if (user.isSelect()) {
						user.setSelect(false);
					} else {
						user.setSelect(true);
					}
					if ((type == 1 || type == 4) && selectCount != 0) {
						rightTV.setText("确定(" + selectCount + ")");
					} else if ((type == 1 || type == 4) && selectCount == 0) {
						rightTV.setText("确定");
					}
					myFriendAdapter.notifyDataSetChanged();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UserDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("isPhoneContacts", true);
					intent.putExtra("uidOrOrgId", user.getHisUid());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_tv:
			// The host handles going back through groupHandler in the group modes. Elsewhere the
			// activity simply closes.
			if (1 == type || 3 == type) {
				groupHandler.sendEmptyMessage(1001);
			} else if (4 == type) {
				groupHandler.sendEmptyMessage(1008);
			} else {
				getActivity().finish();
			}
			break;
		case R.id.right_tv:
			if (1 == type) {
				groupName = groupNameET.getText().toString().trim();
				if (StringUtils.isEmpty(groupName)) {
					UIUtils.toastMessage(getActivity(), getString(R.string.input_group_name));
					return;
				}
				List<User> selectList = new ArrayList<User>();
				for (User user : myFriendList) {
					if (user.isSelect()) {
						selectList.add(user);
					}
				}
				if (selectList.size() == 0) {
					UIUtils.toastMessage(getActivity(), getString(R.string.no_select_firend_hint));
					return;
				}
				// Only a LivingGroupListActivity host gets the selection, and this break skips the
				// pushHandler notice below.
				if (getActivity() instanceof LivingGroupListActivity) {
					if (selectCount > 100) {
						UIUtils.toastMessage(getActivity(), "用户不能超过100个");
						return;
					}
					Message msg = new Message();
					msg.what = 1000;
					msg.obj = selectList;
					groupHandler.sendMessage(msg);
					((LivingGroupListActivity) getActivity()).hidePad();
					break;
				}
			} else if (3 == type) {
				centerTV.setText(getString(R.string.select_memeber));
				rightTV.setText(getString(R.string.make_sure));
				rightTV.setBackgroundResource(0);
				rightTV.setTextColor(0xffe2bc75);
				myFriendListView.stopLoadMore();
				myFriendListView.stopRefresh();
				type = 4;
				myFriendAdapter.setType(4);
				myFriendListView.setPullRefreshEnable(true);
				myFriendListView.showRefreshView();
				break;
			} else if (4 == type) {
				List<User> selectList = new ArrayList<User>();
				for (User user : myFriendList) {
					if (user.isSelect()) {
						// Each chosen user is tagged with the current group id before the list
						// goes to groupHandler.
						user.setGroupId(group.getGroupId());
						selectList.add(user);
					}
				}
				if (selectList.size() == 0) {
					UIUtils.toastMessage(getActivity(), getString(R.string.no_add_firend_hint));
					return;
				}
				if (null != filterList && filterList.size() + selectCount > 100) {
					UIUtils.toastMessage(getActivity(), "用户不能超过100个");
					return;
				}
				Message msg = new Message();
				msg.what = 5555;
				msg.obj = selectList;
				groupHandler.sendMessage(msg);
			}
			if (null != pushHandler) {
				pushHandler.sendEmptyMessage(100);
			}
			break;
		case R.id.submit_group_name_tv:
			groupName = groupNameET.getText().toString().trim();
			if ("".equals(groupName)) {
				UIUtils.toastMessage(getActivity(), "请输入群组名称");
				return;
			}
			// An unchanged name sends no request. A success reply (1011) updates the title and
			// sets isUpdateGroupName.
			if (group.getGroupName().equals(groupName)) {
				return;
			}
			liveRoomBiz.renameGroupName(group.getGroupId().toString(), groupName);
			((LivingGroupListActivity) getActivity()).hidePad();
			break;
		case R.id.submit_tv:
			String hisUids = "";
			for (User user : myFriendList) {
				if (user.isSelect()) {
					hisUids = hisUids + user.getHisUid() + ",";
				}
			}
			if ("".equals(hisUids)) {
				UIUtils.toastMessage(getActivity(), getString(R.string.no_invite_firend_hint));
				return;
			}
			// Strips the trailing comma left by the loop. Example: ids 7 and 9 build "7,9," and
			// become "7,9".
			hisUids = hisUids.substring(0, hisUids.length() - 1);
			if (selectCount > 20) {
				UIUtils.toastMessage(getActivity(), "一次只能邀请20位好友");
				return;
			}
			Message msg = new Message();
			msg.what = 666;
			msg.obj = hisUids;
			pushHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Cancels any request still pending under these two keys, so a stale reply can't add rows
		// after the list is reset to page one.
		liveRoomBiz.removeHttp(300);
		liveRoomBiz.removeHttp(600);
		myFriendListView.stopLoadMore();
		myFriendListView.resumeCurrentPage();
		if (3 == type) {
			// Only mode 3 clears here. Other modes keep the old rows until the reply, which mode 4
			// relies on to take its snapshot of current members.
			myFriendList.clear();
			liveRoomBiz.groupMembers(group.getGroupId().toString(), 1, LIMIT);
		} else {
			liveRoomBiz.getFriendsListForInvite(1, LIMIT);
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, selections and the count are cleared so an
		// earlier pick isn't sent twice.
		if (!hidden) {
			if (1 == type) {
				rightTV.setVisibility(View.VISIBLE);
				centerTV.setText(getString(R.string.select_memeber));
				rightTV.setText(getString(R.string.make_sure));
				selectCount = 0;
				rightTV.setBackgroundResource(0);
				rightTV.setOnClickListener(this);
				groupNameLayout.setVisibility(View.VISIBLE);
				groupNameET.setText("");
				submitGroupNameTV.setVisibility(View.GONE);
				myFriendListView.showRefreshView();
			}
			if (type == 1 || type == 2 || type == 4) {
				for (User user : myFriendList) {
					user.setSelect(false);
				}
				myFriendAdapter.setMyFriendList(myFriendList);
				myFriendAdapter.notifyDataSetChanged();
				selectCount = 0;
			}
			if (3 == type) {
				// Mode 3 reloads the current group from scratch when shown again.
				queryGroup(getGroup());
			}
		}
		if (getActivity() instanceof LivingFriendActivity) {
			((LivingFriendActivity) getActivity()).hidePad();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page-view tracking in the analytics library; onPause ends it under the same name.
		MobclickAgent.onPageStart("myFriendFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("myFriendFragment");
	}

	public LiveRoomBiz getLiveRoomBiz() {
		return liveRoomBiz;
	}

	public void setHandler(Handler groupHandler) {
		this.groupHandler = groupHandler;
	}

	public void setPushHandler(Handler pushHandler) {
		this.pushHandler = pushHandler;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Group getGroup() {
		return group;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取群名称
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Switches to member mode for the given group. It empties both the list and the adapter, so
	 * rows from the last group never show while the new ones load.
	 */
	public void queryGroup(Group group) {
		this.group = group;
		myFriendList.clear();
		myFriendAdapter.setMyFriendList(new ArrayList<User>());
		myFriendAdapter.notifyDataSetChanged();
		type = 3;
		centerTV.setText(group.getGroupName());
		rightTV.setText("");
		rightTV.setBackgroundResource(R.drawable.add_group_pic);
		myFriendListView.setPullRefreshEnable(true);
		myFriendListView.showRefreshView();
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns to group-member mode for the current group, clearing the list before the refresh
	 * header shows.
	 */
	public void backGroupToFriends() {
		type = 3;
		myFriendList.clear();
		myFriendListView.setPullRefreshEnable(true);
		myFriendListView.showRefreshView();
	}

	/**
	 * Set true only by a successful rename and never reset here, so it stays true for the rest of
	 * this fragment's life.
	 */
	public Boolean isUpdateGroupName() {
		return isUpdateGroupName;
	}
}
