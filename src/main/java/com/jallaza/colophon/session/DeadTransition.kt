/*
 * Immutable value record pairing a digest with receipted, quorum and canResign fields.
 */
package com.jallaza.colophon.session

data class DeadTransition(val digest: String, val receipted: Int, val quorum: Int, val canResign: Boolean)
