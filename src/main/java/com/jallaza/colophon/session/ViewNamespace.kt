package com.jallaza.colophon.session

/** Returns the JSON view of one namespace. */
internal suspend fun SessionWorker.viewNamespace(namespace: String): String {
    // Without an engine this throws NotReady directly instead of an IllegalArgumentException.
    val engine = requireNotNull(engine) { throw SessionError.NotReady() }
    return engine.run { client ->
        client.viewJson(namespace)
    }
}
