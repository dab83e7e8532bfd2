package com.jallaza.colophon.session;

import functions.HandleBlock;

import java.util.List;

/**
 * Applies stored records to a list through a stored HandleBlock. When invoked with a List, kind 0
 * applies epoch records, kind 1 applies unlock records, and any other kind applies PRF records.
 */
public final class KeysListInvoker implements HandleBlock {
    public final int kind;
    public final HandleBlock block;
    public final List records;

    public KeysListInvoker(HandleBlock block, List records, int kind) {
        this.kind = kind;
        this.block = block;
        this.records = records;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Here the invoke argument is a List, not an engine. The records list comes from the
        // constructor, and both lists reach the target along with the block.
        List list = (List) obj;
        HandleBlock block = this.block;
        List records = this.records;
        switch (kind) {
            case 0:
                return KeysKt.applyEpochRecords(block, records, list);
            case 1:
                return KeysKt.applyUnlockRecords(block, records, list);
            default:
                return KeysKt.applyPrfRecords(block, records, list);
        }
    }
}
