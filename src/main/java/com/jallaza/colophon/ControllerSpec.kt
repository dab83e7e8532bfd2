/*
 * Describes one controller: its key, label, roles, verification flag, optional holder and
 * audiences.
 */
package com.jallaza.colophon

public data class ControllerSpec(
    val key: KeyDescriptorView,
    val label: String,
    val roles: List<ControllerRole>,
    val verification: Boolean,
    val holder: String?,
    val audiences: List<String>,
) {
    companion object
}
