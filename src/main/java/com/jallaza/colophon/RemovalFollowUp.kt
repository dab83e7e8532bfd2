package com.jallaza.colophon

/**
 * The follow-up a removal at `seq` still needs: what was removed, and the members and controllers
 * concerned.
 */
data class RemovalFollowUp(
    val seq: ULong,
    val anchorSeq: ULong,
    val removed: List<String>,
    val members: List<String>,
    val controllers: List<String>,
) {
    companion object
}
