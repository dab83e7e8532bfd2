package com.jallaza.colophon.session

/**
 * The worker gets digestHex unchanged; a veto it records comes back as true, and a failure is thrown.
 */
internal suspend fun ColophonSession.vetoTransition(digestHex: String): Boolean =
    runFacade { worker.veto(digestHex); true }
