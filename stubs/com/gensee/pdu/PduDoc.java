/*
 * Stand-in for the Gensee SDK (not served): a document shared in a live room.
 */
package com.gensee.pdu;

public class PduDoc {
    private PduPage curPage;

    public PduPage getCurPage() {
        return curPage;
    }
}
