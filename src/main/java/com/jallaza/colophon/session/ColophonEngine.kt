package com.jallaza.colophon.session

import com.jallaza.colophon.AccountDenialReason
import com.jallaza.colophon.AccountException

/** The error's machine-readable code. */
internal fun AccountException.getCode(): String = when (this) {
    is AccountException.Malformed -> code
    is AccountException.BadSignature -> code
    is AccountException.NewerFormat -> code
    is AccountException.Unavailable -> code
    is AccountException.Refused -> code
    is AccountException.Host -> code
    is AccountException.Reentered -> code
    is AccountException.Consumed -> code
    is AccountException.WrongObject -> code
    is AccountException.Bound -> code
    is AccountException.Internal -> code
    is AccountException.Denied -> code
    is AccountException.Integrity -> code
    is AccountException.Locked -> code
}

/** The wire name of the denial reason. */
internal val AccountDenialReason.wire: String get() = when (this) {
    // These strings are the wire names, in lower camel case, so editing one changes the encoded
    // value. The when has no else branch, so a new reason will not compile until it is given a
    // name.
    AccountDenialReason.NOT_GRANTED -> "notGranted"
    AccountDenialReason.REVOKED -> "revoked"
    AccountDenialReason.EXPIRED -> "expired"
    AccountDenialReason.BUDGET_SPENT -> "budgetSpent"
    AccountDenialReason.NOT_READABLE -> "notReadable"
    AccountDenialReason.UNAVAILABLE -> "unavailable"
    AccountDenialReason.UNKNOWN -> "unknown"
}
