/*
 * Passes two stored strings and the AccountEngine given to invoke into one of six blob, slot or
 * appointment operations picked by kind.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

public final class SessionBlobInvoker implements HandleBlock {
    public final int kind;
    public final String first;
    public final String second;

    /**
     * Every branch takes the strings in stored order, first then second, with the engine last.
     * Kinds 0 to 3 go through nested helper classes, while kind 4 and any other value call
     * SessionBlobsKt functions directly.
     */
    public SessionBlobInvoker(int kind, String first, String second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AccountEngine accountEngine = (AccountEngine) obj;
        String first = this.first;
        String second = this.second;
        switch (kind) {
            case 0:
                // Kind 0 reads a manifest and kind 1 begins a writer; kind 5 and above instead use
                // the top-level manifestJson.
                return SessionBlobsKt$putBlob$existing$1.blobManifestJson(first, second, accountEngine);
            case 1:
                return SessionBlobsKt$putBlob$writer$1.beginBlobWriter(first, second, accountEngine);
            case 2:
                return SessionWorker$acceptSeedTransfer$2.beginSlot(first, second, accountEngine);
            case 3:
                return SessionWorker$appointHomes$2$outcome$1.appointPair(first, second, accountEngine);
            case 4:
                return SessionBlobsKt.engineAvailability(first, second, accountEngine);
            default:
                return SessionBlobsKt.manifestJson(first, second, accountEngine);
        }
    }
}
