/*
 * Holds one page of history entries, plus a flag saying whether more entries follow.
 */
package com.jallaza.colophon

data class HistoryPage(
    val entries: MutableList<ByteString>,
    val more: Boolean,
) {
    companion object
}
