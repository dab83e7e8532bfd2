/*
 * Pairs one header name with its value as an immutable data class.
 */
package com.jallaza.colophon

data class Header(val name: String, val value: String) {
    companion object
}
