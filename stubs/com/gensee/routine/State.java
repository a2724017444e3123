/*
 * Stand-in for the Gensee SDK (not served): whether a live room is broadcasting.
 */
package com.gensee.routine;

public enum State {
    PUBLISHING,
    STOPPED
}
