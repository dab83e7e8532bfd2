package com.jallaza.colophon

/** A created library: its account name and its stores. */
data class Created(
    val account: String, val stores: List<Store>,
) {
    /**
     * Empty companion object gives extension functions on Created a place to attach.
     */
    companion object
}
