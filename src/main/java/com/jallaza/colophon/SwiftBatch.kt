package com.jallaza.colophon

/**
 * A Swift batch of children, identities and blobs.
 */
data class SwiftBatch(
    val children: List<SwiftChild>,
    val alternativesJson: List<String>,
    val identities: List<SwiftIdentity>,
    val blobsJson: List<String>,
    val outcome: String,
    val evidenceJson: String,
) {
    /**
     * Generated equals compares the JSON fields as raw text, not parsed values.
     */
    companion object
}
