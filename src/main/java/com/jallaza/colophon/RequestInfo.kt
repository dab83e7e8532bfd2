package com.jallaza.colophon

/**
 * A parsed join request: the raw record, the requesting member and the terms it asks for.
 */
data class RequestInfo(
    val raw: ByteArray,
    val member: String,
    val label: String,
    val kind: AccountMemberKind,
    /** The kind as recorded, where there is one. */
    val kindRaw: String?,
    val termsJson: String,
) {
    /**
     * Generated equals and hashCode compare raw by array reference, not contents.
     */
    companion object
}
