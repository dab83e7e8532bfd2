package com.jallaza.colophon

/**
 * A key share owed to a member for a namespace epoch.
 */
data class Owed(
    val member: String,
    val namespace: String,
    val epoch: ULong,
    val provisional: Boolean,
) {
    companion object
}
