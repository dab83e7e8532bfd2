package com.jallaza.colophon

/** The outcome of a write. */
public data class LiveWritten(
    val stores: List<Store>, 
    val replaces: Replaces?, 
    val changes: Changes
) {
    
    /**
     * Kept empty so extension functions can be attached to LiveWritten itself.
     */
    public companion object
}
