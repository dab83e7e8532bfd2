/*
 * Returns bytes for a local key and may throw BindingException.InvalidData.
 */
package com.jallaza.colophon;

public interface EngineRecordSource {
    Companion COMPANION = Companion.$$INSTANCE;

    byte[] read(String localKey) throws BindingException.InvalidData;

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
