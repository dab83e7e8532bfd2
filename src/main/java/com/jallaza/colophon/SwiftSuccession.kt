package com.jallaza.colophon

/**
 * State of a swift-move succession: the current [stage], the head of the handover log
 * ([headSeq], [headDigest]) anchored to its [genesisDigest], the number of handovers seen,
 * and whether the tip is authorized or vetoed.
 */
data class SwiftSuccession(
    val stage: MoveStage,
    val format: String,
    val predecessor: String,
    val headSeq: ULong,
    val headDigest: String,
    val genesisDigest: String,
    val handoverCount: ULong,
    val authorized: Boolean,
    val vetoed: Boolean,
    val verifiedSeq: ULong?,
    val verifiedDigest: String?,
    /**
     * The timing decision attached to this tip, or null when there is none.
     */
    val timing: SuccessionTiming?,
) {
    /**
     * An empty companion object lets extension functions be declared on SwiftSuccession.Companion
     * and called on the type itself, like static factories.
     */
    companion object
}
