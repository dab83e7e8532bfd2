/*
 * Result of a copy: namespaces migrated, entries omitted and blobs not copied, as strings.
 */
package com.jallaza.colophon

public data class CopyOutcome(
    val namespaces: List<MigratedNamespace>,
    val omitted: List<Omitted>,
    val blobsNotCopied: List<String>,
) {
    companion object
}
