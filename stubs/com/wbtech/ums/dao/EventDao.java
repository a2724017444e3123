/**
 * Stand-in for the usage-statistics SDK's event store (not served): accepts the event URL and
 * sends nothing.
 */
package com.wbtech.ums.dao;

public final class EventDao {

    private EventDao() {
    }

    public static void setEventUrl(String url) {
    }
}
