/*
 * Either pending, with a list of transition strings, or done.
 */
package com.jallaza.colophon.session

sealed class HomesAppointment {
    data class Pending(val transitions: List<String>) : HomesAppointment()
    object Done : HomesAppointment()
}
