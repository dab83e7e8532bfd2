package com.jallaza.colophon

/**
 * The passkeys a chain governs: the stored entries, the signer's own slot,
 * and the controllers.
 */
public data class PasskeyHistoryView(
    val stores: List<Store>,
    val signer: PasskeyControllerView,
    val controllers: List<PasskeyControllerView>,
) {
    /**
     * Lets extensions be declared on PasskeyHistoryView's companion.
     */
    public companion object
}
