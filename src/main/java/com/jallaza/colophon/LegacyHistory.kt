/*
 * Holds a list of Store records as one legacy history value.
 */
package com.jallaza.colophon

data class LegacyHistory(val records: List<Store>) {
    companion object
}
