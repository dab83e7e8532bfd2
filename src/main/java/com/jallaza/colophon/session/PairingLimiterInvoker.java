/*
 * Applies a pairing outcome to a PairingFailureLimiter. Given the limiter on invoke, kind 0
 * abandons the stored pairing at the stored long value, and any other kind applies a rejection for
 * that pairing and value.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountPairing;
import com.jallaza.colophon.PairingFailureLimiter;

public final class PairingLimiterInvoker implements HandleBlock {
    public final int kind;
    public final AccountPairing pairing;
    public final long value;

    public PairingLimiterInvoker(AccountPairing pairing, long value, int kind) {
        this.kind = kind;
        this.pairing = pairing;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Unlike most invokers in this package, this one takes the limiter as its invoke argument
        // rather than an AccountEngine.
        PairingFailureLimiter limiter = (PairingFailureLimiter) obj;
        AccountPairing pairing = this.pairing;
        long value = this.value;
        switch (kind) {
            case 0:
                return SessionWorker$abandonApproval$2.abandonAt(pairing, value, limiter);
            default:
                return SessionWorker$rejectPairing$2.applyRejection(pairing, value, limiter);
        }
    }
}
