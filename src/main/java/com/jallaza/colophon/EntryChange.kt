package com.jallaza.colophon

/** A change: its sequence number and its kind. */
data class EntryChange(
    val seq: ULong,
    val kind: String,
) {
    /**
     * The empty companion object lets extension functions be declared on EntryChange.Companion.
     */
    companion object
}
