package com.jallaza.colophon

/**
 * One seen activation: its sequence number, transition, signers, components
 * and receipted entries.
 */
data class SeenActivation(
    /** Sequence number. */
    val seq: ULong,
    /** Transition name. */
    val transition: String,
    /** Signer fingerprints. */
    val signers: List<String>,
    /** Seen components. */
    val components: List<String>,
    val receipted: List<Receipted>,
) {
    /**
     * The empty companion gives extension functions a target. seq holds unsigned 64-bit values up
     * to 2^64 − 1.
     */
    companion object
}
