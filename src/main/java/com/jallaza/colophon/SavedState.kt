package com.jallaza.colophon

/**
 * Persisted state split into typed parts: the {@code verifier}, the
 * {@code checkpoint}, and the ordered [SavedPart]s.
 */
data class SavedState(
    val verifier: ByteArray,
    val checkpoint: ByteArray,
    val parts: List<SavedPart>,
) {
    /**
     * Data-class equality compares the verifier and checkpoint arrays by reference, not by
     * content.
     */
    companion object
}
