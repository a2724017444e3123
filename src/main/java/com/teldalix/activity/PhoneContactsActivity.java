/*
 * Lists the device's phone contacts, read from the contacts provider in pages of 100 rows, in a
 * RecyclerView with three row types: section text, follow rows and invite rows. From those rows
 * the user can follow a contact, invite one by SMS or add one to an organization source. Loading
 * starts in getData, either once permissions are granted or right away when the stored
 * address-book switch is already on. Each page goes either to a server lookup (normal mode) or, in
 * workbench mode, to an organization source lookup. The business object and FollowUtil are built
 * with the activity's Handler, so their results arrive as numbered messages; these keep reading
 * pages until getContacts returns null and then build the list. contactsList is the model shared
 * by the handler, the adapter's letter tags, the follow refresh and the broadcast receiver, and
 * the activity returns result code 100 when a member was added.
 */
package com.teldalix.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.BaseAdapterHelper;
import com.teldalix.adapter.MultiItemTypeSupport;
import com.teldalix.adapter.QuickAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.PhoneContactsBiz;
import com.teldalix.biz.impl.PhoneContactsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Contacts;
import com.teldalix.utils.CharacterParser;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.DividerItemDecoration;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.PermissionUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.RegexUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as cancel listener of the loading dialog so cancelling it stops pending requests, and takes
 * the base class's permission callbacks to start or abandon loading.
 */
public class PhoneContactsActivity extends PermissionSwipeBackActivity implements DialogInterface.OnCancelListener, PermissionActivity.PermissionCallbacks {

    @BindView(R.id.title_tv)
    TextView centerCommonTV = null;
    /**
     * Prompt shown before contact access is turned on; friendMsgLayout holds the list and is shown
     * instead once loading starts.
     */
    @BindView(R.id.open_layout)
    LinearLayout openLayout = null;
    @BindView(R.id.open_address_book_tv)
    TextView openAddressBookTV = null;

    @BindView(R.id.friend_msg_layout)
    LinearLayout friendMsgLayout = null;
    @BindView(R.id.phone_contacts_layout)
    RelativeLayout phoneContactsLayout;

    /**
     * Session token read from the application in initView and passed to every server call.
     */
    private String token = "";

    private ProgressDialog progressDialog = null;

    private FollowUtil followUtil = null;

    private PhoneContactsBiz phoneContactsBiz = null;

    /**
     * Number of provider rows read per getContacts call; with currentIndex it forms the
     * offset,count pair of the LIMIT clause.
     */
    private int limit = 100;
    /**
     * Set to the adapter position whenever a view in a follow row is clicked.
     */
    private int postion;

    /**
     * Provider row offset for the next page; it grows by the raw row count, so rows later rejected
     * by the phone check still move it forward.
     */
    private int currentIndex = 0;

    /**
     * Model behind the adapter: header rows (item type 0) plus contact rows. The letter tag logic
     * in convert reads it by adapter position, so it has to hold the same rows in the same order
     * as the adapter.
     */
    private List<Contacts> contactsList = new ArrayList<>();
    /**
     * Every contact with a legal phone number read so far, over all pages; case 101 uses it to
     * find contacts the server did not return.
     */
    private List<Contacts> allContactsList = new ArrayList<>();

    /**
     * Contact last sent through message 1111; message 549 removes it from the list.
     */
    private Contacts contacts = null;

    private PhoneContactsReceiver phoneContactsReceiver = null;
    /**
     * Suffix of the follow-count header. attentionUserRefresh parses the count back out of the
     * header, so the header must keep the form of one character, the number, then this text.
     */
    private String EXPLAIN_MESSGE = "位好友您还未关注~";

