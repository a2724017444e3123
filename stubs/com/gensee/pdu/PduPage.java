/*
 * Stand-in for the Gensee SDK (not served): a page of a shared document.
 */
package com.gensee.pdu;

public class PduPage {
    private boolean prepared;

    /** Whether the page's content has arrived. */
    public boolean isPrepare() {
        return prepared;
    }
}
