package com.jallaza.colophon

/**
 * A request to add an account member: the candidate's signing and agreement keys,
 * a display label, its kind, terms, creation time, optional custody and operator
 * references, and endpoint hints.
 */
data class RequestSpec(
    val account: String,
    val signing: ByteArray,
    val agreement: ByteArray,
    val label: String,
    val kind: AccountMemberKind,
    /** Terms as a JSON string. */
    val termsJson: String,
    /** Creation time. */
    val created: String,
    /** Custody reference, if any. */
    val custody: String?,
    /** Operator reference, if any. */
    val operator: String?,
    /** Declared endpoint hints. */
    val endpoints: List<String>,
) {
    /**
     * The empty companion gives extension functions a target. Data-class equality compares the
     * signing and agreement arrays by reference, not by content.
     */
    companion object
}
