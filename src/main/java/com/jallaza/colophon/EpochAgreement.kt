package com.jallaza.colophon

/** Inputs for agreeing a namespace's [epoch]. */
data class EpochAgreement(
    val namespace: String,
    val epoch: ULong,
    /** The recipient's name. */
    val recipient: String,
    /** The recipient's public point. */
    val recipientPoint: ByteArray,
    /** The peer's public point. */
    val peer: ByteArray,
) {
    /**
     * The generated equals compares recipientPoint and peer by array identity, not content.
     */
    companion object
}
