/*
 * Enumerates three home states; the empty companion lets extension functions attach to
 * HomeStatus.Companion.
 */
package com.jallaza.colophon

enum class HomeStatus {
    HOME, REVOCATION_PENDING, UNKNOWN;

    companion object
}
