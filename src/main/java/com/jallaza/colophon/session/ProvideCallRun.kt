package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.CallNeed

/** Hands the call artifact for this need to the engine, without key custody. */
internal class ProvideCallRun(
    private val engine: ColophonEngine,
    private val need: CallNeed,
    private val artifact: ByteArray,
) {
    suspend fun run() {
        engine.run { provideCall(need, artifact, it) }
    }

    companion object {
        fun provideCall(need: CallNeed, artifact: ByteArray, engine: AccountEngine) {
            // Unlike beginCall, this path adds no custody or randomness; the artifact reaches the
            // engine as given.
            engine.exchangeProvideCall(need.home, need.ticket, artifact)
        }
    }
}
