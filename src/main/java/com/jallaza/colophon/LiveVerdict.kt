package com.jallaza.colophon

/**
 * The verdict for one live path's head, with an optional [detail].
 */
data class LiveVerdict(val path: String, val kind: LiveVerdictKind, val detail: String?) {
    /**
     * Unlike the ByteArray types, equals here compares path, kind and detail by value.
     */
    companion object
}
