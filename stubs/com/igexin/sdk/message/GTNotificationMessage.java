/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served): a notification message.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
