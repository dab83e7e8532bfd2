/*
 * Reads a blob identified by a String and returns a BlobReadOutcome.
 */
package com.jallaza.colophon;

public interface BlobSource {
    Companion COMPANION = Companion.$$INSTANCE;

    BlobReadOutcome read(String source);

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
