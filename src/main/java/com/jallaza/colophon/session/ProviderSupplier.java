/*
 * Supplies a value with no input. Kind 0 returns the P256 curve parameters, and any other kind
 * returns SessionConfiguration's current epoch time in milliseconds.
 */
package com.jallaza.colophon.session;

import functions.Function0Action;

public final class ProviderSupplier implements Function0Action {
    public final int kind;

    public ProviderSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return P256.curveParameters();
            default:
                return SessionConfiguration.currentEpochMillis();
        }
    }
}
