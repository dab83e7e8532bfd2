package com.jallaza.colophon

/**
 * A pending proposal (single- or multi-signer). [dueMs] and
 * [vetoDeadlineMs] may be null.
 */
public data class Pending(
    val digest: String,
    val by: String,
    val signers: List<Signer>,
    val issuedMs: Long,
    val anchorSeq: ULong,
    val firstSeenSeq: ULong?,
    val dueMs: Long?,
    val vetoDeadlineMs: Long?,
    val fullSet: Boolean?,
    val components: List<String>,
    val removes: List<String>,
    val adds: List<String>,
    val vetoes: List<String>,
    val vetoable: Boolean,
) {
    /**
     * Empty, so extensions can target Pending's companion; it holds no state.
     */
    public companion object
}
