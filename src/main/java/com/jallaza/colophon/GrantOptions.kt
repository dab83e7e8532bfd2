package com.jallaza.colophon

/**
 * Every field is nullable, unlike Grant, whose namespaces and access lists are required.
 */
data class GrantOptions(
    val namespaces: List<String>?,
    val access: List<Access>?, // per-namespace modes
    val expires: String?,
    val writeBudget: ULong?, // optional write volume cap
) {
    companion object
}
