package com.jallaza.colophon.session

/**
 * One submitted object of a given kind, with how many of its homes
 * have receipted it and whether it is finished.
 */
data class Submission(
    val obj: String,
    val kind: Kind,
    val receipted: Int,
    val homes: Int,
    val finished: Boolean
) {
    /**
     * Receipt counts are not checked against homes when a submission is built.
     */
    enum class Kind { TRANSITION, VETO, SUSPEND }

    /** Every home has receipted; false when there are no homes. */
    val complete get() = homes > 0 && receipted >= homes
}
