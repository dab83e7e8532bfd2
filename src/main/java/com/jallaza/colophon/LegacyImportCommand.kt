package com.jallaza.colophon

/**
 * A single command produced by the legacy import.
 *
 * [expectFromChild] is optional; `null` means no expected child value is carried.
 *
 * [payloadJson] is held as `ByteArray`: the generated `equals` compares it by
 * reference, while `hashCode` and `toString` use its contents.
 */
data class LegacyImportCommand(
    val sourceIndex: ULong,
    val outputKey: String,
    val kind: String,
    val payloadJson: ByteArray,
    val expectFromChild: ULong?,
    val baseline: Boolean,
) {
    /**
     * Empty, but extensions declared on Companion can be called as LegacyImportCommand.name(...).
     */
    companion object
}
