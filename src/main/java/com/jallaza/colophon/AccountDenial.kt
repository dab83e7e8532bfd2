/*
 * Holds a denial reason from AccountDenialReason, an optional reasonRaw string and a detail
 * message.
 */
package com.jallaza.colophon

data class AccountDenial (
    val reason: AccountDenialReason,
    val reasonRaw: kotlin.String?,
    val detail: kotlin.String
) {
    companion object
}
