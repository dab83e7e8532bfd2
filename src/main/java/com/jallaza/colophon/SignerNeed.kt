/*
 * Enumerates six signer needs, declared from MEMBER through VETO.
 */
package com.jallaza.colophon

public enum class SignerNeed {
    MEMBER, REKEY, CONTROL, RECOVERY, KEYRING_ADD, VETO;

    public companion object
}
