package com.jallaza.colophon

/**
 * A request to join a library: who asks, for which namespaces and rights, and the signed record.
 */
data class AccessRequest(
    val id: String,
    val label: String,
    val kind: MemberKind,
    val namespaces: List<String>,
    val access: List<Access>,
    /** The code both sides compare while pairing. */
    val pairingCode: String,
    /** The signed request record as stored under `requests/`. */
    val record: ByteArray,
) {
    /**
     * Generated equals and hashCode compare record by array reference, not contents.
     */
    companion object
}
