package com.jallaza.colophon

/**
 * What a revocation keeps: the keep [mode], the kept names and the kept heads.
 */
data class RevokeKeep(
    val `mode`: KeepMode,
    val `kept`: List<String>,
    val `heads`: List<HeadRef>,
) {
    /**
     * The empty companion object gives extension functions a target.
     */
    companion object
}
