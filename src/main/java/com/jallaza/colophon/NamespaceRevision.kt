/*
 * Pairs a namespace name with its revision, kept as an unsigned long.
 */
package com.jallaza.colophon

/** One namespace's revision. */
public data class NamespaceRevision(
    val namespace: String, 
    val revision: ULong
) {
    
    public companion object
}
