/*
 * Lists the two key forms, RAW and WEBAUTHN.
 */
package com.jallaza.colophon

enum class KeyForm {
    RAW, WEBAUTHN;

    companion object
}
