package com.jallaza.colophon

/** The stage a move has reached. */
public enum class MoveStage {
    /**
     * Ordinal and compareTo follow this order, by position rather than meaning.
     */
    WINDOW_NOT_OPEN,
    WAITING,
    DUE,
    FROZEN,
    VERIFIED,
    VETOED,
    MIGRATED;

    public companion object
}
