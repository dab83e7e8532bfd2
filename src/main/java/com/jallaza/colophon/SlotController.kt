/*
 * Pairs a slot controller's id with its label; equality compares both.
 */
package com.jallaza.colophon

public data class SlotController(val id: String, val label: String) {
    public companion object
}
