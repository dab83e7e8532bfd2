/*
 * Pairs a session context identifier with a revision number.
 */
package org.jallaza.colophon

import java.util.UUID

data class ObservedRevision(val context: UUID, val revision: ULong)
