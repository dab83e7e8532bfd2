/*
 * One item to copy, with its namespace, source digest, key and payload JSON text.
 */
package com.jallaza.colophon

public data class CopyItem(val namespace: String, val sourceDigest: String, val key: String, val payloadJson: String) {
    companion object
}
