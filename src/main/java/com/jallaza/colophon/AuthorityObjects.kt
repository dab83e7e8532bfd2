package com.jallaza.colophon

/** Authority objects known for one scope. */
data class AuthorityObjects(
    /** Entries. */
    val entries: List<ByteString>,
    /** Pending entries. */
    val pending: List<ByteString>,
    /** Heads. */
    val heads: List<ByteString>,
    /** Predecessor objects. */
    val predecessor: List<ByteString>,
) {
    /**
     * The empty companion object lets extension functions attach to AuthorityObjects itself.
     */
    companion object
}
