/*
 * Bundles a session's phase, optional core state, overall revision and per-namespace revision
 * counters.
 */
package org.jallaza.colophon

data class SessionSnapshot(
    val phase: SessionPhase,
    val core: CoreSnapshot?,
    val revision: ULong,
    val namespaceRevisions: Map<String, ULong>,
)
