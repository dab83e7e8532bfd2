package com.jallaza.colophon

/**
 * A listed path together with the [version] it was seen at, if any.
 */
data class ListedPath(val path: String, val version: String?) {
    /**
     * Both fields compare by value, so equals is fully structural.
     */
    companion object
}
