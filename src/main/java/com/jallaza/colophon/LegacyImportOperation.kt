package com.jallaza.colophon

/**
 * One legacy operation as the import carried it.
 *
 * The `ByteArray` fields are compared by reference in the generated `equals`,
 * while `hashCode` and `toString` use their contents.
 */
data class LegacyImportOperation(
    val sourceLibrary: String,
    val authorId: String,
    val authorLabel: String,
    val operationId: String,
    val signedBodyDigest: String,
    val kind: String,
    val version: ULong,
    val payloadJson: ByteArray,
    val admittedOrder: ULong,
    val claimedDateJson: ByteArray,
    val admission: String,
    val outcome: String,
    val contextJson: ByteArray,
) {
    /**
     * Left empty so functions declared as extensions on LegacyImportOperation.Companion can be
     * called through the class name itself.
     */
    companion object
}
