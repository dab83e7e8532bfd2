package com.jallaza.colophon.session

/**
 * Every field has a default, so HostDuties() means no routes, submissions or removals, and not the
 * sole device.
 */
data class HostDuties(
    val soleDevice: Boolean = false,
    val routes: List<RouteState> = emptyList(),
    val submissions: List<Submission> = emptyList(),
    val deadTransitions: List<DeadTransition> = emptyList(),
    val removals: List<RemovalCard> = emptyList(),
    val homeLabels: Map<String, String> = emptyMap(),
    // How long to wait before polling again; defaults to ten minutes.
    val pollIntervalMs: Long = 600_000L,
)
