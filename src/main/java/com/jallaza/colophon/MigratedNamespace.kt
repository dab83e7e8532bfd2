package com.jallaza.colophon

/** One namespace carried across a migration: the namespace, its
 *  source size, the keys copied, and how many were omitted. */
public data class MigratedNamespace(
    val namespace: String, 
    val source: ULong, 
    val copied: List<String>, 
    val omitted: ULong
) {
    
    /**
     * Exists only so extensions can be called as MigratedNamespace.name().
     */
    public companion object
}
