package com.jallaza.colophon

/** One namespace's count: its namespace and its size. */
public data class NamespaceCount(
    val namespace: String, 
    val count: ULong
) {
    
    /**
     * Empty companion; gives extension functions a receiver on NamespaceCount itself.
     */
    public companion object
}
