/*
 * Enumerates the ways a call to a home can fail, each carrying the detail needed to report it,
 * such as a limit, step count, seconds or refusal code.
 */
package com.jallaza.colophon.session

sealed class HomeProblem {
    data class InsecureEndpoint(val url: String) : HomeProblem()
    data class ResponseTooLarge(val limit: Int) : HomeProblem()
    /**
     * These objects override toString so that exception messages show a readable name.
     */
    object StillWaiting : HomeProblem() {
        override fun toString(): String = "StillWaiting"
    }
    object WaitingForApproval : HomeProblem() {
        override fun toString(): String = "WaitingForApproval"
    }
    data class CallNotBound(val why: String) : HomeProblem()
    data class TooManySteps(val steps: Int) : HomeProblem()
    data class TooSlow(val seconds: Int) : HomeProblem()
    data class HomeUnavailable(val retryAfterSeconds: Int?) : HomeProblem()
    data class CallRefused(val code: String) : HomeProblem()
    data class RemoteCallRefused(
        val code: String,
        val retryAfterSeconds: Int? = null,
    ) : HomeProblem()
}
