package com.jallaza.colophon

/** Import commands together with the evidence, state and blob JSON bytes of one batch. */
data class LegacyImportBatch(
    val commands: List<LegacyImportCommand>,
    val evidenceJson: ByteArray,
    val stateJson: ByteArray,
    val blobsJson: ByteArray,
    val publicationBarrier: Boolean,
) {
    /**
     * Empty receiver for extensions; generated equals compares these ByteArray fields by identity.
     */
    companion object
}
