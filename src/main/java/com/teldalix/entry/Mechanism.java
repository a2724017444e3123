/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.teldalix.entry;

public class Mechanism {
}
