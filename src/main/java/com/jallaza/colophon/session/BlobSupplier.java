/*
 * Defers opening a stream. Kind 0 treats the stored value as a byte array and wraps it as a
 * stream; any other kind treats it as a File and opens it.
 */
package com.jallaza.colophon.session;

import functions.Function0Action;

import java.io.File;
import java.io.Serializable;

public final class BlobSupplier implements Function0Action {
    public final int kind;
    public final Serializable source;

    public BlobSupplier(int kind, Serializable source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        // The cast in each branch must match kind. A mismatch throws ClassCastException only when
        // invoke runs, not at construction.
        Serializable source = this.source;
        switch (kind) {
            case 0:
                return SessionBlobsKt.wrapBytesStream((byte[]) source);
            default:
                return SessionBlobsKt.openFileStream((File) source);
        }
    }
}
