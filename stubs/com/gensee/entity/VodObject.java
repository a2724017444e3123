/*
 * Stand-in for the Gensee SDK (not served): a recording's details (not reported by the stand-in).
 */
package com.gensee.entity;

public class VodObject {
}
