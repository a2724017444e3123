/*
 * Keeps one lazily created manager that links the app to a terminal online server and also
 * receives that server's notifications. Construction gives the data container an empty connect
 * info and registers the manager with the server as its notify target. connectTerminalServer loads
 * the address and port from an XML asset when no address is cached, stores them in the container
 * and starts the connection. A connect result of 0 sets the login flag and reports the terminal
 * state from the stored device info. A session close clears the flag and disconnects, and bind
 * queries reach the registered listener on the main thread.
 */
package com.drabefen.manager.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;
import com.drabefen.nativeapi.interfaces.TerminalOnlineDataContainer;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServer;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServerNotify;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HstTerminalManager implements TerminalOnlineServerNotify {

    private static final String TAG = "PCConnectA2";

    /**
     * Filled in on the first getInstance call and kept from then on.
     */
    public static HstTerminalManager instance = null;

    private TerminalOnlineServer terminalOnlineServer = null;
    private TerminalOnlineDataContainer terminalOnlineDataContainer = null;

    /**
     * Address and port come only from setNetConfig; the port stays 0 if the XML has no
     * terminalPort element.
     */
    private String terminalServer;
    private int terminalPort;
    /**
     * Set to true only by a connect result of 0 and set back to false by onSessionClosed.
     */
    private boolean bLogin = false;

    public interface TerminalBindListener{
        void onTerminalBindListener(String text,String code);
    }

    private TerminalBindListener terminalBindListener;

    public static HstTerminalManager getInstance() {
        if (instance == null) {
            instance = new HstTerminalManager();
        }
        return instance;
    }

    private HstTerminalManager() {
        terminalOnlineDataContainer = TerminalOnlineDataContainer.getInstance();
        terminalOnlineDataContainer.init(new TerminalConnectInfo());

        terminalOnlineServer = TerminalOnlineServer.getInstance();
        terminalOnlineServer.initServer(this);
    }

    /**
     * Walks the parser events one by one and takes the element text of each start tag named
     * terminalServer or terminalPort; for example <terminalPort>8080</terminalPort> sets
     * terminalPort to 8080. Parser and I/O errors are only printed, but non-numeric port text
     * throws NumberFormatException, which is not caught here.
     */
    private void setNetConfig(Context context, String configFileName) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            InputStream inStrm = context.getAssets().open(configFileName);
            xmlPullParser.setInput(inStrm,"utf-8");
            int type;
            String tag;
            while((type = xmlPullParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        tag = xmlPullParser.getName();
                        if (tag.equals("terminalServer")) {
                            terminalServer = xmlPullParser.nextText();
                        } else if (tag.equals("terminalPort")) {
                            terminalPort = Integer.parseInt(xmlPullParser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                // After nextText the parser sits on the end tag, so next() moves on to the
                // following event.
                xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setTerminalDeviceInfo(TerminalDeviceInfo info) {
        terminalOnlineDataContainer.setTerminalDeviceInfo(info);
    }

    /**
     * Never returns null: if the container holds no device info, a new empty one is returned, but
     * it is not stored back.
     */
    public TerminalDeviceInfo getTerminalDeviceInfo() {
        TerminalDeviceInfo info = terminalOnlineDataContainer.getTerminalDeviceInfo();

        if (info == null) {
            info = new TerminalDeviceInfo();
        }

        return info;
    }

    public void connectTerminalServer(Context context, String configFileName) {
        // The asset is parsed only while no address is cached; if the file has no terminalServer
        // element, each call parses it again.
        if (TextUtils.isEmpty(terminalServer)) {
            setNetConfig(context, configFileName);
        }
        // A fresh connect info is built on every call and replaces the one held by the container
        // before the connection starts.
        TerminalConnectInfo info = new TerminalConnectInfo();
        info.serverAddress = terminalServer;
        info.serverPort = terminalPort;

        terminalOnlineDataContainer.setTerminalConnectInfo(info);
        terminalOnlineServer.connectToTerminalServer();
    }

    public void disconnectTerminalServer() {
        terminalOnlineServer.disConnectToTerminalServer();
    }

    public void UpdateTerminalState(String receiver, long roomId, long meetingId) {
        terminalOnlineServer.updateTerminalState(receiver, roomId, meetingId);
    }

    public boolean isLogin() {
        return bLogin;
    }

    public void OperateQueryBind(boolean agree, String account) {
        terminalOnlineServer.operateQueryBind(agree, account);
    }

    public void setTerminalBindListener(TerminalBindListener listener){
        terminalBindListener = listener;
    }

    /**
     * Creates a new main-looper Handler for each post, so the runnable runs later on the main
     * thread, not inline.
     */
    private void runOnUiThread(Runnable runnable){
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onConnectToTerminalServer(int errcode) {
        Log.i(TAG, "OnConnectToTerminalServer : " + errcode);
        // Only 0 counts as success; any other code is logged and leaves bLogin as it was.
        if (errcode == 0) {
            bLogin = true;

            TerminalDeviceInfo info = getTerminalDeviceInfo();
            // Sends the stored terminal name, room ID and user ID as the receiver, roomId and
            // meetingId arguments.
            UpdateTerminalState(info.terminalName, info.roomID, info.userID);
        }
    }

    @Override
    public void onUpdateTerminalState(int errCode) {
        Log.i(TAG, "OnUpdateTerminalState");
    }

    @Override
    public void onQueryBind(final String text, final String code) {
        Log.i(TAG, "OnQueryBind");
        // The listener is checked on the notifying thread, and text and code are final so the
        // posted runnable can capture them.
        if(terminalBindListener != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    terminalBindListener.onTerminalBindListener(text,code);
                }
            });
        }
    }

    @Override
    public void onSessionCreateFailed() {
        Log.i(TAG, "OnSessionCreateFailed");
    }

    @Override
    public void onSessionClosed() {
        Log.i(TAG, "OnSessionClosed");
        // The login flag is cleared before the disconnect call.
        bLogin = false;

        disconnectTerminalServer();
    }
}
