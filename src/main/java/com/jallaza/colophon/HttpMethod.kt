package com.jallaza.colophon

/**
 * An HTTP method. Declaration order fixes the wire value (ordinal + 1).
 */
enum class HttpMethod {
    GET,
    POST,
    PUT;

    companion object
}
