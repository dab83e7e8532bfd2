/*
 * Lists the three modes, COLD, RESUMED or INVALIDATED, that OpenInfo carries.
 */
package com.jallaza.colophon

public enum class OpenMode {
    
    COLD,
    RESUMED,
    INVALIDATED;

    companion object
}
