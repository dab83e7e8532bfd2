/*
 * Two ways of counting: by keys or by holders.
 */
package com.jallaza.colophon

public enum class CountBy {
    KEYS, HOLDERS;

    companion object
}
