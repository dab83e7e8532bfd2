/*
 * Writes a blob in pieces: each push of plaintext bytes yields a BlobChunk, and finish yields a
 * String.
 */
package com.jallaza.colophon;

public interface AccountBlobWriterInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    BlobChunk push(byte[] plaintext);
    String finish();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
