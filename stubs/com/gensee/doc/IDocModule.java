/*
 * Stand-in for the Gensee SDK (not served): the documents shared in a live room.
 */
package com.gensee.doc;

import com.gensee.pdu.PduDoc;

import java.util.List;

public interface IDocModule {
    List<PduDoc> getDocs();

    /** The document on show, or null. */
    PduDoc getCurrentDoc();
}
