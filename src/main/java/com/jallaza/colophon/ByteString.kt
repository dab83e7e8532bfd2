package com.jallaza.colophon

/** Wraps a raw byte array. */
data class ByteString(val bytes: ByteArray) {
    /**
     * Lets extension functions be declared on ByteString.Companion and called as
     * ByteString.name().
     */
    companion object
}
