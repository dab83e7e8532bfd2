package com.jallaza.colophon.session

/** Reconciles first when no engine has been loaded yet. */
internal suspend fun SessionWorker.exchangeReconcile() {
    // With an engine already loaded, this does nothing.
    if (engine == null) reconcile()
}
