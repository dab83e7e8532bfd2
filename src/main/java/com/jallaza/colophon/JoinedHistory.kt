package com.jallaza.colophon

internal data class JoinedHistory(
    val admitted: Boolean,
    val stores: List<Store>,
) {
    companion object
}
