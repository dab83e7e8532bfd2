package com.jallaza.colophon

/**
 * Where an account stopped: the sequence number and, if one applies, the layout version.
 */
data class AccountStop(
    val seq: ULong,
    val layout: ULong?,
) {
    companion object
}
