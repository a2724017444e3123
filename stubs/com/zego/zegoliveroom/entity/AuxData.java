/*
 * Stand-in for the Zego live room SDK (not served): audio the app mixes into a published stream
 * (the app supplies none).
 */
package com.zego.zegoliveroom.entity;

public class AuxData {
}
