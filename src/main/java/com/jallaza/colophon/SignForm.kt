package com.jallaza.colophon

/**
 * How a signer's signature is carried: {@code RAW}, {@code WEBAUTHN}, or {@code UNKNOWN}.
 */
enum class SignForm {
    /**
     * Declaration order fixes the ordinals: RAW is 0, WEBAUTHN is 1 and UNKNOWN is 2.
     */
    RAW,
    WEBAUTHN,
    UNKNOWN;
    companion object
}
