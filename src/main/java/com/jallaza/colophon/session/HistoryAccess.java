package com.jallaza.colophon.session;

import enumlists.EnumLists;
import enums.EnumList;

/**
 * Who can access history, with the value sent for each choice.
 */
public enum HistoryAccess {
    EVERYONE("public"),
    MEMBERS("members");

    /**
     * The value sent for this choice, which differs from the constant name.
     */
    private final String wire;

    HistoryAccess(String wire) {
        this.wire = wire;
    }

    public final String getWire() {
        return wire;
    }

    public static EnumList getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final EnumList $ENTRIES = EnumLists.of(values());
}
