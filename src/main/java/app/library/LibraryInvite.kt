/*
 * Holds a parsed join invite plus the patterns parseInvite uses to check its dot-separated fields.
 */
package app.library

/** A join invite parsed from its `taupe://join?p=` code; [owner] is optional. */
data class LibraryInvite(
    val code: String,
    val account: String,
    val sequence: Long,
    val head: String,
    val home: String,
    val owner: String?
) {

    companion object {

        val hex64Pattern = "[0-9a-f]{64}".toRegex()

        val hex32Pattern = "[0-9a-f]{32}".toRegex()

        val hostPattern = "[a-z0-9.-]+".toRegex()

        /**
         * Matches a slash-terminated path; segments never equal bare . or .., and a lone slash
         * matches.
         */
        val pathPattern = "/([A-Za-z0-9_~-][A-Za-z0-9._~-]*/|\\.[A-Za-z0-9_~-][A-Za-z0-9._~-]*/|\\.\\.[A-Za-z0-9._~-]+/)*".toRegex()

        val accountPattern = "[A-Za-z0-9_-]{1,64}".toRegex()

        val sequencePattern = "[1-9][0-9]{0,9}".toRegex()
    }
}
