package com.jallaza.colophon

/**
 * The requesting device's standing in the account.
 */
data class Standing(
    val kind: StandingKind,
    val controller: Controller?,
    val member: AccountMember?,
    val unknownId: String?
) {
    /**
     * Empty, so extensions can be declared on Standing.Companion.
     */
    companion object
}
