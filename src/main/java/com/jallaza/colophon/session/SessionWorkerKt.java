package com.jallaza.colophon.session;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Monitor objects for ledgers, one per key.
 */
public final class SessionWorkerKt {
    /**
     * A concurrent map, so threads can share one monitor object per key.
     */
    static final ConcurrentHashMap<String, Object> ledgerMonitors = new ConcurrentHashMap<>();
}
