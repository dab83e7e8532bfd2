/*
 * Enumerates four slot kinds: SEALED, PRF, COMBINED and UNKNOWN.
 */
package com.jallaza.colophon

public enum class SlotKind {
    SEALED, PRF, COMBINED, UNKNOWN;

    public companion object
}
