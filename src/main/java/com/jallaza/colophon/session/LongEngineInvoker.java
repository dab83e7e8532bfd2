/*
 * Feeds a stored long value and the AccountEngine given to invoke into one of six SessionWorker
 * operations selected by kind.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

public final class LongEngineInvoker implements HandleBlock {
    public final int kind;
    public final long value;

    /**
     * Kind comes first in this constructor, unlike invokers that take it last. Kinds 0 to 4 have
     * their own targets, and any other value reaches setUpFirstDeviceChanges.
     */
    public LongEngineInvoker(int kind, long value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts the invoke argument to AccountEngine, so a wrong argument fails only
        // once a branch runs.
        switch (this.kind) {
            case 0:
                return SessionWorker$appointHomes$2$outcome$1.appointAt(this.value, (AccountEngine) obj);
            case 1:
                return SessionWorker$exchange$2$4.advanceChanges(this.value, (AccountEngine) obj);
            case 2:
                return SessionWorker$recordDue$2.advanceLedger(this.value, (AccountEngine) obj);
            case 3:
                return SessionWorker$signCall$2.advance(this.value, (AccountEngine) obj);
            case 4:
                return SessionWorker.refreshEngine2(this.value, (AccountEngine) obj);
            default:
                return SessionWorker.setUpFirstDeviceChanges(this.value, (AccountEngine) obj);
        }
    }
}
