/*
 * Combines a stored long and two stored lists with the AccountEngine given to invoke. It produces
 * notices through currentNotices3 for kind 0, or through activationNotices for any other kind.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

import java.util.List;

public final class WorkerListInvoker implements HandleBlock {
    public final int kind;
    public final long value;
    public final List first;
    public final List second;

    /**
     * Both targets take the value, the first list, the second list and then the engine, in the
     * same order the constructor stores them.
     */
    public WorkerListInvoker(long value, List first, List second, int kind) {
        this.kind = kind;
        this.value = value;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AccountEngine accountEngine = (AccountEngine) obj;
        long value = this.value;
        List first = this.first;
        List second = this.second;
        switch (kind) {
            case 0:
                return SessionWorker.currentNotices3(value, first, second, accountEngine);
            default:
                return SessionWorker.activationNotices(value, first, second, accountEngine);
        }
    }
}
