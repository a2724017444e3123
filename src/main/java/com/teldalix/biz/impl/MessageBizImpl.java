/*
 * Turns the MessageBiz calls into Volley requests and turns their JSON replies into entity objects
 * for the UI handler. Each public method builds a parameter map and passes it to get or post,
 * together with a request tag, the success and failure codes and a reader lambda. Both go through
 * send, which queues the request, keeps it in requestList until it answers, and runs the reader
 * only on a successful reply. Private messages from both list endpoints are shaped and ordered by
 * messages(), so the unread list, the history and a sent message all come out the same way.
 */
package com.teldalix.biz.impl;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MessageBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.MeetNotice;
import com.teldalix.entry.PersionMessage;
import com.teldalix.utils.ExplandMessageUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息接口实现：通知列表、删除通知、私信（发送、未读、历史）与已读状态。
 * <p>
 * Server (https://api.service.example/Mobile/App3/..., token as a parameter): every reply is
 * {"success":bool,"msg":text,"data":{...}}, lists come as data.list.items. Notices are
 * {id,type,content,ref,read,time}; private messages {msgId,fromUid,toUid,content,read,time,
 * fromNickerName,fromAvatar}. Results go to the handler with the codes of MessageBiz, failures
 * with the server's msg or a default text. Requests are tracked by their HTTP_* code so
 * cancelHttp can stop them.
 */
public class MessageBizImpl implements MessageBiz {

    private static final String HOST = "https://api.service.example/Mobile/App3/";
    /** updateMsgStatus reports nothing; its requests are tracked under this tag. */
    private static final int UPDATE_MSG_STATUS_CODE = 508;
    /**
     * How many messages are fetched to find those of one sender: the history before the oldest one
     * shown, or the unread ones.
     */
    private static final int HISTORY_WINDOW = 500;

    /**
     * Supplies the current user name ("user" property), the preferences context and the shared
     * request queue.
     */
    private final MyApplication app;
    private final Handler uiHandler;
    private final RequestQueue mRequestQueue;
    /**
     * Requests still in flight, each tagged with its HTTP_* code. send adds them, both response
     * callbacks remove them, and cancelHttp cancels them by tag.
     */
    private final List<Request<?>> requestList = new ArrayList<Request<?>>();

    public MessageBizImpl(MyApplication app, Handler handler) {
        this.app = app;
        this.uiHandler = handler;
        this.mRequestQueue = app.getRequestQueue();
    }

    /**
     * Notices newer than noticeId (all when it is empty), at most limit; type 1 system, 2 audit (0
     * any). Success GET_MEET_NOTICE_SUCCESS with a List<MeetNotice> of this user, newest first;
     * failure GET_MEET_NOTICE_FAIL.
     */
    @Override
    public void getNewMeetNotice(String token, String noticeId, int limit, int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The call always asks for the first page with an empty date; the window is narrowed
        // through noticeId instead.
        params.put("date", "");
        params.put("page", "1");
        params.put("limit", String.valueOf(limit));
        if (!StringUtils.isEmpty(noticeId)) {
            params.put("noticeId", noticeId);
        }
        if (type != 0) {
            params.put("type", String.valueOf(type));
        }
        // A null, empty or non-numeric noticeId gives -1, which turns the id filter below off.
        // With "42", only notices with ids above 42 are kept, even if the server returns older
        // ones.
        final int after = parseInt(noticeId, -1);
        get("getNewMeetNotice", params, HTTP_GET_MEET_NOTICE_CODE, GET_MEET_NOTICE_SUCCESS, GET_MEET_NOTICE_FAIL, data -> {
            List<MeetNotice> list = new ArrayList<MeetNotice>();
            for (JSONObject item : items(data)) {
                MeetNotice notice = ExplandMessageUtils.getMeetNotice(item);
                // Items that getMeetNotice cannot turn into a notice are skipped, and so are those
                // that are not newer than after.
                if (notice == null || (after >= 0 && notice.getNoticeId() <= after)) {
                    continue;
                }
                // The raw item's type wins over whatever getMeetNotice set, but only when the key
                // is present.
                if (item.containsKey("type")) {
                    notice.setType(item.getIntValue("type"));
                }
                // The raw time is used only as a fallback when the parsed notice has no send time.
                if (StringUtils.isEmpty(notice.getSendTime()) && item.containsKey("time")) {
                    notice.setSendTime(item.getString("time"));
                }
                notice.setUser(app.getProperty("user"));
                list.add(notice);
            }
            return list;
        });
    }

    /** Deletes a notice. Success DELETE_NOTICE_SUCCESS with the notice id (text); failure DELETE_NOTICE_FAIL. */
    @Override
    public void delSystemMsg(String token, final String noticeId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("noticeId", noticeId);
        // The reader ignores the reply data and returns the captured id, so the handler knows
        // which notice to remove.
        post("delSystemMsg", params, DELETE_NOTICE_CODE, DELETE_NOTICE_SUCCESS, DELETE_NOTICE_FAIL, data -> noticeId);
    }

    /**
     * The unread private messages from user uid, at most count, oldest first; they are marked read
     * on the server as they are handed over. Success HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_SUCCESS with
     * a List<PersionMessage>; failure HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_FAIL.
     */
    @Override
    public void getUnreadPrivateMsgList(final String token, final String uid, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("status", "0");
        params.put("page", "1");
        // Up to HISTORY_WINDOW unread messages from every sender are fetched; picking out one
        // sender happens on the client.
        params.put("limit", String.valueOf(HISTORY_WINDOW));
        get("privateMsgList", params, HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_CODE,
                HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_SUCCESS, HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_FAIL, data -> {
                    List<JSONObject> fromPeer = new ArrayList<JSONObject>();
                    for (JSONObject item : items(data)) {
                        // Only the first count items from uid are taken, in the server's order,
                        // and only those are marked read. With count 2 and uid's messages at
                        // positions 1, 3 and 5, positions 1 and 3 are taken and 5 stays unread. A
                        // null uid takes none.
                        if (uid != null && uid.equals(item.getString("fromUid")) && fromPeer.size() < count) {
                            fromPeer.add(item);
                            Map<String, String> read = new HashMap<String, String>();
                            read.put("token", token);
                            read.put("msgId", item.getString("msgId"));
                            read.put("readStatus", "1");
                            // With a null reader, send drops the reply without telling the
                            // handler. These marks are posted from inside the response callback,
                            // before the list reaches the handler.
                            post("updateMsgStatus", read, UPDATE_MSG_STATUS_CODE, 0, 0, null);
                        }
                    }
                    return messages(fromPeer, uid, null);
                });
    }

    /**
     * The messages with the sender of first that came before it, at most count, oldest first.
     * Success HTTP_GET_CHAT_HISTORY_SUCCESS with a List<PersionMessage>; failure
     * HTTP_GET_CHAT_HISTORY_FAIL.
     */
    @Override
    public void getSendMsgHistoryList(String token, PersionMessage first, final int count) {
        final String uid = first.getSenderUid();
        // A missing send time means messages applies no time cut-off, so the whole window is kept
        // and then trimmed to count.
        final String before = first.getSendTime() == null ? "" : first.getSendTime();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("toUid", uid);
        params.put("page", "1");
        params.put("limit", String.valueOf(HISTORY_WINDOW));
        get("privateMsgHistory", params, HTTP_GET_CHAT_HISTORY_CODE, HTTP_GET_CHAT_HISTORY_SUCCESS,
                HTTP_GET_CHAT_HISTORY_FAIL, data -> {
                    List<PersionMessage> list = messages(items(data), uid, before);
                    // The list is oldest first, so keeping its tail gives the count messages just
                    // before first. For 7 with count 3, indices 4 to 6 are kept. The copy detaches
                    // the result from the subList view.
                    return list.size() > count ? new ArrayList<PersionMessage>(list.subList(list.size() - count, list.size())) : list;
                });
    }

    /**
     * Sends content to user toUid. Success HTTP_SEND_PRIVATE_MSG_SUCCESS with the sent message;
     * failure HTTP_SEND_PRIVATE_MSG_FAIL.
     */
    @Override
    public void sendPrivateMsg(String token, final String toUid, final String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("toUid", toUid);
        params.put("content", content);
        post("sendPrivateMsg", params, HTTP_SEND_PRIVATE_MSG_CODE, HTTP_SEND_PRIVATE_MSG_SUCCESS,
                HTTP_SEND_PRIVATE_MSG_FAIL, data -> {
                    // The reply data is read as a single message item; it counts as received only
                    // if its fromUid equals toUid.
                    List<PersionMessage> sent = messages(java.util.Collections.singletonList(data), toUid, null);
                    PersionMessage message = sent.isEmpty() ? new PersionMessage() : sent.get(0);
                    // Content and time fall back to what was sent and to the local clock when the
                    // reply lacks them.
                    if (StringUtils.isEmpty(message.getContent())) {
                        message.setContent(content);
                    }
                    if (StringUtils.isEmpty(message.getSendTime())) {
                        // This zero-padded, year-first form matters because messages() orders
                        // times by string comparison.
                        message.setSendTime(TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    // As in messages(), senderUid names the peer of the conversation, not the
                    // author; receiver false marks the message as sent by this user.
                    message.setSenderUid(toUid);
                    message.setUser(app.getProperty("user"));
                    message.setReceiver(false);
                    message.setRead(true);
                    return message;
                });
    }

    /**
     * Reads the user's unread counts: the notice count is kept as "msgCount" (the notice centre's
     * badge) and the main screen is told. Ends with HTTP_SEND_PRIVATE_MSG_UNREAD_SUCCESS (with the
     * data: unreadCount, noticeUnreadCount) or HTTP_SEND_PRIVATE_MSG_UNREAD_FAIL.
     */
    @Override
    public void getAppPrivateMsgUnread(String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        get("privateMsgUnread", params, HTTP_SEND_PRIVATE_MSG_UNREAD_CODE, HTTP_SEND_PRIVATE_MSG_UNREAD_SUCCESS,
                HTTP_SEND_PRIVATE_MSG_UNREAD_FAIL, data -> {
                    if (data.containsKey("noticeUnreadCount")) {
                        // Negative counts are clamped to 0. If the key is absent, the stored count
                        // is left unchanged, yet the main screen is still notified.
                        PreferencesUtils.putInt(app, "msgCount", Math.max(0, data.getIntValue("noticeUnreadCount")));
                    }
                    UIUtils.sendNoticeMainActivity(app);
                    return data;
                });
    }

    /** Marks notice msgId read on the server (readStatus 1). Nothing is reported back. */
    @Override
    public void updateMsgStatus(String token, int msgId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The id goes under noticeId. The reader is null, so neither success nor failure is
        // reported.
        params.put("noticeId", String.valueOf(msgId));
        params.put("readStatus", "1");
        post("updateMsgStatus", params, UPDATE_MSG_STATUS_CODE, 0, 0, null);
    }

    @Override
    public void cancelHttp(int taskCode) {
        // Matches are collected first and removed afterwards, because removing them inside the
        // for-each would throw ConcurrentModificationException. Requests that have already
        // answered are no longer in the list and are not touched.
        List<Request<?>> cancelled = new ArrayList<Request<?>>();
        for (Request<?> request : requestList) {
            // setTag boxed the int, so the code wraps taskCode and compares with equals rather
            // than ==.
            if (Integer.valueOf(taskCode).equals(request.getTag())) {
                request.cancel();
                cancelled.add(request);
            }
        }
        requestList.removeAll(cancelled);
    }

    /** data.list.items, or none. */
    private static List<JSONObject> items(JSONObject data) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        // A missing list or items key gives an empty result rather than null.
        JSONObject page = data.getJSONObject("list");
        JSONArray array = page == null ? null : page.getJSONArray("items");
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /**
     * The messages of the conversation with peer, oldest first, sent before the given time when
     * it is not null: one from the peer is received, any other was sent by this user.
     */
    private List<PersionMessage> messages(List<JSONObject> items, String peer, String before) {
        List<PersionMessage> list = new ArrayList<PersionMessage>();
        String user = app.getProperty("user");
        for (JSONObject item : items) {
            String time = item.getString("time");
            // Times are compared as strings. A time equal to before is dropped too, so first
            // itself is not returned again. Items without a time are kept.
            if (before != null && !before.isEmpty() && time != null && time.compareTo(before) >= 0) {
                continue;
            }
            PersionMessage m = new PersionMessage();
            // Direction depends only on fromUid. Nickname and avatar are filled in only for
            // received messages, because they describe the sender.
            boolean received = peer != null && peer.equals(item.getString("fromUid"));
            m.setSenderUid(peer);
            m.setReceiver(received);
            m.setContent(item.getString("content") == null ? "" : item.getString("content"));
            m.setSendTime(time == null ? "" : time);
            if (received) {
                m.setNickerName(item.getString("fromNickerName") == null ? "" : item.getString("fromNickerName"));
                m.setAvatar(item.getString("fromAvatar") == null ? "" : item.getString("fromAvatar"));
            }
            m.setUser(user);
            m.setRead(true);
            list.add(m);
        }
        // Collections.sort is stable, so messages with equal times keep the server's order.
        java.util.Collections.sort(list, (a, b) -> a.getSendTime().compareTo(b.getSendTime()));
        return list;
    }

    /**
     * Catches the NullPointerException from a null s as well as NumberFormatException, and trims
     * spaces first, so " 7 " parses as 7.
     */
    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Maps the reply's data object to the handler message's obj. A null reader in send means no
     * message is sent to the handler.
     */
    private interface DataReader {
        Object read(JSONObject data);
    }

    private void get(String path, Map<String, String> params, int tag, int successWhat, int failWhat, DataReader reader) {
        // The fixed first pair lets every real parameter start with '&'. Values are URL-encoded as
        // UTF-8, with null becoming empty; keys are added as they are.
        StringBuilder url = new StringBuilder(HOST).append(path).append("?1=1");
        for (Map.Entry<String, String> e : params.entrySet()) {
            try {
                url.append('&').append(e.getKey()).append('=')
                        .append(java.net.URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
        // A GET passes null params, so getParams below returns null and no body is sent.
        send(Request.Method.GET, Config.getRequestUrl(url.toString()), null, tag, successWhat, failWhat, reader);
    }

    private void post(String path, Map<String, String> params, int tag, int successWhat, int failWhat, DataReader reader) {
        // Parameters go in the body through getParams, not in the URL.
        send(Request.Method.POST, Config.getRequestUrl(HOST + path + "?1=1"), params, tag, successWhat, failWhat, reader);
    }

    private void send(int method, String url, final Map<String, String> params, final int tag,
                      final int successWhat, final int failWhat, final DataReader reader) {
        // The callbacks are created before the request exists, so they reach it through this slot,
        // which is filled just before the request is queued.
        final Request<?>[] self = new Request<?>[1];
        StringRequest request = new StringRequest(method, url, response -> {
            // Removing the request first means a finished request can no longer be cancelled and
            // requestList does not grow.
            requestList.remove(self[0]);
            if (reader == null) {
                return;
            }
            // The default text stays when the reply cannot be parsed, or when it fails and has no
            // msg.
            String errorMsg = "获取数据失败";
            try {
                JSONObject json = JSON.parseObject(response);
                // The server's msg replaces the default even on success, but it is shown only on
                // failure.
                if (json.containsKey("msg") && !StringUtils.isEmpty(json.getString("msg"))) {
                    errorMsg = json.getString("msg");
                }
                // getBooleanValue gives false for a missing key, so a reply without success counts
                // as a failure.
                if (json.getBooleanValue("success")) {
                    JSONObject data = json.getJSONObject("data");
                    Message msg = new Message();
                    msg.what = successWhat;
                    // A missing data object becomes an empty one, so readers need no null check;
                    // items() then returns an empty list.
                    msg.obj = reader.read(data == null ? new JSONObject() : data);
                    // handleMessage is called directly, not posted, so the handler runs inside the
                    // Volley callback.
                    uiHandler.handleMessage(msg);
                    return;
                }
            } catch (Exception e) {
            }
            Message msg = new Message();
            msg.what = failWhat;
            msg.obj = errorMsg;
            uiHandler.handleMessage(msg);
        }, error -> {
            // Network errors get a fixed text instead of a server message and are reported only
            // when a reader was given.
            requestList.remove(self[0]);
            if (reader == null) {
                return;
            }
            Message msg = new Message();
            msg.what = failWhat;
            msg.obj = "获取数据失败,请检查下网络";
            uiHandler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            @Override
            protected Map<String, String> getParams() {
                // The device parameters are built fresh on each call; the call's own params are
                // put afterwards, so they win on a shared key.
                if (params == null) {
                    return null;
                }
                // the device parameters (already URL-encoded by Config) first, then this call's own
                Map<String, String> all = Config.getPostRequestParam(new HashMap<String, String>());
                all.putAll(params);
                return all;
            }
        };
        // The first try waits 10 s. The one retry waits 20 s, because Volley adds timeout ×
        // multiplier (1.0) to the timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // This is the key cancelHttp matches on.
        request.setTag(tag);
        self[0] = request;
        requestList.add(request);
        mRequestQueue.add(request);
    }
}
