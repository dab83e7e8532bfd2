/*
 * Carries a CallNeed and a byte array. When invoked with an AccountEngine, it passes them on to
 * provideCall for kind 0, or to beginCall for any other kind.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;
import com.jallaza.colophon.CallNeed;

public final class CallNeedInvoker implements HandleBlock {
    public final int kind;
    public final CallNeed need;
    public final byte[] bytes;

    /**
     * Kind is the last constructor argument. Because it is final, an instance keeps the same
     * branch for its whole life.
     */
    public CallNeedInvoker(CallNeed need, byte[] bytes, int kind) {
        this.kind = kind;
        this.need = need;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The invoke argument must be an AccountEngine, or the cast throws.
        AccountEngine accountEngine = (AccountEngine) obj;
        CallNeed need = this.need;
        byte[] bytes = this.bytes;
        switch (kind) {
            case 0:
                return SessionWorker$provideCall$2.provideCall(need, bytes, accountEngine);
            default:
                return SessionWorker$provideCall$written$1.beginCall(need, bytes, accountEngine);
        }
    }
}
