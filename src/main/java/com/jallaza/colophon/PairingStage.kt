package com.jallaza.colophon

/**
 * How far a pairing has come. Declaration order fixes the wire value (ordinal + 1).
 */
enum class PairingStage {
    /** The commitment has been opened. */
    REVEALED,

    /** The code is ready to compare. */
    CODE;

    companion object
}
