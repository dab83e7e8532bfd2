/*
 * Lists the two unlock kinds, ECDH and PRF, carried by UnlockInput and UnlockSecret.
 */
package com.jallaza.colophon

enum class UnlockKind {
    
    ECDH,
    PRF;
    companion object
}
