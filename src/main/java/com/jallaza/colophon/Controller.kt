package com.jallaza.colophon

/**
 * One controller of an account: its key, roles and standing.
 */
data class Controller(
    val id: String,
    val label: String,
    val roles: List<ControllerRole>,
    /** The roles as recorded. */
    val rolesRaw: List<String>,
    val key: KeyDescriptorView,
    val form: SignForm,
    val verification: Boolean,
    val holder: String?,
    val hasSlot: Boolean,
    val provisional: Boolean,
    val suspended: Boolean,
    val addedSeq: ULong,
    val addedBy: List<String>,
) {
    companion object
}
