/*
 * Stand-in for AndroidAutoSize (not served): the interface an activity implements to pick its own
 * design size. Nothing here rescales the screen; the app only implements it.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
