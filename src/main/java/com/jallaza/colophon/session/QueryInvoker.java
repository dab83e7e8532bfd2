/*
 * Passes three stored strings and the AccountEngine given to invoke to runQuery for kind 0, or to
 * beginSuspend for any other kind.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

public final class QueryInvoker implements HandleBlock {
    public final int kind;
    public final String first;
    public final String second;
    public final String third;

    /**
     * Kind sits between the second and third strings in this constructor. The three strings are
     * passed on in first, second, third order, so swapping string arguments at the call site
     * changes what the target receives without a compile error.
     */
    public QueryInvoker(String first, String second, int kind, String third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AccountEngine accountEngine = (AccountEngine) obj;
        String first = this.first;
        String second = this.second;
        String third = this.third;
        switch (kind) {
            case 0:
                return SessionWorker$query$2.runQuery(first, second, third, accountEngine);
            default:
                return SessionWorker$suspend$2$digest$1.beginSuspend(first, second, third, accountEngine);
        }
    }
}
