/*
 * Enumerates seventeen signature check kinds; reordering entries changes each ordinal and the
 * order values() returns.
 */
package com.jallaza.colophon

public enum class SignatureCheck {
    POINT, RAW_LENGTH, SCALAR, DER, VERIFY, CLIENT_DATA, CLIENT_DATA_BOUND,
    UNKNOWN_FORM, TYPE, CHALLENGE, ORIGIN, CROSS_ORIGIN, RELYING_PARTY,
    USER_PRESENCE, USER_VERIFICATION, FORM, CALL_ORIGIN;

    public companion object
}
