package com.jallaza.colophon.session

/**
 * Why a session could not join a history.
 */
sealed class JoinError(message: String) : Exception(message) {

    /** The home refused the history read, with its status and optional code. */
    class Refused(val status: Int, val code: String?) : JoinError(
        "the home refused the history read: $status ${code ?: ""}",
    )

    /** The history was not accepted. */
    class Rejected(val code: String, val detail: String) : JoinError(
        "the history was not accepted: $code $detail",
    )

    /** The request at [path] is for another account. */
    class OtherRequest(val path: String) : JoinError("the request at $path is for another account")
}
