package com.jallaza.colophon

/** Blob outcome states. */
enum class BlobState {
    /**
     * Declaration order fixes ordinals, so reordering changes ordinal and compareTo results.
     */
    COMPLETE,
    PARTIAL,
    MISSING,
    INACCESSIBLE;

    companion object
}
