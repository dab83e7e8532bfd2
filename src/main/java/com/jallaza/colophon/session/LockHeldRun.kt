/*
 * Takes the worker's gate lock with a null owner, then returns true.
 */
package com.jallaza.colophon.session

private class LockHeldRun(private val worker: SessionWorker) {
    suspend fun run(): Boolean {
        worker.gate.lock(null)
        return true
    }
}
