/*
 * Stand-in for the Gensee SDK (not served): an answer to a question in a live room.
 */
package com.gensee.qa;

public class QaAnswer {
    private final String id;
    private final String content;
    private final String ownerName;
    private final long time;

    public QaAnswer(String id, String content, String ownerName, long time) {
        this.id = id;
        this.content = content;
        this.ownerName = ownerName;
        this.time = time;
    }

    public String getStrAnswerId() {
        return id;
    }

    public String getStrAnswerContent() {
        return content;
    }

    public String getStrAnswerOwnerName() {
        return ownerName;
    }

    /** Seconds since 1970. */
    public long getDwAnswerTime() {
        return time;
    }
}
