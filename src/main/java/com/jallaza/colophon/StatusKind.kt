package com.jallaza.colophon

/**
 * Declaration order sets ordinal and compareTo; reordering changes both.
 */
enum class StatusKind {
    /** Applied. */
    OK,

    /** Held. */
    HELD,

    /** Refused. */
    REFUSED,

    /** Malformed. */
    MALFORMED,

    /** The signature did not verify. */
    BAD_SIGNATURE,

    /** Declares a newer format than this verifier knows. */
    NEWER_FORMAT,

    /** The verifier could not reach a decision. */
    UNAVAILABLE;

    companion object
}