    private QuickAdapter<Contacts> mQuickAdapter;
    /**
     * Room id and name from the intent, sent with each SMS invite; they stay empty when the extras
     * are absent.
     */
    private String snsRoomId = "";
    private String snsRoomName = "";
    /**
     * Partition built in case 101 of contacts with a contactsId other than -1: not registered
     * users here, registered users in rscContacts.
     */
    List<Contacts> nonRscContacts = new ArrayList<>();
    List<Contacts> rscContacts = new ArrayList<>();
    /**
     * 1-based page of the organization source lookup; case 401 advances it until it reaches the
     * page count sent by the server.
     */
    private int page = 1;
    private String oid = "";
    /**
     * Phone numbers already in the organization source, held as keys; case 402 marks contacts with
     * a matching number as added.
     */
    private Map<String, String> orgMap = new HashMap<>();
    /**
     * Contact whose add button was clicked last; case 301 marks the matching row as added.
     */
    private Contacts clickConstant;
    /**
     * Set once an add succeeds; setResult returns data only when it is true.
     */
    private boolean isAddMember;
    /**
     * Workbench mode, read from the intent; it switches colors and button texts, and picks adding
     * over inviting.
     */
    private boolean isWorkbenchInvoking = false;

    /**
     * Runs on the main thread, so the list changes made here and in convert happen one at a time
     * on the thread that draws the adapter.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // Message 101 carries a list of server matches. In normal mode contactsList
                    // already holds the explain placeholder at index 0 from getData, so the
                    // matches go after it.
                    List<Contacts> contactsLists = (List<Contacts>) msg.obj;
                    if (contactsLists != null && contactsLists.size() > 0) {
                        contactsList.addAll(contactsLists);
                    }
                    // Reads the next provider page; if there is one it goes to the server too, and
                    // the list is built only once the reads run out.
                    List<Contacts> contacts = getContacts();
                    if (contacts != null && contacts.size() > 0) {
                        getAttentionUser(contacts);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Only contacts with a contactsId other than -1 are split into the
                        // registered and not registered groups.
                        for (Contacts c : contactsList) {
                            if (c.isRscUser() && -1 != c.getContactsId()) {
                                rscContacts.add(c);
                            } else if (-1 != c.getContactsId() && !c.isRscUser()) {
                                nonRscContacts.add(c);
                            }
                        }

                        // Index 0 is the placeholder from getData. When registered users were
                        // found it becomes the follow-count header, e.g. 2 matches give "有2"
                        // followed by EXPLAIN_MESSGE; otherwise it is dropped.
                        if (rscContacts.size() > 0) {
                            Contacts rscContact = contactsList.get(0);
                            rscContact.setName("有" + rscContacts.size() + EXPLAIN_MESSGE);
                            rscContact.setItemType(0);
                            contactsList.set(0, rscContact);
                        } else {
                            contactsList.remove(0);
                        }

                        // Collects, as invite rows (type 2), every contact read whose contactsId
                        // matches none in contactsList. Example: contacts 1 to 5 were read and the
                        // server returned 1 and 3, so 2, 4 and 5 are collected. With an empty
                        // contactsList every contact read is taken.
                        List<Contacts> notRegisterContactsList = new ArrayList<>();
                        boolean isPicture = false;
                        if (contactsList.size() != 0) {
                            for (int i = 0; i < allContactsList.size(); i++) {
                                isPicture = false;
                                Contacts contacts1 = allContactsList.get(i);
                                for (int j = 0; j < contactsList.size(); j++) {
                                    Contacts contact = contactsList.get(j);
                                    if (contacts1.getContactsId() == contact.getContactsId()) {
                                        isPicture = true;
                                        break;
                                    }
                                }
                                if (!isPicture) {
                                    contacts1.setItemType(2);
                                    notRegisterContactsList.add(contacts1);
                                }
                            }
                        } else {
                            notRegisterContactsList = allContactsList;
                        }
                        // Returned contacts that are not registered users are taken out of the
                        // list here.
                        contactsList.removeAll(nonRscContacts);
                        int registerNumber = notRegisterContactsList.size();
                        // An explain row carrying the count, 3 in the example above, comes before
                        // the invite rows.
                        if (registerNumber > 0) {
                            Contacts contacts1 = new Contacts();
                            contacts1.setName("有" + registerNumber + "位联系人还不在路演中,邀请他们一起来互动吧");
                            contacts1.setItemType(0);
                            contacts1.setIsExplain(true);
                            contactsList.add(contacts1);
                            contactsList.addAll(notRegisterContactsList);
                        }

                        // Collections.sort is stable and the comparator returns 0 for equal
                        // letters, so rows with the same letter keep the order in which they were
                        // added.
                        Collections.sort(contactsList, new ContactsComparator());
                        if (contactsList.size() == 0) {
                            UIUtils.toastMessage(PhoneContactsActivity.this, "暂无数据");
                        } else {
                            mQuickAdapter.addAll(contactsList);
                        }
                    }
                    break;
                case 102:
                    // On failure the error text from msg.obj is shown and both stored switches are
                    // cleared, so the next visit shows the open prompt again.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UIUtils.toastMessage(PhoneContactsActivity.this, "获取手机联系人失败" + msg.obj);
                    PreferencesUtils.deleteKey(PhoneContactsActivity.this, "addressBookSwitch");
                    PreferencesUtils.deleteKey(PhoneContactsActivity.this, "phoneContactsSwitch");
                    break;

                case 201:
                    UIUtils.toastMessage(PhoneContactsActivity.this, "邀请成功");
                    break;
                case 202:
                    String msgStr = (String) msg.obj;
                    UIUtils.toastMessage(PhoneContactsActivity.this, msgStr);
                    break;
                case 301://添加成功
                    // Finds the clicked contact with Contacts.equals and marks it as added, so
                    // convert draws it with the added text. isAddMember then makes leaving the
                    // screen return result 100.
                    if (clickConstant != null) {
                        for (Contacts c : contactsList) {
                            if (c.equals(clickConstant)) {
                                c.setAddSrouce(true);
                                break;
                            }
                        }
                        mQuickAdapter.notifyDataSetChanged();
                    }
                    isAddMember = true;
                    UIUtils.toastMessage(PhoneContactsActivity.this, "添加成功");
                    break;
                case 302:
                    String message = (String) msg.obj;
                    UIUtils.toastMessage(PhoneContactsActivity.this, message);
                    break;
                case 401://机构已有号码，按页加载
                    // The "page" entry holds the page count and is removed before merging, so only
                    // number keys reach orgMap. While page is below that count the next page is
                    // requested and the case ends. Otherwise, or when obj is null, control falls
                    // through into 402.
                    Map<String, String> orgData = (Map<String, String>) msg.obj;
                    if (orgData != null) {
                        Integer pageCount = Integer.parseInt((String) orgData.get("page"));
                        orgData.remove("page");
                        orgMap.putAll(orgData);

                        if (page < pageCount) {
                            page++;
                            phoneContactsBiz.orgSource(oid, token, page);
                            break;
                        }
                    }
                case 402://分批读取通讯录，读完后展示
                    // Reads one more provider page per message and posts 402 again, so the whole
                    // address book is read over several handler turns before the list is shown.
                    List<Contacts> contactsLists1 = getContacts();
                    if (contactsLists1 != null && contactsLists1.size() > 0) {
                        contactsList.addAll(contactsLists1);
                        sendEmptyMessage(402);
                    } else {
                        // Every contact whose phone number is a key of orgMap is marked as added.
                        if (orgMap.size() > 0) {
                            for (Contacts c : contactsList) {
                                for (String str : orgMap.keySet()) {
                                    if (str.equals(c.getPhoneNumber())) {
                                        c.setAddSrouce(true);
                                    }
                                }
                            }
                        }
                        Collections.sort(contactsList, new ContactsComparator());
                        mQuickAdapter.addAll(contactsList);
                        mQuickAdapter.notifyDataSetChanged();
                    }
                    break;
                case 549://关注成功
                    // Removes the contact followed through 1111, then lowers the header count.
                    if (PhoneContactsActivity.this.contacts != null) {
                        contactsList.remove(PhoneContactsActivity.this.contacts);
                    }
                    attentionUserRefresh();
                    break;
                case 1111://点击关注
                    // Registered users are followed through FollowUtil and everyone else gets an
                    // SMS invite. The contact is kept for message 549.
                    Contacts contacts1 = (Contacts) msg.obj;
                    PhoneContactsActivity.this.contacts = contacts1;
                    if (contacts1.isRscUser()) {
                        followUtil.setFollow(1, contacts1.getUid(), "0", token);
                    } else {
                        phoneContactsBiz.inviteRegisterSendSms(token, contacts1.getPhoneNumber(), snsRoomId, snsRoomName);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Updates the follow header after one registered user has left the list. If none remain, index
     * 0 (the header) is dropped. Otherwise the count is parsed from index 1 up to the first "位"
     * and lowered by one, so a header built from 3 becomes one built from 2. The adapter contents
     * are then replaced.
     */
    private void attentionUserRefresh() {
        if (!isContainRscUser()) {
            contactsList = contactsList.subList(1, contactsList.size());
        } else {
            Contacts contacts = contactsList.get(0);
            Integer attentionNum = Integer.valueOf(contacts.getName().substring(1, contacts.getName().indexOf("位")));
            contacts.setName("有" + (attentionNum - 1) + EXPLAIN_MESSGE);
            contactsList.set(0, contacts);
        }
        mQuickAdapter.replaceAll(contactsList);
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * True when any contact is a registered user with a contactsId other than -1, the same test
     * case 101 uses for the registered group.
     */
    private boolean isContainRscUser() {
        boolean flag = false;
        for (Contacts contacts1 : contactsList) {
            if (contacts1.isRscUser() && -1 != contacts1.getContactsId()) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_contacts_layout);
        // characterParser must be set before initView, which may start reading contacts at once.
        characterParser = CharacterParser.getInstance();

        Intent intent = getIntent();
        String roomId = intent.getStringExtra("snsRoomId");
        if (!StringUtils.isEmpty(roomId)) {
            snsRoomId = roomId;
        }

        String snsName = intent.getStringExtra("snsRoomName");
        if (!StringUtils.isEmpty(snsName)) {
            snsRoomName = snsName;
        }
        // oid is null when the extra is absent; it is only passed to the organization calls.
        oid = intent.getStringExtra("oid");

        isWorkbenchInvoking = intent.getBooleanExtra("isWorkbenchInvoking", false);

        initView();
    }

    /**
     * Sets the colors for the mode, builds the helpers that share the handler, decides whether to
     * load at once, registers the follow broadcast receiver and builds the adapter.
     */
    private void initView() {
        if (isWorkbenchInvoking) {
            phoneContactsLayout.setBackgroundColor(0xfff2f2f2);
        } else {
            phoneContactsLayout.setBackgroundColor(0xff1e1e1e);
        }
        centerCommonTV.setText("手机联系人");
        token = ((MyApplication) getApplication()).getProperty("token");
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(PhoneContactsActivity.this);
        }
        if (followUtil == null) {
            followUtil = new FollowUtil(this, handler);
        }
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, PhoneContactsActivity.this);
        if (phoneContactsBiz == null) {
            phoneContactsBiz = new PhoneContactsBizImpl(PhoneContactsActivity.this, handler);
        }


