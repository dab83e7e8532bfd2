package com.jallaza.colophon.session

import com.jallaza.colophon.Notices
import com.jallaza.colophon.Owed
import com.jallaza.colophon.Pending
import com.jallaza.colophon.SeenActivation

/**
 * Session view over [Notices], exposing its parts by kind.
 */
data class SessionNotices(val notices: Notices) {
    val noHome: Boolean get() = notices.noHome
    val owed: List<Owed> get() = notices.owed
    val pending: List<Pending> get() = notices.pending
    /**
     * Passes every activation in notices through with no filtering.
     */
    val unseenActivations: List<SeenActivation> get() = notices.activations

    /**
     * The empty value has all four lists empty and both flags false.
     */
    companion object {
        /** Notices with nothing in them. */
        val empty = SessionNotices(Notices(emptyList(), emptyList(), emptyList(), emptyList(), false, false))
    }
}
