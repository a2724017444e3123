/*
 * Stand-in for the Gensee SDK (not served): global settings.
 */
package com.gensee.common;

public class GenseeConfig {
    /** Whether joins are authenticated by a third party; the stand-in only keeps the setting. */
    public static boolean thirdCertificationAuth = false;
}
