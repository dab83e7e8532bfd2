/*
 * Runs one of five single-string operations against the AccountEngine given to invoke, using the
 * text fixed at construction.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

public final class StringEngineInvoker implements HandleBlock {
    public final int kind;
    public final String text;

    /**
     * Kind 0 aborts an exchange, 1 loads receipts, 2 produces view JSON, 3 lists required blob
     * fetches, and 4 or any other value returns the account denial.
     */
    public StringEngineInvoker(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        String text = this.text;
        AccountEngine accountEngine = (AccountEngine) obj;
        switch (kind) {
            case 0:
                return SessionWorker$abortPass$2$1.abortExchange(text, accountEngine);
            case 1:
                return SessionWorker$receipts$2.loadReceiptedBy(text, accountEngine);
            case 2:
                return SessionWorker$view$2.viewJson(text, accountEngine);
            case 3:
                return SessionBlobsKt.requiredBlobFetches(text, accountEngine);
            default:
                return SessionWorker.accountDenial(text, accountEngine);
        }
    }
}