        // getData stores the switch as true, and failure message 102 clears it. While it is false
        // the open prompt is shown and loading waits for the user's tap.
        if (!PreferencesUtils.getBoolean(getApplicationContext(), "addressBookSwitch", false)) {
            openLayout.setVisibility(View.VISIBLE);
            friendMsgLayout.setVisibility(View.GONE);
        } else {
            friendMsgLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            checkPermission();
        }

        // Registered once here and unregistered in onDestroy.
        if (phoneContactsReceiver == null) {
            phoneContactsReceiver = new PhoneContactsReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SEND_BROCAST_TO_CONTACTS");
            PhoneContactsActivity.this.registerReceiver(phoneContactsReceiver, intentFilter);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The row layout comes from each contact's item type: 0 gives the text header, 1 the
        // follow row, and any other value the invite row.
        MultiItemTypeSupport<Contacts> multiItemTypeSupport = new MultiItemTypeSupport<Contacts>() {
            @Override
            public int getItemViewType(int position, Contacts o) {
                int itemType = o.getItemType();
                return itemType;
            }

            @Override
            public int getLayoutId(int itemType) {
                if (itemType == 0) {
                    return R.layout.multi_item_text;
                } else if (itemType == 1) {
                    return R.layout.multi_item_attention;
                } else {
                    return R.layout.multi_item_invite;
                }
            }
        };
        mQuickAdapter = new QuickAdapter<Contacts>(this, multiItemTypeSupport) {
            @Override
            protected void convert(BaseAdapterHelper helper, Contacts contact) {
                switch (helper.getItemViewType()) {
                    case 0:
                        if (isWorkbenchInvoking) {
                            helper.setViewBg(R.id.explain_layout, 0xfff2f2f2);
                            helper.setTextColor(R.id.tv_text, 0xff333333);
                        } else {
                            helper.setViewBg(R.id.explain_layout, 0xff1e1e1e);
                            helper.setTextColor(R.id.tv_text, 0xffa7b0b6);
                        }
                        helper.setText(R.id.tv_text, contact.getName());
                        break;
                    case 1:
                        if (isWorkbenchInvoking) {
                            helper.setViewBg(R.id.attention_layout, 0xffffffff);
                            helper.setTextColor(R.id.user_name_tv, 0xff333333);
                            helper.setTextColor(R.id.user_company_name, 0xff333333);
                            helper.setTextColor(R.id.user_position_name, 0xff333333);
                            helper.setText(R.id.attention_tv, "添加");
                            helper.setViewCompoundDrawables(R.id.attention_tv, null);
                        } else {
                            helper.setViewBg(R.id.attention_layout, 0xff252525);
                            helper.setTextColor(R.id.user_name_tv, 0xffffffff);
                            helper.setTextColor(R.id.user_company_name, 0xff929292);
                            helper.setTextColor(R.id.user_position_name, 0xff929292);
                            helper.setText(R.id.attention_tv, "关注");
                            // Compound drawables need bounds, so the icon gets its minimum size
                            // before it is set.
                            Drawable drawable = getResources().getDrawable(R.drawable.contact_attention_pic);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            helper.setViewCompoundDrawables(R.id.attention_tv, drawable);
                        }
                        GlideCatchUtil.getInstance().ImageLoading(PhoneContactsActivity.this, contact.getAvatar(), helper.getImageView(R.id.phone_contacts_user_img), R.drawable.user_default);
                        helper.setText(R.id.user_name_tv, contact.getName());
                        helper.setText(R.id.user_company_name, contact.getOrgName());
                        helper.setText(R.id.user_position_name, contact.getPositionName());
                        // Tapping the row opens the talent page when getIsTalent is 1, and the
                        // user detail page for that uid otherwise.
                        helper.setOnClickListener(R.id.attention_layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postion = helper.getAdapterPosition();
                                if (1 == contact.getIsTalent()) {
                                    Config.startIntelligent(PhoneContactsActivity.this, contact.getUid(), contact.getAvatar());
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(PhoneContactsActivity.this, UserDetailActivity.class);
                                    intent.putExtra("isPhoneContacts", true);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("uidOrOrgId", contact.getUid());
                                    PhoneContactsActivity.this.startActivity(intent);
                                }
                            }
                        });
                        // The follow button goes through message 1111, so following and inviting
                        // share one path.
                        helper.setOnClickListener(R.id.attention_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postion = helper.getAdapterPosition();
                                handler.sendMessage(handler.obtainMessage(1111, contact));
                            }
                        });
                        break;
                    case 2:
                        if (isWorkbenchInvoking) {
                            helper.setViewBg(R.id.list_layout, 0xffffffff);
                            helper.setTextViewBg(R.id.letter_tv, 0xfff2f2f2);
                            helper.setTextColor(R.id.letter_tv, 0xff333333);
                            helper.setTextColor(R.id.user_name_tv, 0xff333333);
                            if (contact.isAddSrouce()) {
                                helper.setTextBg(R.id.invite_tv, R.drawable.add_s_icon);
                                helper.setText(R.id.invite_tv, "已添加");
                                helper.setTextColor(R.id.invite_tv, 0xffb2b1b1);
                            } else {
                                helper.setTextBg(R.id.invite_tv, R.drawable.add_icon);
                                helper.setText(R.id.invite_tv, "添加");
                                helper.setTextColor(R.id.invite_tv, 0xffd3a83f);
                            }
                        } else {
                            helper.setViewBg(R.id.list_layout, 0xff252525);
                            helper.setTextViewBg(R.id.letter_tv, 0xff1e1e1e);
                            helper.setTextColor(R.id.letter_tv, 0xffffffff);
                            helper.setTextColor(R.id.user_name_tv, 0xffffffff);
                            helper.setText(R.id.invite_tv, "邀请");
                        }
                        // The letter tag shows on the first row and on any row whose letter
                        // differs from the row before it. This reads contactsList by adapter
                        // position, so the adapter must hold the same list.
                        int position = helper.getAdapterPosition();
                        if (position == 0) {
                            helper.setVisible(R.id.letter_tv, true);
                        } else if (position > 0) {
                            Contacts contactPosion = contactsList.get(helper.getAdapterPosition() - 1);
                            if (contactPosion != null) {
                                if (!contact.getSortLetters().equals(contactPosion.getSortLetters())) {
                                    helper.setVisible(R.id.letter_tv, true);
                                } else {
                                    helper.setVisible(R.id.letter_tv, false);
                                }
                            } else {
                                helper.setVisible(R.id.letter_tv, false);
                            }
                        }
                        helper.setText(R.id.letter_tv, contact.getSortLetters());
                        helper.setText(R.id.user_name_tv, contact.getName());
                        // In workbench mode a row already showing the added text is ignored.
                        // Otherwise the contact is kept for message 301 and sent to the
                        // organization source. Outside workbench mode an SMS invite is sent.
                        helper.setOnClickListener(R.id.invite_tv, v -> {
                            if (isWorkbenchInvoking) {
                                String textContent = helper.getTextView(R.id.invite_tv).getText().toString();
                                if ("已添加".equals(textContent)) {
                                    return;
                                }
                                clickConstant = contact;
                                phoneContactsBiz.addToSource(oid, token, contact.getName(), contact.getPhoneNumber());
                            } else {
                                phoneContactsBiz.inviteRegisterSendSms(token, contact.getPhoneNumber(), snsRoomId, snsRoomName);
                            }
                        });
                        break;
                }
            }
        };
        recyclerView.setAdapter(mQuickAdapter);
    }


    /**
     * Back sets the result before finishing; the open button starts the permission check and then
     * loading.
     */
    @OnClick({R.id.back_img, R.id.open_address_book_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                setResult();
                finish();
                break;
            case R.id.open_address_book_tv:
                checkPermission();
                break;
        }
    }

    /**
     * Returns result code 100 with isAddMember only after an add succeeded; otherwise no result is
     * set.
     */
    private void setResult() {
        if (isAddMember) {
            Intent intent = new Intent();
            intent.putExtra("isAddMember", isAddMember);
            setResult(100, intent);
        }
    }

    /**
     * From Android 6.0 the four contact and phone permissions are requested through the base
     * class, and getData runs once they are granted. Older versions grant them at install, so
     * getData runs directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission(() -> {
                getData();
            }, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE});
        } else {
            getData();
        }
    }

    /**
     * Shows the list, stores both switches and reads the first page. Normal mode puts an empty
     * explain placeholder at index 0, which case 101 turns into a header or drops, and sends the
     * page to the server. Workbench mode keeps the raw page and requests organization page 1. An
     * empty first page only shows a toast.
     */
    private void getData() {
        friendMsgLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        PreferencesUtils.putBoolean(getApplicationContext(), "addressBookSwitch", true);
        PreferencesUtils.putBoolean(getApplicationContext(), "phoneContactsSwitch", true);
        List<Contacts> contacts = getContacts();
        if (contacts != null && contacts.size() > 0) {
            if (!isWorkbenchInvoking) {
                Contacts contact = new Contacts();
                contact.setIsExplain(true);
                contactsList.add(contact);
                getAttentionUser(contacts);
            } else {
                contactsList.addAll(contacts);
                phoneContactsBiz.orgSource(oid, token, page);
            }
        } else {
            UIUtils.toastMessage(PhoneContactsActivity.this, "手机通讯录为空或禁止了读取联系人权限");
        }
    }

    /**
     * Joins the page into "id,number" pairs separated by ";" and drops the trailing ";", so ids 7
     * and 9 give "7,111;9,222". The list must not be empty, which both callers check. The progress
     * dialog stays up until the handler dismisses it or the user cancels it.
     */
    private void getAttentionUser(List<Contacts> contacts) {
        String phoneString = "";
        for (Contacts contact : contacts) {
            phoneString = phoneString + contact.getContactsId() + "," + contact.getPhoneNumber() + ";";
        }
        phoneString = phoneString.substring(0, phoneString.length() - 1);
        DialogUtil.showDialog(progressDialog, "获取通讯录数据中...");
        phoneContactsBiz.searchFromPhone(token, phoneString);
    }


    /**
     * Column order matters: getContacts reads name, number and row id by indexes 0, 1 and 2.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone._ID};

    /**
     * Reads one page of phone rows by adding a LIMIT offset,count clause to the "_id" sort order;
     * after a first page of 100 rows the next call uses offset 100. Returns null on an empty page,
     * which ends the page loops in the handler. Only rows with a legal phone number are kept. Each
     * gets the first letter of characterParser's conversion, uppercased, as its sort letter if it
     * is A to Z, and "#" otherwise.
     */
    private List<Contacts> getContacts() {
        List<Contacts> allContacts1 = new ArrayList<Contacts>();
        Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, "_id" + "  limit " + currentIndex + "," + limit);
        if (phoneCursor == null || phoneCursor.getCount() == 0) {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
            return null;
        }

        while (phoneCursor.moveToNext()) {
            Contacts contactsItem = new Contacts();
            contactsItem.setName(phoneCursor.getString(0));
            contactsItem.setPhoneNumber(phoneCursor.getString(1));
            contactsItem.setContactsId(phoneCursor.getInt(2));
            contactsItem.setAvatar("");
            contactsItem.setItemType(2);
            allContacts1.add(contactsItem);
        }
        phoneCursor.close();

        List<Contacts> allContacts = new ArrayList<>();
        for (Contacts contact : allContacts1) {
            if (RegexUtils.isPhoneLegal(contact.getPhoneNumber())) {
                String key = contact.getName();
                if (!StringUtils.isEmpty(key)) {
                    String pinyin = characterParser.getSelling(key);
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        contact.setSortLetters(sortString.toUpperCase());
                    } else {
                        contact.setSortLetters("#");
                    }
                } else {
                    contact.setSortLetters("#");
                }
                allContacts.add(contact);
            }
        }
        allContactsList.addAll(allContacts);
        // Grows by the raw row count, not the filtered count, so the offset follows provider rows.
        currentIndex += allContacts1.size();
        return allContacts;
    }


    private CharacterParser characterParser;

    /**
     * Cancelling the progress dialog cancels the business object's pending requests.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        phoneContactsBiz.cancleAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Sets the result first, so system back returns the same data as the back button.
     */
    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView.
        super.onDestroy();
        if (phoneContactsReceiver != null) {
            unregisterReceiver(phoneContactsReceiver);
        }
    }

    /**
     * Sorts by sort letter, with "@" before and "#" after every other letter and the rest in
     * string order. For example, "B" against "#" gives -1 and "@" against "A" gives -1.
     */
    class ContactsComparator implements Comparator<Contacts> {

        @Override
        public int compare(Contacts contacts1, Contacts contacts2) {
            if (contacts1.getSortLetters().equals(contacts2.getSortLetters())) {
                return 0;
            } else if (contacts1.getSortLetters().equals("@")
                    || contacts2.getSortLetters().equals("#")) {
                return -1;
            } else if (contacts1.getSortLetters().equals("#")
                    || contacts2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return contacts1.getSortLetters().compareTo(contacts2.getSortLetters());
            }
        }
    }

    /**
     * Handles the follow broadcast. It is ignored when isFollow is "0"; otherwise the registered
     * contact with that uid is removed and the follow header count lowered, as with message 549.
     */
    class PhoneContactsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String uid = intent.getStringExtra("uid");
            if ("0".equals(intent.getStringExtra("isFollow"))) {
                return;
            }
            Contacts contact = null;
            String action = intent.getAction();
            if (action.equals("SEND_BROCAST_TO_CONTACTS")) {
                for (Contacts contacts : contactsList) {
                    if (contacts.isRscUser() && uid.equals(contacts.getUid())) {
                        contact = contacts;
                        break;
                    }
                }
            }
            if (contact != null) {
                contactsList.remove(contact);
                attentionUserRefresh();
            }
        }
    }

    /**
     * Without the permissions the settings screen is opened, a toast asks for them and the
     * activity closes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionUtils.startSetting(this);
        UIUtils.toastMessage(PhoneContactsActivity.this, "请允许使用手机通讯录的权限，在权限管理中开启");
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Starts loading once every requested permission is granted.
     */
    @Override
    public void onPermissionsAllGranted() {
        getData();
    }
}
