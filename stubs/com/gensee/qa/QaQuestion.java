/*
 * Stand-in for the Gensee SDK (not served): a question asked in a live room, with its answers.
 */
package com.gensee.qa;

import java.util.ArrayList;
import java.util.List;

public class QaQuestion {
    private final String id;
    private final String content;
    private final String ownerName;
    private final long ownerId;
    private final long time;
    private final List<QaAnswer> answers = new ArrayList<>();

    public QaQuestion(String id, String content, String ownerName, long ownerId, long time) {
        this.id = id;
        this.content = content;
        this.ownerName = ownerName;
        this.ownerId = ownerId;
        this.time = time;
    }

    public String getStrQuestionId() {
        return id;
    }

    public String getStrQuestionContent() {
        return content;
    }

    public String getStrQuestionOwnerName() {
        return ownerName;
    }

    public long getLlQuestionOwnerId() {
        return ownerId;
    }

    /** Seconds since 1970. */
    public long getDwQuestionTime() {
        return time;
    }

    public List<QaAnswer> getQaAnswerList() {
        return answers;
    }
}
