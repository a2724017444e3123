/*
 * Stand-in for the Gensee SDK (not served): the kind of service a room or recording belongs to.
 */
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
