/*
 * Stand-in for the Gensee SDK (not served): a chat message of a recording's history (the stand-in has none).
 */
package com.gensee.entity;

public class ChatMsg {
}
