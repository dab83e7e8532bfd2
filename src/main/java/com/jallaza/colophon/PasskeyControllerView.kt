package com.jallaza.colophon

/**
 * A passkey controller as the signer sees it. [label] is the passkey's
 * human-readable name; [roles] is the typed reading of its roles, and
 * [rolesRaw] keeps the stored role strings as they are.
 */
public data class PasskeyControllerView(
    val id: String,
    val label: String,
    val roles: List<ControllerRole>,
    val rolesRaw: List<String>,
    val key: KeyDescriptorView,
    val verification: Boolean,
    /** True when this row is the signing passkey. */
    val ownSlot: Boolean,
) {
    /**
     * Empty, but lets callers declare helpers as extensions on PasskeyControllerView's companion.
     */
    public companion object
}
