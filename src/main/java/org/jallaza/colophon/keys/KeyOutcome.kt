package org.jallaza.colophon.keys

/**
 * Why a key operation failed. [value] is the prefix that [keyFailure] writes into the failure's
 * detail and [keyOutcome] reads back.
 */
enum class KeyOutcome(val value: String) {
    CANCELLED("cancelled"),
    CREDENTIAL_MISSING("credentialMissing"),
    UNSUPPORTED_HERE("unsupportedHere"),
    PRESENCE_FAILED("presenceFailed"),
    HARDWARE_UNAVAILABLE("hardwareUnavailable"),
}
