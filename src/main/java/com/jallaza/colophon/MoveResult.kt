package com.jallaza.colophon

/** The outcome of a move: the stores to write, the veto to publish
 *  (or `null`) and its path, the frozen entry and its sequence,
 *  whether the succession was verified, and the changes. */
public data class MoveResult(
    val stores: List<Store>, 
    val veto: ByteArray?, 
    val vetoPath: String?, 
    val frozenEntry: ByteArray?, 
    val frozenSeq: ULong?, 
    val successionVerified: Boolean, 
    val changes: Changes?
) {
    
    /**
     * Present though empty, so extension functions written against MoveResult.Companion can be
     * called on the type.
     */
    public companion object
}
