/*
 * Reads a join link's query parameters into fields that callers query after parserUri returns. The
 * servers parameter becomes a list of host and port pairs, and the login type decides which other
 * fields are required.
 */
package com.drabefen.fastmeetingcloud.model;

import android.net.Uri;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.login.ServerParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析进会链接，例如
 * {@code fastmeeting://join?loginType=guest&roomId=100001&userName=张三&roomPassword=1&servers=10.0.0.2:1089;10.0.0.3:1089}。
 * loginType 为 account（帐号登录，带 userPassword）或 guest（房间号入会）；servers 为空时使用公有云。
 */
public class HstLinkParser {

    /**
     * Starts at -1 and is set only when the link carries a room id.
     */
    private long roomId = -1;
    private String roomPassword;
    private String userName;
    private String userPassword;
    private String loginType;
    private final List<ServerParam> servers = new ArrayList<>();

    /**
     * @return 链接有效（有登录类型与用户名）时为 true
     */
    public boolean parserUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        loginType = uri.getQueryParameter("loginType");
        userName = uri.getQueryParameter("userName");
        userPassword = uri.getQueryParameter("userPassword");
        roomPassword = uri.getQueryParameter("roomPassword");
        String room = uri.getQueryParameter("roomId");
        if (!TextUtils.isEmpty(room)) {
            try {
                roomId = Long.parseLong(room);
            } catch (NumberFormatException e) {
                // A room id that is not a number rejects the link before the servers are read.
                return false;
            }
        }
        servers.clear();
        String serverList = uri.getQueryParameter("servers");
        if (!TextUtils.isEmpty(serverList)) {
            for (String item : serverList.split(";")) {
                String[] parts = item.trim().split(":");
                if (parts.length == 2 && !parts[0].isEmpty()) {
                    servers.add(new ServerParam(parts[0], parts[1]));
                }
            }
        }
        // A link needs a user name and a login type of either account or guest.
        if (TextUtils.isEmpty(userName) || (!isAccountLogin() && !isGuestLogin())) {
            return false;
        }
        // Guest links also need a positive room id; account links pass without one.
        return !isGuestLogin() || roomId > 0;
    }

    public boolean isAccountLogin() {
        return "account".equals(loginType);
    }

    public boolean isGuestLogin() {
        return "guest".equals(loginType);
    }

    public boolean isPrivateServer() {
        return !servers.isEmpty();
    }

    public List<ServerParam> getServers() {
        return servers;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
