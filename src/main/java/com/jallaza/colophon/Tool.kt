/*
 * Holds a tool's name, description and byte-array input schema.
 */
package com.jallaza.colophon

/** One tool's metadata. */
public data class Tool(
    val `name`: kotlin.String,
    val `description`: kotlin.String,
    val `inputSchema`: kotlin.ByteArray,
) {
    public companion object
}
