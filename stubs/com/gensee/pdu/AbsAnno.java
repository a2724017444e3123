/*
 * Stand-in for the Gensee SDK (not served): an annotation on a document page (the stand-in room has none).
 */
package com.gensee.pdu;

public class AbsAnno {
}
