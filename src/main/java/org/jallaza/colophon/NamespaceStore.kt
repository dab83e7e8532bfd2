/*
 * Caches results of a caller-supplied evaluator run over one namespace's projection bytes from a
 * ColophonSession, and exposes coarse state and the namespace revision as flows. Construction
 * registers onCachesChanged, which clears the cache when this namespace or everything changes;
 * close unregisters it. load answers from the cache or evaluates off-thread, and keeps the result
 * only if the session context and namespace revision still match their earlier snapshots.
 */
package org.jallaza.colophon

import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.SessionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CancellationException

class NamespaceStore<Query, Result>(
    private val session: ColophonSession,
    val namespace: String,
    private val maximumQueries: Int = 64,
    private val evaluate: (Query, ByteArray) -> Result,
) {
    private val _state = MutableStateFlow(State.Idle)

    /** Coarse local state for the namespace's current projection. */
    val state: StateFlow<State> = _state.asStateFlow()

    private val _revision = MutableStateFlow(0uL)

    /** Namespace-local revision of the cached projection. */
    val revision: StateFlow<ULong> = _revision.asStateFlow()

    private val results = LinkedHashMap<Query, Result>()
    private var registration: UUID? = session.registerCache(::onCachesChanged)

    private fun onCachesChanged(changed: Set<String>, all: Boolean) {
        // A full invalidation applies to every namespace; otherwise only a change naming this
        // namespace clears anything.
        if (!all && namespace !in changed) return
        synchronized(results) { results.clear() }
        val current = session.state.value.namespaceRevisions[namespace] ?: 0uL
        _revision.value = current
        // Full invalidation leaves the store Unavailable until a later load succeeds; a targeted
        // one returns it to Idle.
        _state.value = if (all) State.Unavailable else State.Idle
    }

    fun cached(query: Query): Result? = synchronized(results) { results[query] }

    fun close() {
        val id = registration
        if (id != null) session.unregisterCache(id)
        // Nulling the id makes a second close skip unregisterCache.
        registration = null
        synchronized(results) { results.clear() }
        _state.value = State.Unavailable
    }

    @Throws(SessionError.NotReady::class, SessionError.StaleRevision::class)
    suspend fun load(query: Query): Result {
        session.restore()
        cached(query)?.let { return it }

        val sessionId = session.observedRevision.context
        val namespaceValue = session.state.value.namespaceRevisions[namespace] ?: 0uL
        val bytes = session.projection(namespace)
        _state.value = State.Warming
        return try {
            // Evaluation runs on the default dispatcher, off the caller's thread.
            val result = withContext(Dispatchers.Default) { evaluate(query, bytes) }
            // A result built from bytes of an earlier context or namespace revision is rejected,
            // and is never cached or returned.
            if (session.observedRevision.context != sessionId || !session.hasUsableContent) throw SessionError.StaleRevision()
            if ((session.state.value.namespaceRevisions[namespace] ?: 0uL) != namespaceValue) throw SessionError.StaleRevision()
            synchronized(results) {
                // Eviction clears everything at once: with the default of 64, the 65th distinct
                // query clears all 64 entries and leaves one. A limit of zero or less acts as one.
                if (results.size >= maximumQueries.coerceAtLeast(1)) results.clear()
                results[query] = result
            }
            _revision.value = namespaceValue
            _state.value = State.Ready
            result
        } catch (cause: Exception) {
            // Cancellation propagates without marking the store Unavailable.
            if (cause is CancellationException) throw cause
            _state.value = State.Unavailable
            throw cause
        }
    }

    enum class State { Idle, Warming, Ready, Unavailable }

    companion object {
        fun savedLinks(session: ColophonSession): NamespaceStore<SavedLinksQuery, List<SavedLink>> =
            NamespaceStore(session, "reading.saved", evaluate = ::loadSavedLinks)

        private fun loadSavedLinks(query: SavedLinksQuery, bytes: ByteArray): List<SavedLink> =
            decodeSavedLinks(bytes, query.limit)
    }
}
