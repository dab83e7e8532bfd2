/*
 * Lists the seven denial reasons used by AccountDenial and AccountException.Denied.
 */
package com.jallaza.colophon

enum class AccountDenialReason {
    NOT_GRANTED,
    REVOKED,
    EXPIRED,
    BUDGET_SPENT,
    NOT_READABLE,
    UNAVAILABLE,
    UNKNOWN;
    companion object
}
