/*
 * Describes a member by id and label, with a nullable role and revoked and budget flags.
 */
package com.jallaza.colophon

data class SwiftMemberInfo(
    val id: String,
    val label: String,
    val role: String?,
    val revoked: Boolean,
    val budget: Boolean
) {
    companion object {}
}
