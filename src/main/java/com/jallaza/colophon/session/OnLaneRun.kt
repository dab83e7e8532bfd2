package com.jallaza.colophon.session

/** Runs the given suspending body on the lane and returns its result. */
private class OnLaneRun(private val body: suspend () -> Any?) {
    /**
     * Exceptions from body propagate to the caller untouched.
     */
    suspend fun run(): Any? = body()
}
