package com.jallaza.colophon;

/**
 * register ties cleanUpTask to value, and Cleanable.clean runs the task on demand.
 */
public interface UniffiCleaner {
    interface Cleanable {
        void clean();
    }

    static public final Companion companion = Companion.INSTANCE;

    static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    Cleanable register(Object value, Runnable cleanUpTask);
}
