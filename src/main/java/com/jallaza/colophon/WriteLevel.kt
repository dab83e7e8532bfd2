package com.jallaza.colophon

/** How far a write goes. */
public enum class WriteLevel {
    /** The change is written. */
    WRITE,

    /** The change is proposed. */
    PROPOSE,
    /**
     * This semicolon ends the entries; Kotlin requires it before the companion.
     */
    ;

    public companion object
}
