/*
 * Pairs a token string with a set of record paths.
 */
package org.jallaza.colophon

data class RecordDelta(val token: String, val paths: Set<String>)
