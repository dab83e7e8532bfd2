/*
 * Immutable record of one home: a parsed status plus optional raw status text.
 */
package com.jallaza.colophon

data class Home(
    val id: String,
    val label: String,
    val status: HomeStatus,
    val statusRaw: String?,
    val endpoints: List<String>,
    val primary: Boolean,
) {
    companion object
}
