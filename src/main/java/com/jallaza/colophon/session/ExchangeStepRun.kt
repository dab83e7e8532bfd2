package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.ExchangeStep
import com.jallaza.colophon.Home

/**
 * Pulls the next exchange step for this home. A step from the worker's override wins; otherwise the engine
 * supplies it.
 */
internal class ExchangeStepRun(
    private val worker: SessionWorker,
    private val home: Home,
    private val engine: ColophonEngine,
) {
    suspend fun run(): ExchangeStep? {
        // An override only wins when it yields a step; a null result falls through to the engine.
        val seam = worker.nextStepOverride
        // Reading the override once into a local keeps the null check and the call on the same
        // value.
        if (seam != null) {
            val step = seam(home.id)
            if (step != null) return step
        }
        return engine.run { nextStep(home, it) }
    }

    companion object {
        /**
         * A null from the engine passes straight through as "no step".
         */
        fun nextStep(home: Home, engine: AccountEngine): ExchangeStep? = engine.exchangeNext(home.id)
    }
}
