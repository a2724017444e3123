package com.teldalix.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldalix.application.MyApplication;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.common.HostMap;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.MeetNotice;
import com.teldalix.entry.PersionMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/**
 * Login and the message centre against the (local) backend: a password login gives the session
 * token; with it the notice list and a private message go through MessageBizImpl and arrive as
 * the entries the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBizTest {

    private Backend backend;
    private MyApplication app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(HostMap.SETTING, backend.url());
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        System.clearProperty(HostMap.SETTING);
        backend.stop();
    }

    private String login() throws Exception {
        BackendCall call = new BackendCall();
        new LoginBizImpl(app, call).login("13800000001", "123456", LoginBiz.HTTP_LOGIN_CODE, null);
        assertEquals(LoginBizImpl.GET_SUCCESS, call.await().what);
        String token = ((LoginResultInfo) call.obj).getToken();
        assertTrue(token.length() > 0);
        app.setProperty("user", ((LoginResultInfo) call.obj).getUser());
        return token;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noticesOfTheLoggedInUserArrive() throws Exception {
        String token = login();
        BackendCall call = new BackendCall();
        new MessageBizImpl(app, call).getNewMeetNotice(token, "", 20, 0);

        assertEquals(MessageBiz.GET_MEET_NOTICE_SUCCESS, call.await().what);
        List<MeetNotice> notices = (List<MeetNotice>) call.obj;
        assertEquals("欢迎使用路演中", notices.get(notices.size() - 1).getContent());
        assertEquals(app.getProperty("user"), notices.get(0).getUser());
    }

    @Test
    public void sentPrivateMessageComesBackAsOwnMessage() throws Exception {
        String token = login();
        BackendCall call = new BackendCall();
        new MessageBizImpl(app, call).sendPrivateMsg(token, "2", "你好");

        assertEquals(MessageBiz.HTTP_SEND_PRIVATE_MSG_SUCCESS, call.await().what);
        PersionMessage sent = (PersionMessage) call.obj;
        assertEquals("2", sent.getSenderUid());
        assertEquals("你好", sent.getContent());
        assertTrue(!sent.isReceiver());
    }
}
