package com.jallaza.colophon.session

import com.jallaza.colophon.ControllerRole

/** An additional controller, with the roles it grants. */
class AdditionalController(
    val provider: AsyncKeyProvider,
    /** Its display label. */
    val label: String,
    val roles: List<ControllerRole> = listOf(ControllerRole.APPROVE, ControllerRole.CONTROL),
)
