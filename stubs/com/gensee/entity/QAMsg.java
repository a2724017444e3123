/*
 * Stand-in for the Gensee SDK (not served): a question of a recording's history (the stand-in has none).
 */
package com.gensee.entity;

public class QAMsg {
}
