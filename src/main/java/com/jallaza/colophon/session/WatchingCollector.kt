/*
 * Collecting a Unit flow with this collector calls the session's externalChange once for each
 * emission.
 */
package com.jallaza.colophon.session

import kotlinx.coroutines.flow.FlowCollector

internal class WatchingCollector(
    private val session: ColophonSession,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) { session.externalChange() }
}
