/*
 * Stand-in for the Gensee SDK (not served): the services of a joined live room. Public chat and
 * questions go to the stand-in room, which sends them back to every member, the sender included;
 * requests answer through OnTaskRet. All callbacks run on the main thread. The room shares no
 * documents.
 */
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.doc.IDocModule;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RtSdk {
    /** OnTaskRet code when the room has been left. */
    public static final int ERR_NOT_IN_ROOM = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UserInfo self;
    private boolean inRoom = true;
    private IChatCallBack chatCallback;
    private IQACallback qaCallback;
    private IDocCallBack docCallback;
    private boolean qaHistoryOff;
    private boolean speakerOpen = true;

    private final IDocModule docModule = new IDocModule() {
        @Override
        public List<PduDoc> getDocs() {
            return new ArrayList<>();
        }

        @Override
        public PduDoc getCurrentDoc() {
            return null;
        }
    };

    RtSdk(UserInfo self) {
        this.self = self;
    }

    void leave() {
        inRoom = false;
    }

    public void setChatCallback(IChatCallBack callback) {
        chatCallback = callback;
    }

    public void setQACallback(IQACallback callback) {
        qaCallback = callback;
    }

    public void setDocCallback(IDocCallBack callback) {
        docCallback = callback;
    }

    public void qaHistoryOff(boolean off) {
        qaHistoryOff = off;
    }

    public IDocModule getDocModule() {
        return docModule;
    }

    public void chatWithPublic(final String content, final String richContent, final OnTaskRet ret) {
        if (!answer(ret)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (chatCallback != null) {
                    chatCallback.onChatWithPublic(self, content, richContent);
                }
            }
        });
    }

    public void qaAddQuestion(String content, OnTaskRet ret) {
        if (!answer(ret)) {
            return;
        }
        final QaQuestion question = new QaQuestion(UUID.randomUUID().toString(), content,
                self.getName(), self.getId(), System.currentTimeMillis() / 1000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (qaCallback != null) {
                    qaCallback.onQaQuestion(question, 0);
                }
            }
        });
    }

    public void audioOpenSpeaker(OnTaskRet ret) {
        if (answer(ret)) {
            speakerOpen = true;
        }
    }

    public void audioCloseSpeaker(OnTaskRet ret) {
        if (answer(ret)) {
            speakerOpen = false;
        }
    }

    /** Answers the request (success while in the room) and returns whether it was accepted. */
    private boolean answer(final OnTaskRet ret) {
        final boolean ok = inRoom;
        if (ret != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(ok, ok ? 0 : ERR_NOT_IN_ROOM, ok ? "" : "not in the room");
                }
            });
        }
        return ok;
    }
}
