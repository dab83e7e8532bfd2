package com.jallaza.colophon

/**
 * How a controller is added: at once, or through a transition. Declaration order fixes the wire
 * value (ordinal + 1).
 */
enum class AddMode {
    IMMEDIATE,
    TRANSITION;

    companion object
}
