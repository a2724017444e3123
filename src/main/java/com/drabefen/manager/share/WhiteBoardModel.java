/*
 * Singleton observable that owns the whiteboard lifecycle. newWb numbers and registers a board,
 * activeWb and setWhiteboardIsShowing change which board is active and which is shown, and closeWb
 * removes a board, archiving it if requested. WhiteBoardOperation reports committed strokes
 * through onContentChanged. Every change reaches observers through notifyEvent, on the caller's
 * thread.
 */
package com.drabefen.manager.share;

import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.UserModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 白板的打开、激活、显示与关闭。变化时通知观察者，参数为 {"event": Long, "wbid": Long}：
 * 2 新建，3 激活，4 内容变化，7 关闭，8 显示切换。
 */
public class WhiteBoardModel extends Observable {

    public static final long EVENT_NEW = 2;
    public static final long EVENT_ACTIVE = 3;
    public static final long EVENT_CONTENT = 4;
    public static final long EVENT_CLOSE = 7;
    public static final long EVENT_SHOW = 8;

    /** 1、2 号为共享屏幕与发送共享占用，白板从 16 开始编号 */
    private static long nextId = 16;
    private static final WhiteBoardModel INSTANCE = new WhiteBoardModel();

    private boolean saveWB;
    /**
     * Set to true by every committed stroke. In this class it is cleared only through
     * setNeedPromptSaveWB.
     */
    private boolean needPromptSaveWB;
    /**
     * -1 means no board is active. closeWb resets it to -1 when the active board is closed.
     */
    private long activeWbId = -1;

    private WhiteBoardModel() {
    }

    public static WhiteBoardModel getInstance() {
        return INSTANCE;
    }

    public synchronized WhiteBoard newWb(String name) {
        // Ids rise with each new board and are not reused while the process runs; the first board
        // gets 16, the next 17.
        WhiteBoard board = new WhiteBoard(nextId++, name);
        WhiteBoardManager.add(board);
        // Observers are notified after the board is registered, so WhiteBoardManager.getById finds
        // it inside their callback.
        notifyEvent(EVENT_NEW, board.getId());
        return board;
    }

    public void activeWb(long wbId) {
        activeWbId = wbId;
        notifyEvent(EVENT_ACTIVE, wbId);
    }

    public long getActiveWbId() {
        return activeWbId;
    }

    public void setWhiteboardIsShowing(long wbId) {
        for (WhiteBoard board : WhiteBoardManager.getAll()) {
            // At most one open board ends up shown; an id that is not open hides them all.
            board.setShow(board.getId() == wbId);
        }
        notifyEvent(EVENT_SHOW, wbId);
    }

    /**
     * 关闭白板；saveWB 为 true 时先把笔迹留作存档
     */
    public void closeWb(long wbId) {
        WhiteBoard board = WhiteBoardManager.remove(wbId);
        // An id that is not open returns null, so nothing is archived, but observers still receive
        // a close event.
        if (board != null && saveWB) {
            WhiteBoardArchive.save(board);
        }
        if (activeWbId == wbId) {
            activeWbId = -1;
        }
        notifyEvent(EVENT_CLOSE, wbId);
    }

    public void setSaveWB(boolean saveWB) {
        this.saveWB = saveWB;
    }

    public boolean isNeedPromptSaveWB() {
        return needPromptSaveWB;
    }

    public void setNeedPromptSaveWB(boolean needPromptSaveWB) {
        this.needPromptSaveWB = needPromptSaveWB;
    }

    /**
     * 本地用户是主讲（或有标注权限）时可以在白板上画
     */
    public boolean isMainSpeakerOrMark() {
        BaseUser local = UserModel.getInstance().getLocalUser();
        // Returns false while there is no local user.
        return local != null && (local.isMainSpeakerDone() || local.checkHighestPermission());
    }

    void onContentChanged(WhiteBoard board) {
        needPromptSaveWB = true;
        notifyEvent(EVENT_CONTENT, board.getId());
    }

    private void notifyEvent(long event, long wbId) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("wbid", wbId);
        // setChanged is needed before each notification, because Observable.notifyObservers does
        // nothing unless the object is marked changed.
        setChanged();
        notifyObservers(map);
    }
}
