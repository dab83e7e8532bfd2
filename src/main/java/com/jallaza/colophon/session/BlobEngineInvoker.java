package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

/**
 * Captures an index, an offset text and a content hash. On invoke it hands them, with the
 * AccountEngine it is given, to SessionBlobsKt.blobChunk.
 */
public final class BlobEngineInvoker implements HandleBlock {
    public final int index;
    public final String offsetText;
    public final String contentHash;

    public BlobEngineInvoker(int index, String offsetText, String contentHash) {
        this.offsetText = offsetText;
        this.contentHash = contentHash;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        AccountEngine blobEngine = (AccountEngine) obj;
        // The order here differs from the constructor: offset text, then hash, then index, then
        // engine.
        return SessionBlobsKt.blobChunk(this.offsetText, this.contentHash, this.index, blobEngine);
    }
}
