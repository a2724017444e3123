package com.teldalix.utils;

/**
 * 我要路演
 */
public class IWantRoadshowUtil {
}
