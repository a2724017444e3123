/*
 * Stand-in for the Gensee SDK (not served): a document of a recording (the stand-in's recordings have none).
 */
package com.gensee.entity;

public class DocInfo {
}
