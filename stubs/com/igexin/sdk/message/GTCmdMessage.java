/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served): the result of a command.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
