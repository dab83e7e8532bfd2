package com.jallaza.colophon

/**
 * Backticks let the Kotlin keyword import serve as a property name.
 */
data class Grant(
    val `import`: Boolean?,
    val namespaces: List<String>,
    val access: List<Access>,
    val expires: String?, // optional expiry
    val writeBudget: ULong? // optional write volume cap
) {
    companion object
}
