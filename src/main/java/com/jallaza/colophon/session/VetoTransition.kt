package com.jallaza.colophon.session

/**
 * The worker gets digestHex unchanged, and its Boolean comes back as is.
 */
internal suspend fun ColophonSession.vetoTransition(digestHex: String): Boolean =
    runFacade { worker.veto(digestHex) }
